/*
 * Picks and shows interstitial ads for app events. loadEvents decodes the event list from a
 * URL-safe base64 protobuf in remote config, then adjusts it by the stored comeback mode.
 * showForType, the entry point, returns early when disabled or within 2 seconds of the last show.
 * Otherwise it tries each event of the requested type that the filter accepts. showInterstitial
 * builds the ad options and sampling rules from the event, falling back to remote-config values.
 * It stores the show time on success, and the 2-second guard reads that time.
 */
package app.banner;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import app.banner.RemoteConfig.RemoteConfigHolder;
import app.ads.AdRequest;
import app.ads.CombackMode;
import app.core.Logger;
import app.core.PrefStore;
import app.core.UiUtils;
import app.enums.EnumNames;
import app.message.CorruptDataException;
import app.message.ProtoBase;
import app.proto.InterstitialEvent;
import app.proto.InterstitialEvent.SamplingRule;
import app.proto.InterstitialEventList;
import app.proto.OfferWallSource;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialManager {

	/**
	 * Caller-supplied test applied to each candidate event in showForType.
	 */
	public static interface EventFilter {

		public boolean accept(InterstitialEvent event);

	}

	/**
	 * The shared instance is created when this holder class is first loaded.
	 */
	public static final class InstanceHolder {

		public static final InterstitialManager INSTANCE = new InterstitialManager();

	}

	public static final int DEFAULT_TYPE = 0;

	/**
	 * Elapsed-realtime milliseconds of the last successful show. Long.MIN_VALUE means no show yet,
	 * so the first 2-second check always passes.
	 */
	public long lastShownTime;
	public boolean enabled;

	public InterstitialManager() {
		lastShownTime = Long.MIN_VALUE;
		enabled = true;
	}

	/**
	 * Returns a new list on each call. A missing, badly encoded or corrupt config string gives no
	 * configured events, although the comeback mode may still add one.
	 */
	public static ArrayList<InterstitialEvent> loadEvents() {
		ArrayList<InterstitialEvent> events = new ArrayList<>();

		String base64 = RemoteConfigHolder.getString("actintevts", null);
		if (base64 != null) {
			try {
				byte[] data = Base64.decode(base64, Base64.URL_SAFE);
				events.addAll(ProtoBase.parseFrom(InterstitialEventList.DEFAULT_INSTANCE, data).events);
			} catch (CorruptDataException | IllegalArgumentException ignored) {
			}
		}

		PrefStore prefs = RemoteConfigHolder.getPrefs();
		// The stored int is used as an ordinal into CombackMode, default 0. A stored value outside
		// the enum's range throws ArrayIndexOutOfBoundsException.
		CombackMode mode = CombackMode.values()[prefs.getInt(0, "usrcmbtr_conf")];
		// FROM_DASHBOARD keeps the configured list as it is.
		if (mode == CombackMode.FROM_DASHBOARD) {
            return events;
        }
		// OFF removes every user-comeback event.
		if (mode == CombackMode.OFF) {
			Iterator<InterstitialEvent> iterator = events.iterator();
			while (iterator.hasNext()) {
				InterstitialEvent event = iterator.next();
				if (event.getType() == InterstitialEvent.USER_COMEBACK) {
					iterator.remove();
				}
			}
			return events;
		}
		// ON keeps a configured user-comeback event if there is one. Otherwise it adds a synthetic one
		// below.
		if (mode == CombackMode.ON) {
			for (InterstitialEvent event : events) {
				if (event.getType() == InterstitialEvent.USER_COMEBACK) {
					return events;
				}
			}

			// The synthetic event repeats every 300000 ms (5 minutes), is named
			// event_user_comeback and has skipRate 1.0. Each field write follows copyOnWrite and
			// sets that field's presence bit; bit 8 is the one showInterstitial tests for
			// skipRate.
			ProtoBase.Builder builder = InterstitialEvent.newBuilder();

			ProtoBase.Builder triggerBuilder = InterstitialEvent.UserComebackTrigger.newBuilder();
			triggerBuilder.copyOnWrite();
			InterstitialEvent.UserComebackTrigger trigger = (InterstitialEvent.UserComebackTrigger) triggerBuilder.instance;
			trigger.bitField |= 1;
			trigger.intervalMillis = 300000L;

			builder.copyOnWrite();
			InterstitialEvent newEvent = (InterstitialEvent) builder.instance;
			newEvent.trigger = triggerBuilder.build();
			newEvent.triggerCase = 2;

			builder.copyOnWrite();
			newEvent = (InterstitialEvent) builder.instance;
			newEvent.bitField |= 1;
			newEvent.type = InterstitialEvent.USER_COMEBACK;
			builder.copyOnWrite();
			newEvent = (InterstitialEvent) builder.instance;
			newEvent.bitField |= 0x10;
			newEvent.eventName = "event_user_comeback";
			builder.copyOnWrite();
			newEvent = (InterstitialEvent) builder.instance;
			newEvent.bitField |= 8;
			newEvent.skipRate = 1.0;

			events.add((InterstitialEvent) builder.build());
			return events;
		}

		// Any other mode is logged, and the list is returned as loaded.
		Logger.warn("Unhandled config: " + mode);
		return events;
	}

	/**
	 * Synchronized so that two calls cannot both pass the 2-second guard before lastShownTime is
	 * updated.
	 */
	public final synchronized void showForType(Activity activity, int type, EventFilter eventFilter) {
		if (!enabled) {
            return;
        }

		// Example: after a show at 10000 ms elapsed, calls up to 11999 ms return here, and calls
		// from 12000 ms on go ahead.
		if (lastShownTime > SystemClock.elapsedRealtime() - 2000) {
            return;
        }

		ArrayList<InterstitialEvent> events = loadEvents();

		// Events are tried in configured order. The first one that actually shows ends the loop,
		// so each call shows at most one interstitial.
		for (InterstitialEvent event : events) {
			if (event.getType() != type) continue;
			if (!eventFilter.accept(event))
                continue;
			if (showInterstitial(activity, event)) break;
		}
	}

	/**
	 * Returns whether the ad was shown. lastShownTime is updated only in that case.
	 */
	public final boolean showInterstitial(Activity activity, InterstitialEvent event) {
		AdRequest options = new AdRequest();
		options.setCustomAnalytics(event.eventName);
		// Bit 0x80 marks screenType as present. Values other than 1 and 2 leave the request's
		// screen type as constructed.
		if ((event.bitField & 0x80) != 0) {
			switch (event.screenType) {
				case 1:
					options.screenType = AdRequest.ScreenType.FULLSCREEN;
					break;
				case 2:
					options.screenType = AdRequest.ScreenType.DIALOG;
					break;
			}
		}

		// Interval and Sampling rate for this interstitial event
		// If a predefined sampling rule exists for the interstial use that, otherwise use remoteconfig
		SamplingRule interstitialRule;
		// Bit 2 marks the event's own interstitial rule as present. If the bit is set but the rule
		// is null, the default instance is used.
		if ((event.bitField & 2) == 2) {
			interstitialRule = event.interstitialRule;
			if (interstitialRule == null) {
				interstitialRule = SamplingRule.DEFAULT_INSTANCE;
			}
		} else {
			// Remote values are in seconds. intldint (default 0) is multiplied by 1000 to give
			// minIntervalMillis, and intldsam gives the sampling rate, default 1.0.
			long interval = RemoteConfigHolder.getInt(0, "intldint") * 1000L;

			double samplingRate = RemoteConfigHolder.getDouble("intldsam", 1.0);

			ProtoBase.Builder ruleBuilder = SamplingRule.newBuilder();
			ruleBuilder.copyOnWrite();
			SamplingRule rule = (SamplingRule) ruleBuilder.instance;
			rule.bitField |= 1;
			rule.minIntervalMillis = interval;
			ruleBuilder.copyOnWrite();
			rule = (SamplingRule) ruleBuilder.instance;
			rule.bitField |= 2;
			rule.samplingRate = samplingRate;
			interstitialRule = (SamplingRule) ruleBuilder.build();
		}

		// Interval and Sampling rate for the offer wall
		// If a predefined sampling rule exists for the interstial use that, otherwise use remoteconfig
		SamplingRule offerWallRule;
		if ((event.bitField & 4) == 4) {
			offerWallRule = event.offerWallRule;
			if (offerWallRule == null) {
				offerWallRule = SamplingRule.DEFAULT_INSTANCE;
			}
		} else {
			// Offer-wall fallback: offerwall defaults to 86400 s, which gives 86400000 ms.
			// intshsam gives the sampling rate, default 1.0.
			long interval = RemoteConfigHolder.getInt(86400, "offerwall") * 1000L;

			double samplingRate = RemoteConfigHolder.getDouble("intshsam", 1.0);

			ProtoBase.Builder ruleBuilder = SamplingRule.newBuilder();
			ruleBuilder.copyOnWrite();
			SamplingRule rule = (SamplingRule) ruleBuilder.instance;
			rule.bitField |= 1;
			rule.minIntervalMillis = interval;
			ruleBuilder.copyOnWrite();
			rule = (SamplingRule) ruleBuilder.instance;
			rule.bitField |= 2;
			rule.samplingRate = samplingRate;
			offerWallRule = (SamplingRule) ruleBuilder.build();
		}

		double offerProb;
		// Bit 8 marks skipRate as present. Otherwise iskip from remote config, default 0.0, is
		// passed to show as the offer-wall probability.
		if ((event.bitField & 8) == 8) {
			offerProb = event.skipRate;
		} else {
			offerProb = RemoteConfigHolder.getDouble("iskip", 0.0);
		}

		OfferWallSource source;
		// Only the comeback and activity-started types have a source. Any other type logs an error
		// and passes a null source on.
		switch (InterstitialEvent.typeOrdinal(event.getType())) {
			case 0:
				source = OfferWallSource.USER_COMEBACK_INTERSTITIAL_EVENT;
				break;
			case 1:
				source = OfferWallSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT;
				break;
			default:
				Logger.error(
						"Missing OfferWallSource for InterstitialEventType ".concat(
								EnumNames.nameOf(event.getType()))
				);
				source = null;
		}

		// The builder is bound to the unwrapped activity and prepared while its lock is held. show
		// is then called outside the lock.
		InterstitialBuilder builder = new InterstitialBuilder(new InterstitialOptions(options), interstitialRule, null, false);
		synchronized (builder) {
			Activity unwrapped = UiUtils.findActivity(activity);
			Activity previous = builder.activity;
			Logger.check("InterstitialBuilder used with multiple activities",
					previous == null || previous == unwrapped);
			builder.activity = unwrapped;
			builder.prepare();
		}
		boolean shown = builder.show(activity, offerWallRule, offerProb, source);
		if (shown) {
			lastShownTime = SystemClock.elapsedRealtime();
		}
		return shown;
	}

}
