/*
 * Builds the query parameters that LifecycleHelper.buildUrl appends to a URL. They describe the
 * app, device, carrier, install source and referrer. Values come from the AppProperties instance,
 * Build constants and a few static holders. Most free-text values are URL-encoded here, because
 * buildUrl appends keys and values exactly as they are.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import cmn.ReferrerReceiver;
import cmn.UrlUtils;

import java.util.HashMap;

/**
 * Collects the app and device parameters that are appended to server URLs.
 */
public final class AnalyticsParams {

  /**
   * Builds the parameter map from the current app and device properties.
   */
  public static HashMap buildParams() {
    // AppProperties.get throws IllegalStateException if no instance has been assigned, so the
    // properties must be set up before any URL is built.
    AppProperties appProperties = AppProperties.get();
    HashMap map = new HashMap();
    map.put("scmid", ((AppProperties.InstallIds) appProperties.installIds.get()).primaryId);
    map.put("nscm", ((AppProperties.InstallIds) appProperties.installIds.get()).secondaryId);
    map.put("aid", appProperties.androidId);
    map.put("inst", Integer.toString(appProperties.getPlayVersion()));
    map.put("lang", UrlUtils.encode(appProperties.locale));
    map.put("sys", UrlUtils.encode(Build.VERSION.RELEASE));
    map.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
    AppProperties.CarrierInfo carrierInfo = appProperties.carrier;
    map.put("c1", carrierInfo.networkCountry);
    map.put("c2", carrierInfo.simCountry);
    map.put("model", UrlUtils.encode(Build.BRAND + " " + Build.DEVICE));
    map.put("hm", UrlUtils.encode(Build.MODEL));
    map.put("man", UrlUtils.encode(Build.MANUFACTURER));
    map.put("prod", UrlUtils.encode(Build.PRODUCT));
    map.put("ver", Integer.toString(appProperties.versionCode));
    map.put("installer", UrlUtils.encode(appProperties.installer));
    map.put("builddate", Integer.toString(20240506));
    String flavor = appProperties.flavor;
    // The flavor key is left out when the manifest has no flavor meta-data or the meta-data could
    // not be read, since AppProperties then holds null.
    if (!TextUtils.isEmpty(flavor)) {
      map.put("flavor", flavor);
    }
    String ref = ReferrerReceiver.retrieve();
    // With no stored referrer there is no ref key at all.
    if (ref != null) {
      // Referrers that already carry an encoded utm_source are passed on unchanged
      if (!ref.contains("utm_source%3D") && !ref.contains("utm_source%3d")) {
        ref = UrlUtils.encode(ref);
      }
      map.put("ref", ref);
    }
    map.put("appbrain", Integer.toString(appProperties.sdkRevision));
    map.put("play", Integer.toString(((Integer) UserAgentHolder.playStoreVersion.get()).intValue()));
    map.put("sig", String.valueOf(SignatureHash.SignatureHolder.signature));
    return map;
  }
}
