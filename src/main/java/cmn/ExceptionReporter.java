/*
 * Trace files are written by the handler that install sets, one per crash, named by the time in
 * milliseconds, and are consumed later by send. send uses HttpURLConnection, which the platform
 * refuses on the main thread, so it belongs on a background thread. The busy flag keeps two sends
 * from overlapping.
 */
package cmn;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppContext;
import app.core.ExceptionActivityLauncher;
import app.core.TraceFilter;

/**
 * Crash reports: the *.trace files in files/traces. send(true) posts each to reportUrl and deletes
 * it; send(false) deletes them unsent.
 */
public final class ExceptionReporter {
  /** Set while a send runs; FlagReset clears it. */
  public static final AtomicBoolean busy = new AtomicBoolean();
  /** Where reports are posted (a setting, string report_url by default). */
  public static volatile String reportUrl;

  public static File directory() {
    return new File(AppContext.getAppContext().getFilesDir(), "traces");
  }

  /**
   * Sets the default uncaught-exception handler: it writes the stack trace to directory()/<time>.trace,
   * starts the crash screen, then hands the exception on to the handler that was set before it.
   */
  public static void install() {
    // The earlier handler is captured before it is replaced, so each crash is still passed on to
    // it.
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable error) {
        try {
          StringWriter trace = new StringWriter();
          error.printStackTrace(new PrintWriter(trace));
          directory().mkdirs();
          Files.write(new File(directory(), System.currentTimeMillis() + ".trace").toPath(),
              trace.toString().getBytes(StandardCharsets.UTF_8));
          new ExceptionActivityLauncher().run();
        } catch (Throwable ignore) {
        } finally {
          if (previous != null) {
            previous.uncaughtException(thread, error);
          }
        }
      }
    });
  }

  public static void send(boolean enabled) throws IOException {
    // The url is resolved on the first send, so a value assigned beforehand takes precedence over
    // the resource.
    if (reportUrl == null) {
      reportUrl = AppContext.getAppContext().getString(com.zalnonex.camerafx2.R.string.report_url);
    }
    File[] traces = directory().listFiles(new TraceFilter());
    // listFiles returns null when the folder is missing or unreadable, and that means there is
    // nothing to send.
    if (traces == null) {
      return;
    }
    for (File trace : traces) {
      if (enabled) {
        HttpClient.Response response =
            HttpClient.getInstance().post(reportUrl, Files.readAllBytes(trace.toPath()), "text/plain");
        // A non-200 reply throws before this trace is deleted. For example, if the second of three
        // uploads fails, the first trace is already gone and the second and third remain for a
        // later send.
        if (response.statusCode != 200) {
          throw new IOException("Report upload failed: " + response.statusCode);
        }
      }
      trace.delete();
    }
  }
}
