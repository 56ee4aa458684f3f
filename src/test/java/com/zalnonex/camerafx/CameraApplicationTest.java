/*
 * Uses the application class that Robolectric builds from the manifest, since no @Config names
 * one. The test checks the state its startup leaves behind: the app context, package properties,
 * the registered tracker, the footer and share strings, analytics collection, and the
 * experiment-id latch.
 */
package com.zalnonex.camerafx;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnonex.camerafx2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.TrackerRegistry;
import app.core.AppContext;
import app.core.AppProperties;
import app.core.ExperimentIds;
import app.core.LifecycleHelper;
import tracking.AppTracker;

@RunWith(RobolectricTestRunner.class)
public class CameraApplicationTest {

    @Test
    public void startRegistersTheTrackerAndSetsTheContext() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // This only holds because no application override is configured for this test.
        assertTrue(app instanceof CameraApplication);
        assertSame(app, AppContext.getAppContext());
        assertEquals("com.zalnonex.camerafx2", AppProperties.get().packageName);
        assertTrue(TrackerRegistry.trackers.contains(AppTracker.instance));
        assertEquals(app.getString(R.string.extraEmailLine), LifecycleHelper.footer);
        assertTrue(sharing.Sharing.shareText.endsWith(app.getString(R.string.share_url)));
        assertTrue(FirebaseAnalytics.getInstance(app).collectionEnabled);
        // The latch may open later; await returns false after 5 s, which fails the assertion.
        assertTrue(ExperimentIds.ready.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }
}
