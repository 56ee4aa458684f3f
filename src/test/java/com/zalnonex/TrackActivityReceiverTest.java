/*
 * Sends TrackActivityReceiver the broadcast a notification tap would carry: a wrapped VIEW intent,
 * a label and a minimum version. With a min_version of 2, the receiver shows the update toast,
 * opens the store listing for the app's package and logs an analytics event. With 1 it starts the
 * wrapped target.
 */
package com.zalnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.zalnonex.camerafx2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the broadcast explicitly for the receiver, wrapping the target intent with the label
     * and the given min_version.
     */
    private Intent tap(int minVersion) {
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/offer"));
        return new Intent(app, TrackActivityReceiver.class)
                .putExtra(Intent.EXTRA_INTENT, target).putExtra("label", "offer").putExtra("min_version", minVersion);
    }

    @Test
    public void tooOldOpensTheMarketElseTheTarget() {
        new TrackActivityReceiver().onReceive(app, tap(2));
        assertEquals(app.getString(R.string.please_update), ShadowToast.getTextOfLatestToast());
        // The store intent is read from the application's started activities, after the toast
        // check.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertTrue(market.getData().toString().startsWith("market://details?id=com.zalnonex.camerafx2&referrer="));
        // The analytics stub keeps logged events as strings, so the test looks for one that
        // matches.
        assertTrue(FirebaseAnalytics.getInstance(app).events.stream().anyMatch(e -> e.startsWith("notification") && e.contains("googleplay")));

        new TrackActivityReceiver().onReceive(app, tap(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://localhost/offer", started.getDataString());
        // NEW_TASK is required because the activity is started from a receiver's context, not from
        // an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
