/*
 * The dialog is not cancelable, so back or an outside tap cannot dismiss it and every path goes
 * through report, which closes the activity.
 */
package cmn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.CoreExecutors;
import app.core.FlagReset;

/** Crash screen: asks whether to send the crash report, then sends or drops it and closes. */
public class ExCatchActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AlertDialog.Builder(this)
        .setTitle("The app stopped")
        .setMessage("Send a crash report to help fix the problem?")
        .setPositiveButton("Send", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            report(true);
          }
        })
        .setNegativeButton("Don't send", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            report(false);
          }
        })
        .setCancelable(false)
        .show();
  }

  public void report(boolean send) {
    // Only one send runs at a time: the flag is set here and FlagReset, which receives the choice,
    // is the one that clears it; if a send is already running, this choice is dropped.
    if (ExceptionReporter.busy.compareAndSet(false, true)) {
      CoreExecutors.background.execute(new FlagReset(send));
    }
    // finish runs whether or not a send was started, so the activity closes without waiting for
    // the background work.
    finish();
  }
}
