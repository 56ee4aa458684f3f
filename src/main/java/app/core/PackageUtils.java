package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hashing.ByteHasher;

/**
 * This class provides useful utility methods to identify installed packages.
 */
public final class PackageUtils {

  public static final List<String> knownPrefixes = Collections.unmodifiableList(
      Arrays.asList("com.appspot.swisscodemonkeys.", "com.zalnonex.", "com.appbrain.",
          "com.swiss_codemonkeys."));

  /**
   * The first matching prefix in list order wins. Returns null when none match.
   */
  public static String stripKnownPrefix(String packageName) {
    for (String prefix : knownPrefixes) {
      if (packageName.startsWith(prefix)) {
        return packageName.substring(prefix.length());
      }
    }
    return null;
  }

  /**
   * Retrieves the version code of the specified package. For the Play Store package the version
   * code is negated if none of its signing certificates matches the expected one.
   *
   * @param packageName package to retrieve a version code for
   * @return version code of the package, or -1 if the package info could not be retrieved
   */
  public static int getVersionCode(String packageName) {
    PackageInfo packageInfo;
    try {
      boolean isPlayStore = packageName.equals("com.android.vending");
      boolean trusted = false;
      // For the Play Store, signing info is requested through the newer signing-certificate flag
      // from SDK 28 and the older signatures flag before that. Other packages use no flags.
      int flags = isPlayStore ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
          ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES : 0;
      packageInfo = PackageHelper.getPackageManager().getPackageInfo(packageName, flags);
      if (isPlayStore) {
        Signature[] apkContentsSigners;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // With several signers, the current set is checked; with one, the whole certificate
          // history is checked, so a rotated key still matches.
          if (packageInfo.signingInfo.hasMultipleSigners()) {
            apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
          } else {
            apkContentsSigners = packageInfo.signingInfo.getSigningCertificateHistory();
          }
        } else {
          apkContentsSigners = packageInfo.signatures;
        }
        for (Signature signature : apkContentsSigners) {
          if ("zen2II1nK1Sx2swLcCn16w".equals(
              Base64.encodeToString(ByteHasher.digest(signature.toByteArray()),
              Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))) {
            trusted = true;
            break;
          }
        }
        int versionCode = packageInfo.versionCode;
        // A negative result marks a Play Store package whose certificates did not match.
        return trusted ? versionCode : -versionCode;
      }
    } catch (Throwable th) {
      th.printStackTrace();
      // Any failure, including missing signing info, yields -1.
      packageInfo = null;
    }
    if (packageInfo == null) {
      return -1;
    }
    return packageInfo.versionCode;
  }
}
