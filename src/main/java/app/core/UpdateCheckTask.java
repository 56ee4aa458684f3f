/*
 * Runs one update check. It fetches an XML file named after the tracking package from
 * UpdateChecker.baseUrl and parses it with UpdateXmlHandler. It stores the parsed key-value pairs
 * in default SharedPreferences and runs the registered UpdateChecker callbacks. It then picks this
 * app's entry and sets the checker's lastCheckFailed, updateInfo and showPopup. Finally it posts a
 * runnable to the checker's Handler that records the check time, may show an update dialog and
 * clears UpdateChecker.checkRunning under UpdateChecker.lock. Network and parse exceptions are
 * swallowed and end up as a failed check.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sync.SyncState;

import cmn.HttpClient;
import cmn.UpdateChecker;
import cmn.UpdateClickListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class UpdateCheckTask implements Runnable {

  public final UpdateChecker checker;
  public UpdateCheckTask(UpdateChecker checker) {
    this.checker = checker;
  }

  @Override
  public final void run() {
    check(this.checker);
  }


  private void check(final UpdateChecker updateSystem) {
    // Posted at the very end, after the checker fields it reads are set, and runs on the Handler's
    // thread.
    Runnable resultHandler = new Runnable() {
      @Override
      public void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(updateSystem.context).edit();
        // Failed and successful checks are timed under separate keys.
        editor.putLong(updateSystem.lastCheckFailed ? "lastFailedCheck" : "lastUpdateCheck", System.currentTimeMillis());
        editor.apply();
        if (!updateSystem.lastCheckFailed && updateSystem.showPopup) {
          // The popup is shown only once per popup id.
          UpdateChecker.Info info = updateSystem.updateInfo;
          int popupId = info.popupId;
          Context context = updateSystem.context;
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
          // Example: stored lastPopup 3 and popupId 4 shows the dialog and stores 4; a later check
          // with id 4 shows nothing.
          if (popupId > prefs.getInt("lastPopup", 0)) {
            SharedPreferences.Editor popupEditor = prefs.edit();
            popupEditor.putInt("lastPopup", popupId);
            popupEditor.apply();
            UpdateClickListener listener = new UpdateClickListener(updateSystem, info.link);
            // Missing labels and title from the entry fall back to fixed English text.
            String positive = info.updateLabel == null ? "Update" : info.updateLabel;
            String negative = info.cancelLabel == null ? "Cancel" : info.cancelLabel;
            String title = info.title == null ? "New version available" : info.title;
            new AlertDialog.Builder(context).setMessage(info.message).setTitle(title).setPositiveButton(positive, listener)
                .setNegativeButton(negative, null).create().show();
          }
        }
        // The check is marked as no longer running only here, so it stays marked until this posted
        // runnable has run.
        ReentrantLock lock = UpdateChecker.lock;
        lock.lock();
        try {
          UpdateChecker.checkRunning = false;
        } finally {
          lock.unlock();
        }
      }
    };

    List list = new ArrayList();
    // failed stays true unless an entry for this package is found, and then follows the request
    // outcome, so a fetch with no matching entry still counts as failed.
    boolean failed = true;
    boolean succeeded = false;
    try {
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      SAXParser parser = parserFactory.newSAXParser();
      XMLReader reader = parser.getXMLReader();
      try {
        // Turns off external entities. A reader that doesn't support these features throws
        // SAXException, which is ignored, and parsing continues with its defaults.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (SAXException ignored) {
      }
      UpdateChecker.UpdateXmlHandler xmlHandler = new UpdateChecker.UpdateXmlHandler();
      // The handler's collections are set here before parsing begins.
      xmlHandler.infos = new ArrayList();
      xmlHandler.values = new HashMap();
      reader.setContentHandler(xmlHandler);

      AppProperties props = AppProperties.get();
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(updateSystem.context);
      // The stored notification id is sent as the nid parameter.
      long lastSyncVersion = prefs.getInt("lastNotification", 0);

      // Build the URL with proper string concatenation using StringBuilder
      StringBuilder urlBuilder = new StringBuilder();
      urlBuilder.append(UpdateChecker.baseUrl);
      String fileName = props.trackingPackage;
      urlBuilder.append("/").append(fileName).append(".xml");
      String urlWithParams = urlBuilder.toString();

      // Build additional query parameters
      StringBuilder queryParams = new StringBuilder();
      // Each pair is appended as given as &key=value. Example: {a=1} with nid 5 gives
      // base/pkg.xml?silent=1&nid=5&a=1.
      Map<String, String> paramsMap = AnalyticsParams.buildParams();
      for (Map.Entry<String, String> entry: paramsMap.entrySet()) {
        queryParams.append("&");
        queryParams.append(entry.getKey());
        queryParams.append("=");
        queryParams.append(entry.getValue());
      }
      String paramsStr = queryParams.toString();

      // Format the full URL
      String finalUrl = String.format(Locale.US, "%s?silent=1&nid=%d%s", urlWithParams, lastSyncVersion, paramsStr);

      HttpClient client = HttpClient.getInstance();
      HttpClient.Response resp = client.get(null, finalUrl, false);

      // Any other status leaves succeeded false and the entry list empty.
      if (resp.statusCode == 200) {
        InputSource inputSource = new InputSource(new ByteArrayInputStream(resp.body));
        reader.parse(inputSource);
        list.addAll(xmlHandler.infos);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> keys = xmlHandler.values.keySet();

        boolean hasUpdates = false;
        // Every parsed value is saved under its key; a scmset or scmpconf key also stamps
        // SyncState.lastSync with the current time.
        for (String key : keys) {
          String value = (String) xmlHandler.values.get(key);
          editor.putString(key, value);
          boolean isMsgCenter = "scmpconf".equals(key);
          hasUpdates = hasUpdates || "scmset".equals(key) || isMsgCenter;
        }
        editor.apply();
        if (hasUpdates) {
          SyncState.lastSync = System.currentTimeMillis();
        }

        ReentrantLock lock = UpdateChecker.lock;
        lock.lock();
        try {
          // Callbacks run on this task's thread while holding the lock, and only after a 200
          // response was parsed and saved.
          for (Runnable callback : UpdateChecker.callbacks) {
            callback.run();
          }
        } finally {
          lock.unlock();
        }

        succeeded = true;
      }
    } catch (Exception ignored) {
    }

    boolean isFailed = !succeeded;
    UpdateChecker.Info info = null;
    Iterator it = list.iterator();

    // There is no break, so when several entries name this package the last one wins.
    while (it.hasNext()) {
      UpdateChecker.Info next = (UpdateChecker.Info) it.next();
      if (next.packageName.equals(updateSystem.context.getPackageName())) {
        info = next;
      }
    }

    boolean hasNewUpdate = false;
    if (info != null) {
      // A popup is wanted only when the entry's versionCode is above this build's, e.g. 42 < 45.
      hasNewUpdate = AppProperties.get().versionCode < info.versionCode;
      failed = isFailed;
    }
    updateSystem.lastCheckFailed = failed;
    updateSystem.updateInfo = info;
    updateSystem.showPopup = hasNewUpdate;
    updateSystem.handler.post(resultHandler);
  }
}
