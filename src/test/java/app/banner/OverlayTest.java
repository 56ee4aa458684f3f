/*
 * Checks how the overlay loader routes the overlay URL it reads from default shared preferences,
 * and that its stored last id never falls. overlay writes the JSON, runs showOverlay, flushes the
 * main looper and returns the started intent, or null when none was started. An https URL starts
 * nothing at first. Instead it opens an alert dialog fragment whose positive button records the
 * choice and then opens the URL.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverlayTest {
    Activity activity;

    Intent overlay(String url, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so showOverlay reads the new JSON. The URL is inserted
        // unescaped, which works for these URLs because they contain no quotes.
        prefs.edit().putString("overlay", "{\"url\":\"" + url + "\",\"id\":" + id + "}").commit();
        OverlayLoader.showOverlay(activity);
        // Any message lets the main looper go idle afterwards, which runs idle handlers.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // Ids run 3, 2, 4, 6 here, so the expected last id is 3, 3, 4, 6: the id-2 overlay leaves
        // it at 3 and starts nothing.
        assertEquals(Math.max(id, 3), prefs.getInt("o_last_id", -1));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The overlay routes interstitial://, offerwall:// and alert URLs; the last id only grows. */
    @Test
    public void overlayRoutesAndLastIdGrows() {
        AdsTestSupport.appStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent shown = overlay("interstitial://5", 3);
        assertEquals("interstitial", shown.getStringExtra("screen"));
        assertEquals(5, shown.getIntExtra("aid", 0));
        assertEquals(null, overlay("offerwall://7", 2));
        assertEquals("offerwall", overlay("offerwall://7", 4).getStringExtra("screen"));

        assertEquals(null, overlay("https://apps.example/x", 6));
        DialogFragment alert = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("appbrain.internal.AppAlertDialogManager6");
        assertNotNull(alert);
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://apps.example/x:true", FeedbackHelper.recorded.get(0));
        assertEquals("https://apps.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
