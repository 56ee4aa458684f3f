package com.zalnonex.camerafx;

import app.banner.FeedbackDialogs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import ads.InterstitialAds;

import broadcast.LocalBroadcasts;

import com.zalnonex.camerafx2.R;

import config.RemoteConfig;

import app.core.BaseActivity;
import app.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import navigation.NavController;
import navigation.Navigation;

import app.collections.Intrinsics;

public final class MainActivity extends BaseActivity {
	public InterstitialAds.InterstitialAd interstitialAd;
	public NavController adController;
	public FrameLayout fragmentContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final View findViewById = findViewById(R.id.fragment_container);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
		fragmentContainer = ((FrameLayout)findViewById);

		interstitialAd = InterstitialAds.load(this, InterstitialAds.AdType.EXIT);
		adController = Navigation.findController(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (adController == null || !adController.navigateUp()) {
			final InterstitialAds.InterstitialAd interstitialAd = this.interstitialAd;
			if (RemoteConfig.exitFlow.isEnabled()) {
				final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				if (FeedbackDialogs.shouldShowFeedback(defaultSharedPreferences)) {
					final boolean shouldShowFeedback = FeedbackDialogs.shouldShowFeedback(defaultSharedPreferences);
					if (shouldShowFeedback) {
						if (FeedbackDialogs.feedbackShown) {
							FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.SimpleFeedbackDialog(0));
						} else {
							FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.RatingFeedbackDialog(0));
						}
					}
					if (shouldShowFeedback) {
						return;
					}
				} else {
					if (interstitialAd != null) {
						InterstitialAds.AdType type = InterstitialAds.AdType.EXIT;
						Logger2.check("Always use an EXIT interstitial when leaving the app", interstitialAd.type == type);
					}
					InterstitialAds.show(this, interstitialAd, this::finish);
					return;
				}
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
		Intrinsics.checkNotNullParameter(keyEvent, "event");
		if (n != 25) {
			return super.onKeyDown(n, keyEvent);
		}
		final Intent intent = new Intent("key_event_action");
		intent.putExtra("key_event_extra", n);
		// Deliver the key event as a local broadcast to the matching receivers
		LocalBroadcasts broadcasts = LocalBroadcasts.getInstance(this);
		HashMap<BroadcastReceiver, ArrayList<LocalBroadcasts.ReceiverRecord>> receivers = broadcasts.receivers;
		synchronized (receivers) {
			String action = intent.getAction();
			String type = intent.resolveTypeIfNeeded(broadcasts.appContext.getContentResolver());
			Uri data = intent.getData();
			String scheme = intent.getScheme();
			Set<String> categories = intent.getCategories();
			boolean debug = (intent.getFlags() & 8) != 0;
			if (debug) {
				intent.toString();
			}
			ArrayList<LocalBroadcasts.ReceiverRecord> entries = broadcasts.actions.get(intent.getAction());
			if (entries != null) {
				if (debug) {
					entries.toString();
				}
				ArrayList<LocalBroadcasts.ReceiverRecord> matched = null;
				for (int i = 0; i < entries.size(); i++) {
					LocalBroadcasts.ReceiverRecord record = entries.get(i);
					if (debug) {
						Objects.toString(record.filter);
					}
					if (!record.broadcasting) {
						int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
						if (match >= 0) {
							if (debug) {
								Integer.toHexString(match);
							}
							if (matched == null) {
								matched = new ArrayList<>();
							}
							matched.add(record);
							record.broadcasting = true;
						}
					}
				}
				if (matched != null) {
					for (int i = 0; i < matched.size(); i++) {
						matched.get(i).broadcasting = false;
					}
					broadcasts.pendingBroadcasts.add(new LocalBroadcasts.BroadcastRecord(intent, matched));
					if (!broadcasts.handler.hasMessages(1)) {
						broadcasts.handler.sendEmptyMessage(1);
					}
				}
			}
		}
		return true;
	}
}
