/*
 * Dialog button listener that asks its feedback dialog to rate on the market with source "simple"
 * and a false flag, whichever button was pressed.
 */
package app.banner;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.SimpleFeedbackDialog dialog;

  public DialogClickListener(FeedbackDialogs.SimpleFeedbackDialog simpleFeedbackDialog) {
    this.dialog = simpleFeedbackDialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialog.rateOnMarket("simple", false);
  }
}
