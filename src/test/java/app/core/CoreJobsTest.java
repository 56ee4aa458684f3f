/*
 * Covers the base activity over its life: lifecycle listeners, a pending-change relaunch, the
 * about and share menu items, the forced-upgrade dialog and the update check against a local
 * server. Before each test, setUp points the static app context at the Robolectric application and
 * gives it fresh properties. It also resets static flags and stamps the last update check as now,
 * so no check starts by itself. The static await helper, which CoreServicesTest also uses, lets
 * background work post its results to the main looper.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import cmn.StandInServer;
import cmn.UpdateChecker;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import sync.SyncState;

/** The base activity, its menu items, the upgrade dialog and the daily update check. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreJobsTest {
  public static class TestActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
      // The AppCompat theme is set before super.onCreate, so BaseActivity's own setup already runs
      // under it.
      setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
      super.onCreate(bundle);
    }
  }

  Application app;
  SharedPreferences prefs;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppContext.appContext = app;
    AppProperties.instance = new AppProperties();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // no update check unless a test wants one
    prefs.edit().putLong("lastUpdateCheck", System.currentTimeMillis()).commit();
    UpdateChecker.checkRunning = false;
    // Both flags are static and would otherwise carry over from an earlier test.
    LifecycleHelper.outdatedShown = false;
  }

  /** Idles the main looper until the condition holds (background work may be running). */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    // Each of at most 1000 rounds advances the main looper by 10 ms of shadow time and also sleeps
    // 10 ms of real time. That way delayed main-thread posts and background threads both make
    // progress, for roughly 10 s in all.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test
  public void lifecycleReachesListenersAndPendingChangeRelaunches() {
    List<String> calls = new ArrayList<>();
    LifecycleHelper.LifecycleListener listener = (LifecycleHelper.LifecycleListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {LifecycleHelper.LifecycleListener.class},
        (proxy, method, args) -> {
          // Object methods also reach this handler. hashCode needs a non-null int to unbox, and
          // equals by identity lets the listener be stored in and found in a collection, so only
          // listener callbacks get recorded.
          switch (method.getName()) {
            case "hashCode": return 1;
            case "equals": return proxy == args[0];
            default: calls.add(method.getName()); return null;
          }
        });
    ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
    // The listener is added after create, so onCreate is not recorded and the list starts at
    // onStart.
    controller.get().addListener(listener);
    controller.start().resume().pause().stop().destroy();
    assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    assertTrue(LifecycleHelper.sessionStart > 0);

    Intent launch = new Intent(app, TestActivity.class).putExtra("x", 7);
    ActivityController<TestActivity> second = Robolectric.buildActivity(TestActivity.class, launch).create();
    // A non-zero pendingChange set before start makes the activity finish and start itself again
    // with its launch intent, extra x=7 included.
    second.get().lifecycle.restarter.pendingChange = 1;
    second.start().resume();
    Intent relaunch = shadowOf(app).getNextStartedActivity();
    assertTrue(second.get().isFinishing());
    assertEquals(TestActivity.class.getName(), relaunch.getComponent().getClassName());
    assertEquals(7, relaunch.getIntExtra("x", 0));
  }

  @Test
  public void aboutAndShareStartTheirIntents() {
    TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(BaseActivity.ABOUT_MENU_ID)));
    Intent about = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, about.getAction());
    String url = about.getDataString();
    assertTrue(url, url.startsWith("https://www.appvendor.example/mobile/camerafx2?"));
    // ver=1 is the manifest version code, and play=-1 matches the -1 market version reported when
    // no market app is installed.
    assertTrue(url, url.contains("ver=1") && url.contains("play=-1") && url.contains("scmid=2:"));

    // The footer becomes its own line between the pitch and the app link in the shared text.
    LifecycleHelper.footer = "Sent from a test";
    activity.onOptionsItemSelected(new RoboMenuItem(BaseActivity.SHARE_MENU_ID));
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals("Send to a friend:", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Effects Camera for Android", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Check out Effects Camera, it is really cool!\nSent from a test\n\n"
        + "https://www.appvendor.example/app/camerafx2?t=em\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void minverAboveVersionShowsUpgradeDialog() {
    // A minver of 2, above the version code of 1, makes setup show the upgrade dialog.
    prefs.edit().putString("minver", "2").commit();
    TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("This app is outdated. Please update to the latest version.",
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper lets any work the click posted run before the started activity is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith(
        "market://details?id=com.zalnonex.camerafx2&referrer=utm_source%3Dcamerafx2%26utm_medium%3Dapp%26utm_campaign%3Dforce_upgrade"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void updateCheckStoresServedValuesAndRecordsFailure() throws Exception {
    // Clearing the preferences drops the lastUpdateCheck stamp from setUp, so building the
    // activity starts a check.
    prefs.edit().clear().commit();
    try (StandInServer server = new StandInServer()) {
      // Requests go to this base followed by /camerafx2.xml, the path the server serves below.
      UpdateChecker.baseUrl = server.baseUrl() + "/upd";
      server.serve("/upd/camerafx2.xml", 200, ("<update><value name=\"scmset\" value=\"s1\"/>"
          + "<value name=\"greeting\" value=\"hi\"/><app package=\"com.zalnonex.camerafx2\" versionCode=\"9\""
          + " popupId=\"4\" message=\"Version 9 is out\" link=\"https://127.0.0.1/x\"/></update>")
          .getBytes(StandardCharsets.UTF_8));
      ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
      // The reappearing stamp marks the end of the successful check.
      await(() -> prefs.contains("lastUpdateCheck"));
      assertEquals("s1", prefs.getString("scmset", null));
      assertEquals("hi", prefs.getString("greeting", null));
      assertTrue(SyncState.lastSync > 0);
      // The popup entry for version 9 is shown, and its popupId 4 is remembered as the last popup.
      assertEquals(4, prefs.getInt("lastPopup", 0));
      assertEquals("Version 9 is out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
      assertTrue(server.requests.get(0).uri, server.requests.get(0).uri.startsWith("/upd/camerafx2.xml?silent=1&nid=0&"));
      assertFalse(UpdateChecker.checkRunning);

      prefs.edit().clear().commit();
      server.serve("/upd/camerafx2.xml", 500, new byte[0]);
      // With the stamp cleared, pausing and resuming starts a second check, which now gets a 500.
      controller.pause().resume();
      await(() -> prefs.contains("lastFailedCheck"));
      // A failed check stamps lastFailedCheck instead, and nothing from the earlier response comes
      // back into the cleared preferences.
      assertFalse(prefs.contains("lastUpdateCheck"));
      assertNull(prefs.getString("scmset", null));
    } finally {
      // Resetting the static base URL keeps later checks away from the closed server.
      UpdateChecker.baseUrl = null;
    }
  }
}
