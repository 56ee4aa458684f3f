// Stand-in for CameraX (androidx.camera:camera-core, not served here): analysis settings.
package androidx.camera.core;

import android.os.Handler;

public final class ImageAnalysisConfig extends UseCaseConfig {
    ImageAnalysis.ImageReaderMode imageReaderMode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

    public static final class Builder extends UseCaseConfig.Builder<ImageAnalysisConfig, Builder> {
        public Builder() {
            super(new ImageAnalysisConfig());
        }

        public Builder setCallbackHandler(Handler handler) {
            config.callbackHandler = handler;
            return this;
        }

        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            // The mode is stored, but ImageAnalysis here does not read it.
            config.imageReaderMode = mode;
            return this;
        }
    }
}
