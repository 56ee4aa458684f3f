/*
 * Reads app and device properties once, in the constructor, and exposes them as fields of the
 * static instance returned by get. Several lookups are wrapped so that a failure leaves a default
 * value instead of ending construction: an empty string, 0, -1 or null. Install ids and the
 * first-install time are deferred into LazyValue wrappers. The constructor ends by handing the new
 * object to a PrefetchTask on the background executor.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Caches the current device and app properties that are not expected to change at runtime.
 */
public final class AppProperties {
  /**
   * Carrier values from TelephonyManager, held as empty strings rather than null when a value is
   * unavailable or the lookup throws.
   */
  public static final class CarrierInfo {
    public final String networkCountry;
    public final String simCountry;
    public final String simOperator;

    public CarrierInfo(String networkCountry, String simCountry, String simOperator) {
      this.networkCountry = networkCountry;
      this.simCountry = simCountry;
      this.simOperator = simOperator;
    }
  }

  public static final class InstallIds {
    public final String primaryId;
    public final String secondaryId;

    public InstallIds(String primaryId, String secondaryId) {
      this.primaryId = primaryId;
      this.secondaryId = secondaryId;
    }
  }

  /**
   * Read by get, so it must be assigned before the first get call.
   */
  public static volatile AppProperties instance;
  public final String androidId;
  public final int memoryMb;
  public final boolean instant;
  public final int glEsVersion;
  public final String installer;
  public volatile String packageName;
  public final String trackingPackage;
  public final int versionCode;
  public final String locale;
  public final CarrierInfo carrier;
  /**
   * Stays -1 unless the manifest lookup in the constructor succeeds.
   */
  public int targetSdk = -1;
  public final LazyValue installIds;
  public final LazyValue playVersion;
  public final String flavor;
  public final int sdkRevision = 201;
  public final Bundle metaData;

  public AppProperties() {
    Context appContext = AppContext.getAppContext();
    this.packageName = appContext.getPackageName();
    Bundle bundle = null;
    try {
      // GET_META_DATA requests the manifest meta-data read below. If the lookup fails, targetSdk
      // stays -1 and metaData stays null.
      ApplicationInfo applicationInfo =
          PackageHelper.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
      this.targetSdk = applicationInfo.targetSdkVersion;
      bundle = applicationInfo.metaData;
    } catch (Exception e) {
      Logger.warn("initManifestData", e);
    }
    this.metaData = bundle;
    this.instant = BrowserCompat.getInstance().isInstantApp(appContext);
    // A package name that starts with one of PackageUtils.knownPrefixes keeps only the rest of the
    // name; other names are used whole. For example, prefix plus x.y becomes x.y, and x.y_instant
    // for an instant app.
    String withOutKnownPrefix = PackageUtils.stripKnownPrefix(this.packageName);
    String trackingName = withOutKnownPrefix != null ? withOutKnownPrefix : this.packageName;
    this.trackingPackage =
        this.instant ? trackingName + "_instant" : trackingName;
    // Only the language code is kept, for example en for an English locale, with no country part.
    this.locale = appContext.getResources().getConfiguration().locale.getLanguage();
    String androidId =
        Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), "android_id");
    if (androidId == null) {
      androidId = "";
    }
    this.androidId = androidId;
    String installerName = "";
    // simCountry starts as the same empty string, so it stays empty if the telephony lookup throws
    // before assigning it.
    String simCountry = installerName;
    try {
      installerName = PackageHelper.getPackageManager().getInstallerPackageName(this.packageName);
      if (installerName == null) {
        installerName = "";
      }
    } catch (Exception e) {
    }
    this.installer = installerName;
    this.flavor = this.metaData != null ? this.metaData.getString("flavor") : null;
    String networkCountry = "";
    // simOperatorName starts empty for the same reason and only changes when getSimOperator
    // returns non-null.
    String simOperatorName = networkCountry;
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) AppContext.getAppContext().getSystemService("phone");
      networkCountry = telephonyManager.getNetworkCountryIso();
      if (networkCountry == null) {
        networkCountry = "";
      }
      simCountry = telephonyManager.getSimCountryIso();
      if (simCountry == null) {
        simCountry = "";
      }
      String simOperator = telephonyManager.getSimOperator();
      if (simOperator != null) {
        simOperatorName = simOperator;
      }
    } catch (Exception e) {
    }
    this.carrier = new CarrierInfo(networkCountry, simCountry, simOperatorName);
    this.versionCode = PackageUtils.getVersionCode(this.packageName);
    int glVersion = 0;
    ActivityManager activityManager =
        (ActivityManager) appContext.getSystemService("activity");
    int totalMemoryMb = 0;
    try {
      if (activityManager != null) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes become whole MiB by integer division, for example 3221225472 bytes gives 3072.
        totalMemoryMb = (int) ((memoryInfo.totalMem / 1024) / 1024);
      }
    } catch (Throwable unused) {
    }
    this.memoryMb = totalMemoryMb;
    if (activityManager != null) {
      // The GL ES version is packed with the major version in the upper 16 bits and the minor
      // version in the lower 16, for example 0x30002 for 3.2.
      glVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
    }
    this.glEsVersion = glVersion;
    // The install ids are resolved on the first get rather than during construction.
    this.installIds = new LazyValue(new DeviceInfoSource());
    // getPlayVersion returns this value, and AnalyticsParams sends it as inst. The milliseconds
    // are divided by 1000 before the int cast.
    this.playVersion = new LazyValue(new Supplier() {
      @Override
      public final Object get() {
        // The app's first install time, in seconds since the epoch.
        return (int) (PackageHelper.getPackageInfo(packageName).firstInstallTime / 1000);
      }
    });

    // This is the last statement, so every field is already assigned when the task receives this
    // object.
    CoreExecutors.background.execute(new PrefetchTask(this));
  }

  public static AppProperties get() {
    if (instance == null) {
      throw new IllegalStateException("AppProperties.get() called before init()");
    }
    return instance;
  }

  /**
   * Unboxes the value held by the playVersion LazyValue.
   */
  public final int getPlayVersion() {
    return ((Integer) this.playVersion.get()).intValue();
  }
}
