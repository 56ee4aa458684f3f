// Stand-in for CameraX (androidx.camera:camera-core, not served here): the preview use case. When started,
// and again when its target rotation changes, it hands its listener the camera's SurfaceTexture with the
// buffer size and the rotation that makes the picture upright.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.util.Size;

public class Preview extends UseCase {
    private OnPreviewOutputUpdateListener listener;
    private SurfaceTexture surfaceTexture;

    public Preview(PreviewConfig config) {
        super(config);
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    void start() {
        super.start();
        // Nothing ever draws into this texture here, unlike CameraX, which streams camera frames
        // into it.
        if (surfaceTexture == null) surfaceTexture = new SurfaceTexture(0);
        sendOutput();
    }

    @Override
    public void setTargetRotation(int rotation) {
        super.setTargetRotation(rotation);
        if (started) sendOutput();
    }

    private void sendOutput() {
        final PreviewOutput output = new PreviewOutput(surfaceTexture, config.targetResolution, rotationDegrees());
        mainHandler.post(() -> {
            if (listener != null) listener.onUpdated(output);
        });
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
        private final SurfaceTexture surfaceTexture;
        private final Size textureSize;
        private final int rotationDegrees;

        PreviewOutput(SurfaceTexture surfaceTexture, Size textureSize, int rotationDegrees) {
            this.surfaceTexture = surfaceTexture;
            this.textureSize = textureSize;
            this.rotationDegrees = rotationDegrees;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        public Size getTextureSize() {
            return textureSize;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }
}
