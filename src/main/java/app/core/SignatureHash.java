/*
 * Computes, on first access to SignatureHolder.signature, a URL-safe Base64 digest of the app's
 * signing certificate without padding or line breaks. The holder's static initializer runs once
 * when the class is first used. It leaves the value null if anything throws or if the app does not
 * have exactly one signature.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import hashing.ByteHasher;

public final class SignatureHash {
    public static final int NO_VALUE = 0;

    public static final class SignatureHolder {
        static {
            String encoded = null;
            try {
                Context appContext = AppContext.getAppContext();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = PackageHelper.getPackageManager().getPackageInfo(appContext.getPackageName(), flags);
                if (packageInfo != null) {
                    Signature[] signatures = packageInfo.signatures;
                    // Zero signatures or more than one leave the value null.
                    if (signatures != null && signatures.length != NO_VALUE && signatures.length <= 1)
                        encoded = Base64.encodeToString(ByteHasher.digest(signatures[0].toByteArray()), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                }
            } catch (Exception ignore) {}
            signature = encoded;
        }

        public static final String signature;
    }
}
