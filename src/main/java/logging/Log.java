/*
 * Routes debug messages from one shared Dispatcher to every registered Logger. Each Logger writes
 * to logcat under a per-thread tag that is used for one message and then dropped.
 */
package logging;

import java.util.ArrayList;
import java.util.List;

/** Tagged logging: a one-shot tag is set on each logger, the dispatcher's next message uses and clears it. */
public final class Log {
    public static final List<Logger> loggers = new ArrayList<>();
    public static final Dispatcher dispatcher = new Dispatcher();

    static {
        // One default logger is registered when the class loads.
        loggers.add(new Logger());
    }

    public static class Logger {
        public final ThreadLocal<String> tag = new ThreadLocal<>();

        public void log(int priority, String message) {
            String tag = this.tag.get();
            // Removing the tag right after reading it makes it one-shot, so the next message on
            // this thread falls back to CameraFx.
            this.tag.remove();
            android.util.Log.println(priority, tag != null ? tag : "CameraFx", message);
        }
    }

    public static final class Dispatcher {
        public void debug(Object... parts) {
            StringBuilder message = new StringBuilder();
            for (Object part : parts) {
                // Parts are appended without separators, and a null part appears as "null".
                message.append(part);
            }
            for (Logger logger : loggers) {
                logger.log(android.util.Log.DEBUG, message.toString());
            }
        }
    }
}
