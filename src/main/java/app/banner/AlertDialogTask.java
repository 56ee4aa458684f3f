/*
 * Runnable that adds a dialog fragment for an Alert to an activity, at most one per alert id. It
 * stops when the activity is gone or pending fragment transactions fail. Otherwise it looks for an
 * existing fragment under the id-based tag and, if there is none, passes the serialized alert as
 * arguments and commits the add.
 */
package app.banner;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.core.Logger;
import app.core.UiUtils;
import app.proto.Alert;

public final class AlertDialogTask implements Runnable {
    public final Activity activity;
    public final Alert alert;

    public AlertDialogTask(Activity activity, Alert alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        try {
            // Flushing pending transactions first lets findFragmentByTag see a dialog that was
            // committed but not yet applied, so a second run for the same id does not add a
            // duplicate.
            fragmentManager.executePendingTransactions();
        } catch (RuntimeException e) {
            Logger.logError("appalertdialog executept", e);
            return;
        }
        Alert alert = this.alert;
        // The tag ends with the alert id, so each distinct id can have its own dialog while
        // repeats of one id are skipped.
        if (fragmentManager.findFragmentByTag("appbrain.internal.AppAlertDialogManager" + alert.id) == null) {
            Bundle bundle = new Bundle();
            // The alert travels as bytes in the arguments Bundle, so the fragment can rebuild it
            // from its arguments.
            bundle.putByteArray("Alert", alert.toBytes());
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(bundle);
            String tag = "appbrain.internal.AppAlertDialogManager" + alert.id;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, tag);
            try {
                // Allowing state loss lets the add go through even after the activity has saved
                // its state; an IllegalStateException at this point drops the dialog without any
                // log.
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
