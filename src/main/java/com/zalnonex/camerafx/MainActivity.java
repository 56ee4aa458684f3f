/*
 * Hosts the navigation graph and handles leaving the app. Back first tries to pop the navigation
 * stack. Only when nothing is left does it run a remotely switchable exit flow, which shows a
 * feedback dialog or an exit interstitial before finishing. Volume-down presses are turned into a
 * local broadcast and consumed.
 */
package com.zalnonex.camerafx;

import app.banner.FeedbackDialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import ads.InterstitialAds;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnonex.camerafx2.R;

import config.RemoteConfig;

import app.core.BaseActivity;
import app.core.Logger;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends BaseActivity {
	public InterstitialAds.InterstitialAd interstitialAd;
	public NavController navController;
	public FrameLayout fragmentContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragmentContainer = findViewById(R.id.fragment_container);
		Intrinsics.checkNotNullExpressionValue(fragmentContainer, "findViewById(...)");

		interstitialAd = InterstitialAds.load(this, InterstitialAds.AdType.EXIT);
		navController = Navigation.findNavController(this, R.id.nav_host_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// navigateUp returns false when the graph has nothing to go up to, and a null controller
		// is treated the same way.
		if (navController == null || !navController.navigateUp()) {
			if (RemoteConfig.exitFlow.isEnabled()) {
				final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				if (FeedbackDialogs.shouldShowFeedback(defaultSharedPreferences)) {
					final boolean shouldShowFeedback = FeedbackDialogs.shouldShowFeedback(defaultSharedPreferences);
					if (shouldShowFeedback) {
						// Picks the simple dialog when feedbackShown is already set, otherwise the
						// rating dialog.
						if (FeedbackDialogs.feedbackShown) {
							FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.SimpleFeedbackDialog());
						} else {
							FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.RatingFeedbackDialog());
						}
					}
					// While a feedback dialog is shown, Back does not finish the activity.
					if (shouldShowFeedback) {
						return;
					}
				} else {
					if (interstitialAd != null) {
						Logger.check("Always use an EXIT interstitial when leaving the app", interstitialAd.type == InterstitialAds.AdType.EXIT);
					}
					// finish is passed as the ad's callback rather than called here, so closing
					// waits for the ad flow.
					InterstitialAds.show(this, interstitialAd, this::finish);
					return;
				}
			}
			// Reached when the exit flow is disabled.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		Intrinsics.checkNotNullParameter(keyEvent, "event");
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, keyEvent);
		}
		final Intent intent = new Intent("key_event_action");
		intent.putExtra("key_event_extra", keyCode);
		// The local broadcast keeps the event inside this process, and returning true consumes the
		// key so default handling does not run.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		return true;
	}
}
