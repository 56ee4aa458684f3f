/*
 * Drives MainActivity under Robolectric, with native graphics, through the camera permission gate,
 * the volume-down shutter and the Back exit flow with its interstitial and feedback prompt. Each
 * test first sets up state (granted permissions, install age, the exit_flow preference), then
 * builds the activity and idles the main looper, so work posted during start-up has run before
 * anything is asserted. Permissions are granted on the shadow application before the activity is
 * built; without them the activity stays on the permissions screen. installedDaysAgo replaces
 * AppProperties.instance and is called before start(), so the activity built next is created after
 * the new snapshot.
 */
package com.zalnonex.camerafx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.banner.FeedbackDialogs;
import app.core.AppProperties;

import com.zalnonex.camerafx2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The Robolectric application of the current test; permission grants and default preferences
     * set on it are what activities built later in the same test see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume; the single idle afterwards runs
     * whatever it posted to the main thread while starting, so callers assert on the settled
     * screen.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainScreenStartsAtThePermissionGateAndDeniedShowsTheToast() {
        MainActivity activity = start();
        // Nothing was granted, so the navigation graph stays on the permissions fragment.
        assertEquals(R.id.permissions_fragment, activity.navController.getCurrentDestination().getId());
        assertNotNull(activity.interstitialAd);

        // The last requestPermissions call the shadow recorded, here the one the activity made
        // while starting.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant array has two entries, one for each permission the request is expected to hold
        // (the other tests grant CAMERA and RECORD_AUDIO); both denied must bring up the denial
        // toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission request denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedReachesTheCameraScreen() {
        // Granted before the activity exists, so its first permission check passes and it goes on
        // to the camera screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        assertEquals(R.id.camera_fragment, activity.navController.getCurrentDestination().getId());
        // Checks the fragment actually shown, not only the destination id: the NavHostFragment
        // makes the fragment it last navigated to the primary navigation fragment of its child
        // manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()
                instanceof com.zalnonex.camerafx.fragments.CameraFragment);
    }

    @Test
    public void volumeDownClicksTheCaptureButton() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // back from the background, the shutter key still reaches the camera screen
        controller.pause().stop().restart().start().resume();
        MainActivity activity = controller.get();
        View button = activity.findViewById(R.id.camera_capture_button);
        // onKeyDown must return true, reporting the key as handled, so the system would not also
        // change the volume.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // Runs whatever the key handling posted to the main thread before the pressed state and
        // the analytics are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isPressed());
        // The capture must have logged an analytics event whose name starts with photo_taken.
        assertTrue(FirebaseAnalytics.getInstance(app).events.stream().anyMatch(e -> e.startsWith("photo_taken")));
        // The release is scheduled with a delay: idle() alone leaves the button pressed, and
        // moving the clock on 50 ms runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(button.isPressed());
    }

    @Test
    public void backOnAFreshInstallShowsTheExitInterstitialThenFinishesAndFeedbackWhenDue() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Installed today, so feedback is not yet due: Back must show the exit interstitial and
        // leave the counter at 0.
        installedDaysAgo(0);
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("feedback_times_shown", 0));
        // The activity waits for the ad to close before finishing.
        assertFalse(activity.isFinishing());
        // Dismissing stands for the user closing the ad; Dialog delivers its dismiss listener
        // through a posted message, so the looper is idled before the activity is seen finishing.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // One day past FeedbackDialogs.minDays the feedback prompt is due, and a new activity is
        // started after the new snapshot so it sees the older install.
        installedDaysAgo(FeedbackDialogs.minDays + 1);
        activity = start();
        activity.onBackPressed();
        // Runs pending transactions of the framework fragment manager, so a dialog added through
        // it is already showing when checked.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The counter goes from 0 to 1 on this Back, and the activity stays open while the prompt
        // is up.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("feedback_times_shown", 0));
        assertFalse(activity.isFinishing());
    }

    /** Sets the app's first install time and takes a new app snapshot, as a process started then would. */
    private void installedDaysAgo(int days) {
        // The shadow package manager holds the PackageInfo the app reads back, so setting
        // firstInstallTime here changes what getPackageInfo reports. The 24L makes the product
        // long: for days = 3 it is 259,200,000 ms, while in int arithmetic 25 days (2,160,000,000
        // ms) would overflow.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        AppProperties.instance = new AppProperties();
    }

    @Test
    public void backWithTheExitFlowOffFinishes() {
        // commit() writes synchronously, so the string "false" is stored before the activity is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("exit_flow", "false").commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        activity.onBackPressed();
        // With the flow off, Back finishes at once, with no ad and no idle in between.
        assertTrue(activity.isFinishing());
    }
}
