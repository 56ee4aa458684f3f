/*
 * Exercises the app's core services one by one, with no shared flow between tests. The services
 * are the preference store, cached values such as the user agent, the app snapshot and tracking
 * parameters, package and market helpers, the image loader, background tasks, start-up
 * initialisation, crash reporting and the auto-sizing text view. Network work goes to a local
 * StandInServer. Results that arrive on other threads are awaited with CoreJobsTest's await, which
 * also idles the main looper.
 */
package app.core;

import static app.core.CoreJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import app.dispatch.DpUtil;
import application.BaseApplication;
import cmn.ExCatchActivity;
import cmn.ExceptionReporter;
import cmn.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Preference store, caches, app snapshot, package helpers, image loader, background work, init, crash report, auto-size text. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServicesTest {
  Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppContext.appContext = app;
    AppProperties.instance = new AppProperties();
  }

  @Test
  public void prefStoreImportsWritesAndReopens() throws Exception {
    // Plain shared preferences under the same name are seeded first, and opening the store takes
    // them over.
    app.getSharedPreferences("test", 0).edit().putString("a", "x").putInt("n", 3).putBoolean("b", true).commit();
    PrefStore store = PrefStore.open(app, "test");
    assertEquals("x", store.getString("a", null));
    assertEquals(3, store.getInt(0, "n"));
    // A stored boolean true reads back through getLong as 1.
    assertEquals(1L, store.getLong("b", 0));
    // 1L << 40 is 1099511627776, beyond int range, so this checks that longs survive the file.
    new PrefsEditor(store).putString("c", "y").remove("a").putLong("t", 1L << 40).commit();
    // Writes are saved in the background. The saved version catching up with the write counter
    // means every commit so far is on disk, which the reopen below depends on.
    await(() -> store.savedVersion.get() == store.writeCounter.get());
    assertTrue(new File(app.getFilesDir(), "ab/test.dat").exists());
    PrefStore reopened = PrefStore.open(app, "test");
    assertEquals("y", reopened.getString("c", null));
    assertNull(reopened.getString("a", null));
    assertEquals(1L << 40, reopened.getLong("t", 0));
    // n was never rewritten, so reading it after the reopen shows that imported values are kept in
    // the file too.
    assertEquals(3, reopened.getInt(0, "n"));
  }

  @Test
  public void cachedUserAgentRefreshesWhenStaleAndPlayVersionIsFilled() throws Exception {
    // The JVM's http.agent property gives the refresh a known value to check against.
    System.setProperty("http.agent", "TestAgent/1");
    UserAgentPref userAgent = UserAgentHolder.deferredUserAgent;
    new CacheRefresher(userAgent).run();
    assertTrue(userAgent.refreshing);
    // Advancing the main looper by six seconds lets any delayed main-thread part of the refresh
    // run before the test waits for it to finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    await(() -> !userAgent.refreshing);
    assertEquals("TestAgent/1", userAgent.get());
    PrefStore store = Initializer.Component.forContext(Initializer.instance.cacheStore);
    assertEquals("TestAgent/1", store.getString("cached_user_agent", null));
    assertTrue(store.getLong("cached_user_agent_timestamp", 0) > 0);
    // With a timestamp just stored, this update call leaves refreshing off.
    CachedValue.update(userAgent, false);
    assertFalse(userAgent.refreshing);
    // read before anything else filled it: no market app here gives -1
    assertEquals(-1, UserAgentHolder.playStoreVersion.get());
  }

  @Test
  public void snapshotParamsAndSignature() throws Exception {
    AppProperties props = AppProperties.get();
    assertEquals("com.zalnonex.camerafx2", props.packageName);
    assertEquals("camerafx2", props.trackingPackage);
    assertEquals(1, props.versionCode);
    java.util.Map params = AnalyticsParams.buildParams();
    assertTrue(((String) params.get("scmid")).startsWith("2:"));
    assertEquals("1", params.get("ver"));
    assertEquals("20240506", params.get("builddate"));
    assertEquals("201", params.get("appbrain"));
    // inst is the first install time in whole seconds, the millisecond value divided by 1000.
    assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime / 1000),
        params.get("inst"));
    assertEquals(String.valueOf(SignatureHash.SignatureHolder.signature), params.get("sig"));
    assertTrue(LifecycleHelper.buildUrl("p").startsWith("https://www.appvendor.example/mobile/p?"));
  }

  @Test
  public void packageHelpers() {
    PackageInfo other = new PackageInfo();
    other.packageName = "com.appbrain.other";
    other.versionCode = 12;
    shadowOf(app.getPackageManager()).installPackage(other);
    assertTrue(PackageHelper.getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals("com.appbrain.other")));
    assertTrue(CachedValues.uninitialized.get().contains("other"));
    assertEquals(12, PackageUtils.getVersionCode("com.appbrain.other"));
    // A package that is not installed gives -1 as its version code and null as its package info.
    assertEquals(-1, PackageUtils.getVersionCode("com.example.missing"));
    assertNull(PackageHelper.getPackageInfo("com.example.missing"));

    // market: has no handler here, so the web page opens; from a non-activity context in a new task
    ComponentName browser = new ComponentName("com.example.browser", "Browser");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    // checkActivities(true) makes Robolectric fail any start that no registered activity matches,
    // and only the browser's https filter matches here.
    shadowOf(app).checkActivities(true);
    PackageHelper.openMarketPage(app, "com.appbrain.other", "test");
    Intent web = shadowOf(app).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.appbrain.other&referrer="
        + "utm_source%3Dcamerafx2%26utm_medium%3Dapp%26utm_campaign%3Dtest", web.getDataString());
    assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void imageLoaderMergesDownloadsCachesAndHidesFailures() throws Exception {
    Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    source.compress(Bitmap.CompressFormat.PNG, 100, png);
    try (StandInServer server = new StandInServer()) {
      server.serve("/a.png", 200, png.toByteArray());
      server.serve("/b.png", 500, new byte[0]);
      String url = server.baseUrl() + "/a.png";
      ImageLoader loader = ImageLoader.getInstance();
      ImageView first = new ImageView(app);
      ImageView second = new ImageView(app);
      ImageView broken = new ImageView(app);
      List<Object> results = new ArrayList<>();
      loader.load(first, url);
      loader.loadWithCallback(second, url, results::add);
      loader.loadWithCallback(broken, server.baseUrl() + "/b.png", results::add);
      // Only second and broken take callbacks, so two results mean both of those loads are over.
      await(() -> results.size() == 2);
      // first and second asked for the same URL before either finished, and the single request
      // shows that their downloads were merged.
      assertEquals(1, server.requests.stream().filter(r -> r.uri.equals("/a.png")).count());
      assertTrue(first.getDrawable() instanceof TransitionDrawable);
      assertTrue(second.getDrawable() instanceof TransitionDrawable);
      // The 500 for b.png hides that view and hands its callback null.
      assertEquals(View.GONE, broken.getVisibility());
      assertTrue(results.contains(null));
      ImageView third = new ImageView(app);
      loader.load(third, url);
      // from the cache, at once
      assertTrue(third.getDrawable() instanceof BitmapDrawable);
      // There are two requests in all, one for a.png and one for b.png; the third view took the
      // cached bitmap with no fade transition.
      assertEquals(2, server.requests.size());
    }
  }

  @Test
  public void backgroundTaskQueueAndDebounce() throws Exception {
    List<String> log = Collections.synchronizedList(new ArrayList<>());
    new BackgroundTask<Integer, Void, Integer>() {
      @Override
      public Integer doInBackground(Integer[] params) {
        log.add("bg main=" + UiUtils.isOnMainThread());
        // 21 doubles to 42 on a background thread, and onPostExecute receives 42 on the main
        // thread.
        return params[0] * 2;
      }

      @Override
      public void onPostExecute(Integer result) {
        log.add("post " + result + " main=" + UiUtils.isOnMainThread());
      }
    }.execute(21);
    await(() -> log.size() == 2);
    assertEquals(Arrays.asList("bg main=false", "post 42 main=true"), log);

    log.clear();
    TaskQueue queue = new TaskQueue();
    queue.post(() -> log.add("one"));
    queue.post(() -> log.add("two"));
    Runnable last = () -> log.add("debounced");
    // Two debounced posts of the same runnable within the 100 ms window must run it only once,
    // after the earlier posts.
    new DebouncedPost(queue, last, 100).run();
    new DebouncedPost(queue, last, 100).run();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    // A null running field means the queue has no task in progress.
    await(() -> log.size() == 3 && queue.running == null);
    assertEquals(Arrays.asList("one", "two", "debounced"), log);
  }

  @Test
  public void initDerivesExperimentIdsAndInstanceId() throws Exception {
    Initializer.init(app);
    // The latch gives the ids up to 10 s to be derived before the test waits on the initializer
    // state.
    assertTrue(ExperimentIds.ready.await(10, java.util.concurrent.TimeUnit.SECONDS));
    await(() -> Initializer.instance.state == Initializer.State.INITIALIZED);
    PrefStore ids = Initializer.Component.forContext(Initializer.instance.idsStore);
    assertEquals(ExperimentIds.expBits, ids.getLong("expbits", 0));
    assertTrue(ExperimentIds.ids[7] != 0);
    String id = InstanceId.instanceId.get();
    // The id is 2: followed by 12 characters drawn from letters, digits, _ and -.
    assertTrue(id, id.matches("2:[A-Za-z0-9_-]{12}"));
    // The id is saved under its key in the background, so the test awaits it instead of reading it
    // at once.
    await(() -> id.equals(ids.getString("prefixed_instance_id_key", null)));
  }

  @Test
  @Config(application = BaseApplication.class)
  public void uncaughtExceptionLeavesATraceAndTheCrashScreenSendsIt() throws Exception {
    Thread dying = new Thread(() -> {
      throw new IllegalStateException("boom");
    });
    dying.start();
    // join returns only after the uncaught-exception handler has run on the dying thread, so the
    // trace file and the crash-screen start already exist.
    dying.join();
    File[] traces = ExceptionReporter.directory().listFiles(new TraceFilter());
    assertTrue(traces.length > 0);
    Intent start = shadowOf(app).getNextStartedActivity();
    assertEquals(ExCatchActivity.class.getName(), start.getComponent().getClassName());
    // The flags must be exactly these two, because the check is equality and not a mask.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, start.getFlags());
    try (StandInServer server = new StandInServer()) {
      server.serve("/report", 200, new byte[0]);
      ExceptionReporter.reportUrl = server.baseUrl() + "/report";
      ExCatchActivity activity = Robolectric.buildActivity(ExCatchActivity.class, start).setup().get();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // The report is done once the reporter is no longer busy and the sent trace file has been
      // deleted.
      await(() -> !ExceptionReporter.busy.get() && !traces[0].exists());
      assertTrue(new String(server.requests.get(0).body, StandardCharsets.UTF_8)
          .startsWith("java.lang.IllegalStateException: boom"));
      assertTrue(activity.isFinishing());
    } finally {
      ExceptionReporter.reportUrl = null;
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void autoSizeTextViewShrinksToOneLine() {
    AutoSizeTextView view = new AutoSizeTextView(app);
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
    view.setText("A rather long line of text that cannot fit");
    int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
    view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // At 40 px the text cannot fit on one 200 px line, so it shrinks, but never below 8 dp.
    assertTrue(String.valueOf(view.getTextSize()), view.getTextSize() < 40);
    assertTrue(view.getTextSize() >= DpUtil.dpToPx(8));
    assertEquals(1, view.getLineCount());
    // a new requested size, then a new height limit, are fitted again at the same width
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6);
    view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // A 6 px request already fits on one line at this width, so it is kept.
    assertEquals(6, view.getTextSize(), 0.01);
    view.measure(width, View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
    // No size fits a 2 px exact height, so the text ends at the 8 dp floor.
    assertEquals(DpUtil.dpToPx(8), view.getTextSize(), 0.01);
  }
}
