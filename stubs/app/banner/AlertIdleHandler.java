// Stand-in for the ad SDK's idle-time alert show: once the main thread is idle the alert dialog is
// added, recorded and reported to the overlay listener; it runs once.
package app.banner;

import android.app.Activity;
import android.os.MessageQueue;

import app.proto.Alert;

public final class AlertIdleHandler implements MessageQueue.IdleHandler {
    final Activity activity;
    final Alert alert;
    final OverlayAd listener;

    public AlertIdleHandler(Activity activity, Alert alert, OverlayAd listener) {
        this.activity = activity;
        this.alert = alert;
        this.listener = listener;
    }

    @Override
    public boolean queueIdle() {
        new AlertDialogTask(activity, alert).run();
        AlertScheduler.shownAlerts.put(alert.id, alert);
        listener.onShown(alert);
        return false;
    }
}
