/*
 * Base activity that forwards its lifecycle callbacks to the listeners in a LifecycleHelper. It
 * also adds About and Share entries to the options menu. On resume it may restart itself, warn
 * about an outdated version and start a background update check. Listeners are accepted only
 * between onCreate and onDestroy, and every dispatch goes over a copy, so a listener can add or
 * remove listeners during a callback. Session timing in LifecycleHelper is updated on every pause
 * and resume.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import cmn.UpdateChecker;

import com.zalnonex.camerafx2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;

import restart.ActivityRestarter;

public abstract class BaseActivity extends AppCompatActivity implements KeyHandler {

  /**
   * Both ids are generated once, when the class loads, so the menu entries keep the same ids that
   * onOptionsItemSelected compares against.
   */
  public static final int ABOUT_MENU_ID = BrowserCompat.getInstance().generateId();
  public static final int SHARE_MENU_ID = BrowserCompat.getInstance().generateId();

  public final LifecycleHelper<BaseActivity> lifecycle = new LifecycleHelper<>(this);
  /**
   * Both flags are constant true; the Share entry is only added inside the About branch.
   */
  public final boolean showAbout = true;
  public final boolean showShare = true;

  @Override
  public final void removeListener(LifecycleHelper.LifecycleListener lifecycleListener) {
    this.lifecycle.listeners.remove(lifecycleListener);
  }

  @Override
  public final SharedPreferences getPreferences() {
    // Default shared preferences; the minver check and the update-check timestamps read this same
    // store.
    return PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  public final void release() {
  }

  /**
   * Moves the action bar's elevation onto the given view and sets the bar's own elevation to 0. It
   * throws if the activity has no action bar.
   */
  public void matchActionBarElevation(View view) {
    // getSupportActionBar runs the delegate's action bar set-up before the check.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) {
      throw new IllegalStateException(
          "matchActionBarElevation() only works if the Activity has an ActionBar");
    }
    ViewCompat.setElevation(view, actionBar.getElevation());
    actionBar.setElevation(0.0F);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Iterates a snapshot from getListeners, so a listener may change the set during its callback.
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) this.lifecycle.getListeners()) {
      listener.onActivityResult();
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
    // created is set before super.onCreate, so listeners added while the activity is being created
    // are accepted by addListener.
    lifecycle.created = true;
    // Loads the AsyncTask class once
    if (!LifecycleHelper.asyncTaskLoaded) {
      try {
        Class.forName("android.os.AsyncTask");
      } catch (ClassNotFoundException e) {
      }
      LifecycleHelper.asyncTaskLoaded = true;
    }
    // active is set true by the LifecycleHelper constructor. The restarter made here is read again
    // in onResume.
    if (lifecycle.active) {
      lifecycle.restarter = new ActivityRestarter(lifecycle.activity);
    }
    super.onCreate(bundle);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    if (this.showAbout) {
      menu.add(0, ABOUT_MENU_ID, Menu.CATEGORY_SECONDARY, R.string.scm_about);
      if (this.showShare) {
        menu.add(0, SHARE_MENU_ID, Menu.CATEGORY_SECONDARY, R.string.scm_share);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final void onDestroy() {
    // The created flag drops before listeners are notified, so addListener ignores anything added
    // from an onDestroy callback.
    super.onDestroy();
    LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
    lifecycle.created = false;
    // Snapshot and clear first, so each listener gets onDestroy once and none stays registered.
    // Adds made afterwards are dropped, because created is false.
    Collection listeners = lifecycle.getListeners();
    lifecycle.listeners.clear();
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) listeners) {
      listener.onDestroy();
    }
    // These are the dialogs tracked by showOutdatedDialog. A reference whose dialog was collected,
    // or a Dialog that is no longer showing, is skipped, and a failing dismiss is ignored.
    ArrayList dialogRefs = lifecycle.dialogRefs;
    if (dialogRefs != null) {
      for (WeakReference reference : (ArrayList<WeakReference>) dialogRefs) {
        DialogInterface dialog = (DialogInterface) reference.get();
        if (dialog == null || dialog instanceof Dialog && !((Dialog) dialog).isShowing()) {
          continue;
        }
        try {
          dialog.dismiss();
        } catch (Exception e) {
        }
      }
      lifecycle.dialogRefs.clear();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // Key presses go through dispatchKey, which calls AppCompatActivity's onKeyDown.
    return this.lifecycle.activity.dispatchKey(keyCode, keyEvent);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == ABOUT_MENU_ID) {
      LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
      try {
        PackageHelper.scheduleRefresh(300000L);
        TimedCache playVersion = UserAgentHolder.playStoreVersion;
        // Under the cache's own lock, the cached value is recomputed and stamped with the current
        // time. The play parameter in the URL built below then uses a fresh value.
        synchronized (playVersion) {
          playVersion.lastUpdate = SystemClock.elapsedRealtime();
          playVersion.cachedValue = playVersion.supplier.get();
        }
        Intent intent = new Intent("android.intent.action.VIEW",
            Uri.parse(LifecycleHelper.buildUrl(AppProperties.get().trackingPackage)));
        lifecycle.activity.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    } else if (menuItem.getItemId() == SHARE_MENU_ID) {
      LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
      String link = "https://www.appvendor.example/app/"
          + AppProperties.get().trackingPackage + "?t=em";
      String label = PackageHelper.getPackageManager()
          .getApplicationLabel(lifecycle.activity.getApplicationInfo()).toString();
      Intent intent = new Intent("android.intent.action.SEND");
      Activity activity = lifecycle.activity;
      intent.putExtra("android.intent.extra.SUBJECT",
          activity.getString(R.string.scm_app_for_android, label));
      // The body is the promotional line, then the footer (empty unless set elsewhere), a blank
      // line and the app link.
      intent.putExtra("android.intent.extra.TEXT",
          activity.getString(R.string.scm_really_cool, label) + "\n" + LifecycleHelper.footer
              + "\n\n" + link + "\n\n");
      intent.setType("text/plain");
      // The chooser title is the send-to-friend string with a colon appended.
      activity.startActivity(
          Intent.createChooser(intent, activity.getString(R.string.scm_send_friend) + ":"));
      return true;
    } else {
      return super.onOptionsItemSelected(menuItem);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
    KeyHandler handler = lifecycle.activity;
    handler.getPreferences().edit();
    handler.release();
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) lifecycle.getListeners()) {
      listener.onPause();
    }
    // Pausing marks activity time, so a resume more than 30 minutes later starts a new session.
    LifecycleHelper.trackSession();
  }

  @Override
  public void onResume() {
    super.onResume();
    LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
    // When the restarter records a pending change (anything other than -1), the same activity
    // class is relaunched with the original extras and this one is finished. The early return
    // skips the version check, the listeners and the update check.
    if (lifecycle.active) {
      ActivityRestarter restarter = lifecycle.restarter;
      if (-1 != restarter.pendingChange) {
        Activity activity = restarter.activity;
        Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.putExtras(activity.getIntent());
        activity.finish();
        activity.startActivity(intent);
        return;
      }
    }
    // Shows the outdated dialog once if the installed version is below the stored minimum
    if (!LifecycleHelper.outdatedShown) {
      BaseActivity activity = lifecycle.activity;
      SharedPreferences preferences = activity.getPreferences();
      if (preferences.contains("minver")) {
        int versionCode = -1;
        boolean versionKnown = true;
        try {
          versionCode = PackageHelper.getPackageManager()
              .getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          Logger.error("Problem determining versionInt", e);
          versionKnown = false;
        }
        if (versionKnown
            && versionCode < Integer.parseInt(preferences.getString("minver", "0"))) {
          try {
            lifecycle.showOutdatedDialog();
            // Set even when the dialog was not shown because the activity was not created. It is
            // not set if showing throws.
            LifecycleHelper.outdatedShown = true;
          } catch (Exception e) {
          }
        }
      }
    }
    KeyHandler handler = lifecycle.activity;
    handler.getPreferences();
    handler.reload();
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) lifecycle.getListeners()) {
      listener.onResume();
    }
    UpdateChecker checker = new UpdateChecker(lifecycle.activity);
    boolean startCheck = true;
    ReentrantLock lock = UpdateChecker.lock;
    // The shared lock makes reading and setting checkRunning one step across threads, so two
    // resumes cannot both start a check.
    lock.lock();
    try {
      Context context = checker.context;
      if (!UpdateChecker.checkRunning) {
        SharedPreferences defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdateCheck = defaultSharedPreferences.getLong("lastUpdateCheck", 0L);
        long lastFailedCheck = defaultSharedPreferences.getLong("lastFailedCheck", 0L);
        // For example, a successful check 20 hours ago blocks a new one. A success 25 hours ago
        // together with a failure 5 minutes ago also blocks it.
        long currentTimeMillis = System.currentTimeMillis();
        // At most one check a day, and none within ten minutes of a failed one
        if (lastUpdateCheck < currentTimeMillis - 86400000L
            && lastFailedCheck < currentTimeMillis - 600000L) {
          UpdateChecker.checkRunning = true;
        } else {
          startCheck = false;
        }
      } else {
        startCheck = false;
      }
    } finally {
      lock.unlock();
    }
    if (startCheck) {
      CoreExecutors.background.execute(new UpdateCheckTask(checker));
    }
    // Resuming also marks activity time and may open a new session.
    LifecycleHelper.trackSession();
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) this.lifecycle.getListeners()) {
      listener.onSaveState();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) this.lifecycle.getListeners()) {
      listener.onStart();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    for (LifecycleHelper.LifecycleListener listener
        : (Iterable<LifecycleHelper.LifecycleListener>) this.lifecycle.getListeners()) {
      listener.onStop();
    }
  }

  @Override
  public final void addListener(LifecycleHelper.LifecycleListener lifecycleListener) {
    LifecycleHelper<BaseActivity> lifecycle = this.lifecycle;
    // Listeners added before onCreate or after onDestroy are silently dropped. Because the set is
    // a HashSet, the same listener added twice is kept once.
    if (lifecycle.created) {
      lifecycle.listeners.add(lifecycleListener);
    }
  }

  @Override
  public final void reload() {
  }

  @Override
  public final boolean dispatchKey(int keyCode, KeyEvent keyEvent) {
    return super.onKeyDown(keyCode, keyEvent);
  }
}
