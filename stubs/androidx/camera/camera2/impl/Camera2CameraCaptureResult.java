// Stand-in for CameraX's camera2 capture result (androidx.camera:camera-camera2, not served): the tag and sensor
// timestamp a capture request came back with.
package androidx.camera.camera2.impl;

import androidx.camera.core.CameraCaptureResult;

public final class Camera2CameraCaptureResult implements CameraCaptureResult {
    private final Object tag;
    private final long timestamp;

    /**
     * Takes the values directly, unlike CameraX's class, which reads them from a camera2
     * CaptureResult.
     */
    public Camera2CameraCaptureResult(Object tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Object getTag() {
        return tag;
    }
}
