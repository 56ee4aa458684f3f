package cmn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppContext;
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

  public static void send(boolean enabled) throws IOException {
    if (reportUrl == null) {
      reportUrl = AppContext.getAppContext().getString(com.zalnonex.camerafx2.R.string.report_url);
    }
    File[] traces = directory().listFiles(new TraceFilter());
    if (traces == null) {
      return;
    }
    for (File trace : traces) {
      if (enabled) {
        HttpClient.Response response =
            HttpClient.getInstance().post(reportUrl, Files.readAllBytes(trace.toPath()), "text/plain");
        if (response.statusCode != 200) {
          throw new IOException("Report upload failed: " + response.statusCode);
        }
      }
      trace.delete();
    }
  }
}
