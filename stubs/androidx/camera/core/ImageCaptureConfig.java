// Stand-in for CameraX (androidx.camera:camera-core, not served here): still-capture settings.
package androidx.camera.core;

public final class ImageCaptureConfig extends UseCaseConfig {
    ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;

    public static final class Builder extends UseCaseConfig.Builder<ImageCaptureConfig, Builder> {
        public Builder() {
            super(new ImageCaptureConfig());
        }

        public Builder setCaptureMode(ImageCapture.CaptureMode captureMode) {
            // Stored only; ImageCapture here takes every picture the same way.
            config.captureMode = captureMode;
            return this;
        }
    }
}
