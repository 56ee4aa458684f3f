/*
 * Holds the runtime permissions as one array, the form that permission requests and checks take.
 */
package camera;

import android.Manifest;

/** What the camera screen needs before it opens: the camera, and the microphone for video. */
public final class Permissions {
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
