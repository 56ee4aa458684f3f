/*
 * Drives the ad screens under Robolectric: the hosting activity for each screen kind, the
 * measuring of the wide popup layout, and the remote rules that decide whether an interstitial
 * starts. Tests that need remote config first call AdsTestSupport.appStarted, and rules builds the
 * encoded string that config carries under the "actintevts" key. Results are read from static
 * records the ad code appends to and from the activity shadow's queue of started intents.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.proto.InterstitialEvent;
import app.proto.InterstitialEventList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdScreensTest {

    /** The hosting activity shows each screen and reports it created and dismissed. */
    @Test
    public void hostShowsScreensAndReports() {
        AdsTestSupport.appStarted();
        String[] screens = {"offerwall", "interstitial", "app_popup"};
        // The loop index doubles as the "aid" extra, so screen i reports "i:CREATED" and
        // "i:DISMISSED"; app_popup, for example, gives "2:DISMISSED".
        for (int aid = 0; aid < screens.length; aid++) {
            Intent intent = new Intent().putExtra("screen", screens[aid]).putExtra("aid", aid);
            ActivityController<AdScreenActivity> host = Robolectric.buildActivity(AdScreenActivity.class, intent).setup();
            assertEquals(screens[aid], host.get().controller.screen.getName());
            // closeHost makes the activity finish, but Robolectric does not run the remaining
            // lifecycle by itself. Pause, stop and destroy are therefore driven by hand before
            // DISMISSED is checked.
            host.get().controller.screen.closeHost();
            assertTrue(host.get().isFinishing());
            host.pause().stop().destroy();
            assertTrue(ScreenEvents.reported.contains(aid + ":CREATED"));
            assertTrue(ScreenEvents.reported.contains(aid + ":DISMISSED"));
        }
        assertTrue(SessionRecord.sent.contains("app_popup_create"));
    }

    /** In the wide standard layout the image beside the text column keeps its height. */
    @Test
    public void wideStandardLayoutShowsImage() {
        ContextThemeWrapper context = new ContextThemeWrapper(Robolectric.buildActivity(Activity.class).setup().get(),
                android.R.style.Theme_DeviceDefault_Light);
        // Every slot of LayoutViews is filled, and the image's only size hint is a minimum height
        // of 100.
        AppPopupScreen.LayoutViews views = new AppPopupScreen.LayoutViews();
        views.startCorner = new View(context);
        views.endCorner = new View(context);
        views.button = new View(context);
        views.image = new View(context);
        views.image.setMinimumHeight(100);
        views.headline = new TextView(context);
        views.title = new TextView(context);
        views.description = new TextView(context);
        views.secondaryTitle = new TextView(context);
        views.secondaryDescription = new TextView(context);
        views.footer = new TextView(context);
        LinearLayout layout = new WideDialogLayoutFactory().createStandardLayout(context, views);
        // Width is fixed at 800 and height is left unspecified, so the image's measured height can
        // only come from its minimum: 100.
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(100, views.image.getMeasuredHeight());
    }

    static String rules(double samplingRate) {
        InterstitialEvent event = new InterstitialEvent();
        event.bitField = 1 | 2;
        event.type = InterstitialEvent.ACTIVITY_STARTED;
        event.interstitialRule = new InterstitialEvent.SamplingRule();
        event.interstitialRule.samplingRate = samplingRate;
        InterstitialEventList list = new InterstitialEventList();
        list.events.add(event);
        // The serialized list is Base64-encoded with the URL-safe alphabet, which gives a plain
        // string that fits in a config value.
        return Base64.encodeToString(list.toBytes(), Base64.URL_SAFE);
    }

    /** A matching remote rule shows the interstitial; a rule that samples nothing does not. */
    @Test
    public void showForTypeFollowsRemoteRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsTestSupport.appStarted("actintevts", rules(1.0));
        // With a sampling rate of 1.0 and a condition that always passes, showForType starts the
        // interstitial screen.
        new InterstitialManager().showForType(activity, InterstitialEvent.ACTIVITY_STARTED, event -> true);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals("interstitial", shown.getStringExtra("screen"));

        AdsTestSupport.appStarted("actintevts", rules(0.0));
        // Rate 0.0 samples nothing, and a 60000 MinDurationCondition is passed as well, so no
        // activity is started.
        new InterstitialManager().showForType(activity, InterstitialEvent.ACTIVITY_STARTED, new MinDurationCondition(60000));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
