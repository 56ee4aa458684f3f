/*
 * When run, hands the wrapped task to BackgroundTask.execute; UserAgentHolder posts it after a
 * delay.
 */
package app.core;

public final class DelayedRunnable implements Runnable {
    public final Runnable runnable;

    public DelayedRunnable(UserAgentTask runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        BackgroundTask.execute(runnable);
    }
}
