/*
 * Immutable, serializable options for one interstitial: analytics label, ad type, theme, screen
 * type and ad id. The AdRequest constructor copies the label, screen type and ad id, but always
 * sets type and theme to SMART. The copy constructor keeps every field except the label, which it
 * replaces.
 */
package app.banner;

import android.util.Log;

import java.io.Serializable;

import app.api.AdId;
import app.ads.AdRequest;
import app.core.Logger;

public final class InterstitialOptions implements Serializable {

	public final String customAnalytics;
	public final AdRequest.AdType type;
	public final AdRequest.AdTheme theme;
	public final AdRequest.ScreenType screenType;
	public final AdId adId;

	public InterstitialOptions() {
		this(null);
	}

	public InterstitialOptions(AdRequest options) {
		if (options == null) {
			options = new AdRequest();
		}

		this.customAnalytics = options.customAnalytics;
		this.type = AdRequest.AdType.SMART;
		this.theme = AdRequest.AdTheme.SMART;
		this.screenType = options.screenType;
		this.adId = options.adId;
	}

	public InterstitialOptions(InterstitialOptions options, String customAnalytics) {
		this.customAnalytics = customAnalytics;
		this.type = options.type;
		this.theme = options.theme;
		this.screenType = options.screenType;
		this.adId = options.adId;
	}

	/**
	 * An id not marked as interstitial is replaced by null, with a warning logged and an error
	 * line written to logcat. A null id is returned unchanged.
	 */
	public static AdId validateAdId(AdId adId) {
		if (adId != null && !adId.isInterstitial) {
			String message = "Ad id '" + adId + "' is not an interstitial id. Using no ad id instead.";
			Logger.warn(message);
			Log.println(Log.ERROR, "AppBrain", message);
			adId = null;
		}
		return adId;
	}

	@Override
	public final String toString() {
		return "InterstitialOptions{" +
				"customAnalytics='" + customAnalytics + '\'' +
				", type=" + type +
				", theme=" + theme +
				", screenType=" + screenType +
				", adId=" + adId +
				'}';
	}

}
