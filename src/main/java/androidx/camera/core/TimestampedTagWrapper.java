/*
 * Turns a Camera2 capture result into ImageInfo by forwarding timestamp and tag reads; nothing is
 * cached, so each call reflects the delegate at that moment.
 */
package androidx.camera.core;

import androidx.camera.camera2.impl.Camera2CameraCaptureResult;

/**
 * Wraps a timestamped, tagged source to implement {@link ImageInfo}.
 */
public final class TimestampedTagWrapper implements ImageInfo {

    public final CameraCaptureResult delegate;

    public TimestampedTagWrapper(Camera2CameraCaptureResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public Object getTag() {
        return delegate.getTag();
    }
}
