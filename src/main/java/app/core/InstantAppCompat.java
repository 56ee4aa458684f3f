/*
 * On Android O and later, answers the instant-app check with PackageManager.isInstantApp instead
 * of looking for a runtime class.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
public class InstantAppCompat extends DisplayCompat {
    @Override
    public boolean hasInstantAppRuntime(Context context) {
        return PackageHelper.getPackageManager().isInstantApp();
    }
}
