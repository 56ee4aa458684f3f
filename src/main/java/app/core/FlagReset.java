/*
 * Runs ExceptionReporter.send with a stored flag, ignores any exception, then clears
 * ExceptionReporter.busy.
 */
package app.core;

import cmn.ExceptionReporter;

public final class FlagReset implements Runnable {
    public final boolean enabled;

    public FlagReset(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        try {
            ExceptionReporter.send(enabled);
        } catch (Exception ignore) {
        } finally {
            // In finally, so busy is cleared whether or not send succeeds.
            ExceptionReporter.busy.set(false);
        }
    }
}
