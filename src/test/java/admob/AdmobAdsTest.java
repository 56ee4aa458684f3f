/*
 * Robolectric tests of the ad code. They cover the exit interstitial's callback timing, an SCMView
 * slot loading, refreshing and clearing with its activity, the AdMob custom event's success and
 * failure reports, and the app open ad on process start. Background loads are awaited by
 * alternately idling the main looper and sleeping, and time-driven refreshes by idling the looper
 * forward.
 */
package admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import ads.InterstitialAds;

import app.core.BaseActivity;

import appkit.BannerAds;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.zalnonex.camerafx2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobAdsTest {

    /**
     * A BaseActivity showing the admob_slot layout, whose scm_slot view the slot test reads.
     */
    public static class SlotActivity extends BaseActivity {
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.admob_slot);
        }
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (loads run in the background). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 300 rounds of 10 ms, about three seconds, before the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void exitInterstitialCallsBackAtOnceWithoutAdAndAfterClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAds.InterstitialAd ad = InterstitialAds.load(activity, InterstitialAds.AdType.EXIT);
        int[] done = {0};
        // The ad has not loaded yet, so show is expected to call back at once without a dialog.
        InterstitialAds.show(activity, ad, () -> done[0]++);
        assertEquals(1, done[0]);
        idle();
        // After idling, the loaded ad is expected to show a dialog, with the callback held until
        // the dialog closes.
        InterstitialAds.show(activity, ad, () -> done[0]++);
        assertEquals(1, done[0]);
        // Dismissing the dialog and idling should run the callback once more, giving a count of 2.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(2, done[0]);
    }

    @Test
    public void scmViewLoadsRefreshesAndStopsWithActivity() throws InterruptedException {
        // commit writes synchronously, so the slot finds its 30-second refresh and its ad unit
        // when the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("scmset", "{\"refresh\":30,\"height\":50}")
                .putString("scmpconf", "{\"adUnitId\":\"slot-1\"}").commit();
        ActivityController<SlotActivity> controller = Robolectric.buildActivity(SlotActivity.class).setup();
        SCMView slot = controller.get().findViewById(R.id.scm_slot);
        await(() -> slot.adView != null);
        AdView first = (AdView) slot.getChildAt(0);
        assertEquals("slot-1", first.getAdUnitId());
        assertEquals(1, first.getChildCount());
        // Moving the clock forward by the 30-second refresh period should replace the AdView with
        // a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> slot.adView != null);
        assertNotSame(first, slot.getChildAt(0));
        // Pausing, stopping and destroying the activity should drop the AdView and empty the slot.
        controller.pause().stop().destroy();
        assertNull(slot.adView);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void admobCustomEventReportsLoadedViewOrFailure() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        CustomEventBannerListener listener = new CustomEventBannerListener() {
            public void onAdLoaded(View view) { results.add(view); }
            public void onAdFailedToLoad(int code) { results.add(code); }
            public void onAdClicked() { }
        };
        // A non-JSON server parameter is expected to fail with code 0, and a JSON one with
        // adUnitId to load an AdView for that unit.
        new AdmobSCM().requestBannerAd(activity, listener, "not json", null, null, null);
        new AdmobSCM().requestBannerAd(activity, listener, "{\"adUnitId\":\"unit-7\"}", null, null, null);
        // Waits for both reports; the failure is expected to arrive first.
        await(() -> results.size() == 2);
        assertEquals(0, results.get(0));
        assertEquals("unit-7", ((AdView) results.get(1)).getAdUnitId());
    }

    @Test
    public void processStartShowsAppOpenAdOnce() {
        // Creating this provider starts ProcessLifecycleOwner, so the test can observe a process
        // start.
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();
        BannerAds.initialize(RuntimeEnvironment.getApplication());
        idle();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one dialog has been shown, so the app open ad appeared once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
