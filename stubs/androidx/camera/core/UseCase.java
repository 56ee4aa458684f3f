// Stand-in for CameraX (androidx.camera:camera-core, not served here): a use case of the software camera.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

public abstract class UseCase {
    final UseCaseConfig config;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile boolean started;

    UseCase(UseCaseConfig config) {
        this.config = config;
    }

    void start() {
        started = true;
    }

    void stop() {
        started = false;
    }

    public void setTargetRotation(int rotation) {
        config.targetRotation = rotation;
    }

    int rotationDegrees() {
        return CameraX.rotationDegrees(config.lensFacing, config.targetRotation);
    }
}
