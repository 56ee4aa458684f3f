/*
 * The static members hold state shared by every check: lock, checkRunning, baseUrl and callbacks.
 * Each instance holds a context, a main-thread Handler and one check's result. UpdateXmlHandler is
 * a SAX handler that only fills the collections it is given. So infos and values must be set
 * before parsing, or the first matching element throws NullPointerException.
 */
package cmn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnonex.camerafx2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * State of the daily update check (run by app.core.UpdateCheckTask) and the parser of the update
 * XML: {@code <value name=".." value=".."/>} entries become preferences, {@code <app package=".."
 * versionCode=".." popupId=".." link=".." title=".." message=".." updateLabel=".."
 * cancelLabel=".."/>} entries describe available versions.
 */
public final class UpdateChecker {
  public static final class Info {
    public int popupId;
    public int versionCode;
    public String packageName;
    public String link;
    public String message;
    public String title;
    public String updateLabel;
    public String cancelLabel;
  }

  public static final class UpdateXmlHandler extends DefaultHandler {
    public List infos;
    public Map values;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      // With a namespace-aware parser the name is in localName; otherwise localName is empty and
      // qName is used, so value and app match under either setup.
      String name = localName == null || localName.isEmpty() ? qName : localName;
      if ("value".equals(name)) {
        // A value element without one of its attributes stores null for it.
        values.put(attributes.getValue("name"), attributes.getValue("value"));
      } else if ("app".equals(name)) {
        Info info = new Info();
        info.packageName = attributes.getValue("package");
        // A missing or malformed number becomes 0 through parseInt rather than aborting the parse.
        // For example, " 42 " trims to 42, while "4a" gives 0.
        info.versionCode = parseInt(attributes.getValue("versionCode"));
        info.popupId = parseInt(attributes.getValue("popupId"));
        info.link = attributes.getValue("link");
        info.title = attributes.getValue("title");
        info.message = attributes.getValue("message");
        info.updateLabel = attributes.getValue("updateLabel");
        info.cancelLabel = attributes.getValue("cancelLabel");
        infos.add(info);
      }
    }

    private static int parseInt(String value) {
      try {
        return value == null ? 0 : Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
        return 0;
      }
    }
  }

  public static final ReentrantLock lock = new ReentrantLock();
  /** True while a check runs; set by BaseActivity.onResume, cleared when the check is done. */
  public static boolean checkRunning;
  /** Where the XML is fetched from; the setting R.string.update_base_url unless set before. */
  public static volatile String baseUrl;
  public static final ArrayList<Runnable> callbacks = new ArrayList<>();

  public final Context context;
  /**
   * Bound to the main looper, so runnables posted to it run on the UI thread whichever thread
   * created the checker.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * These result fields are volatile, so a write on one thread is seen by reads on others without
   * taking lock.
   */
  public volatile boolean lastCheckFailed;
  public volatile boolean showPopup;
  public volatile Info updateInfo;

  public UpdateChecker(Context context) {
    this.context = context;
    // The first checker to find baseUrl null reads the resource, and later ones keep that value;
    // two checkers built at once on different threads may both read the same resource.
    if (baseUrl == null) {
      baseUrl = context.getString(R.string.update_base_url);
    }
  }
}
