/*
 * Static helpers that pass an activity permission request, an audio track's preferred output
 * device and a layout builder's text direction straight to the platform calls.
 */
package androidx.camera.core;

import android.app.Activity;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class ApiHelper {

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The permission result comes back with this same fixed request code, so the code that
        // handles it must check for 12345.
        activity.requestPermissions(permissions, 12345/*requestCode*/);
    }

    public static void setPreferredDevice(AudioTrack audioTrack, AudioDeviceInfo deviceInfo) {
        audioTrack.setPreferredDevice(deviceInfo);
    }

    public static void setTextDirection(StaticLayout.Builder builder,
            TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
