/*
 * Static helpers for image URL size suffixes, range checks on codes, size sums, reading a binder
 * wrapper from a parcel and string joining. As a component factory it hands out the shared UI
 * executor. As a version extractor it reports the app's minimum SDK level.
 */
package androidx.camera.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzgza;
import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class CompatServiceComponent implements ComponentFactory, LibraryVersionComponent.VersionExtractor<Context> {

    // Maps a size mode (1..4) to its image URL size suffix format.
    public static String sizeSuffixFormat(int mode) {
        // Example: mode 2 gives "=w%d", which String.format with 640 turns into "=w640"; modes
        // outside 1..4 reach the default branch, and throwing null raises a NullPointerException.
        switch (mode) {
            case 1:
                return "=s%d";
            case 2:
                return "=w%d";
            case 3:
                return "=h%d";
            case 4:
                return "=s%d-c";
            default:
                throw null;
        }
    }

    // Returns the value when it lies in 1..5, else throws.
    public static int requireValidType(int value) {
        // Both bounds are inclusive: 1 and 5 pass, while 0 and 6 throw a NullPointerException.
        if (value < 1 || value > 5) {
            throw null;
        }
        return value;
    }

    // Returns the value when it lies in 1..5, else throws.
    public static int requireValidMode(int value) {
        if (value < 1 || value > 5) {
            throw null;
        }
        return value;
    }

    public static int sumWithAdsSize(int value, int first, int second) {
        // The library size for value is added to the two counts in int arithmetic, so a very large
        // total wraps negative.
        return zzgza.zzz(value) + first + second;
    }

    public static int sumWithClearcutSize(int value, int first, int second, int third) {
        return zzbn.zzt(value) + first + second + third;
    }

    // Reads a strong binder as a wrapper and recycles the parcel.
    public static IObjectWrapper readWrapperAndRecycle(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The binder is read before recycling, and the caller must not touch the parcel once it
        // has been recycled.
        parcel.recycle();
        return wrapper;
    }

    public static String concatPair(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    @Override
    public Object create(ComponentContainer cc) {
        // Each call returns the same shared instance, not a new executor.
        return UiExecutor.INSTANCE;
    }

    @Override
    public String extract(Context context) {
        final ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null) {
            return "";
        }

        // minSdkVersion exists on ApplicationInfo only from API 24, so older devices get an empty
        // string, the same as when there is no application info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(appInfo.minSdkVersion);
        } else {
            return "";
        }
    }
}
