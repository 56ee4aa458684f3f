// Stand-in for CameraX (androidx.camera:camera-core, not served here): preview settings.
package androidx.camera.core;

public final class PreviewConfig extends UseCaseConfig {
    public static final class Builder extends UseCaseConfig.Builder<PreviewConfig, Builder> {
        public Builder() {
            super(new PreviewConfig());
        }
    }
}
