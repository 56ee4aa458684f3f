/*
 * Starts the ExCatchActivity screen from the application context.
 */
package app.core;

import android.content.Intent;

import cmn.ExCatchActivity;

public final class ExceptionActivityLauncher implements Runnable {
    @Override
    public final void run() {
        Intent exIntent = new Intent(AppContext.getAppContext(), ExCatchActivity.class);
        // NEW_TASK is required when starting from a non-activity context; the screen is kept out
        // of the recents list.
        exIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        AppContext.getAppContext().startActivity(exIntent);
    }
}
