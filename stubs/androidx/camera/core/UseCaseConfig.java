// Stand-in for CameraX (androidx.camera:camera-core, not served here): settings of a use case.
package androidx.camera.core;

import android.os.Handler;
import android.util.Rational;
import android.util.Size;

public class UseCaseConfig {
    CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
    int targetRotation;
    Rational targetAspectRatio;
    Size targetResolution = new Size(640, 480);
    Handler callbackHandler;

    public CameraX.LensFacing getLensFacing() {
        return lensFacing;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<C extends UseCaseConfig, B extends Builder<C, B>> {
        final C config;

        Builder(C config) {
            this.config = config;
        }

        public B setLensFacing(CameraX.LensFacing lensFacing) {
            config.lensFacing = lensFacing;
            return (B) this;
        }

        public B setTargetRotation(int rotation) {
            config.targetRotation = rotation;
            return (B) this;
        }

        public B setTargetAspectRatio(Rational aspectRatio) {
            config.targetAspectRatio = aspectRatio;
            return (B) this;
        }

        public B setTargetResolution(Size resolution) {
            config.targetResolution = resolution;
            return (B) this;
        }

        /**
         * Returns the builder's own config object, so later setters still change it; CameraX
         * copies the options into a new config on each build.
         */
        public C build() {
            return config;
        }
    }
}
