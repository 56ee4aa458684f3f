// Stand-in for CameraX (androidx.camera:camera-core, not served here): image analysis. While started it
// makes a YUV_420_888 frame of the scene about ten times a second and hands it to the analyzer on the
// callback handler's thread, closing it after analyze returns.
package androidx.camera.core;

import android.os.Handler;
import android.util.Size;

public class ImageAnalysis extends UseCase {
    private static final long FRAME_INTERVAL_MS = 100;
    private Analyzer analyzer;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            Analyzer current = analyzer;
            if (!started) return;
            if (current != null) {
                Size size = config.targetResolution;
                boolean front = config.lensFacing == CameraX.LensFacing.FRONT;
                int[] argb = CameraX.frame(size.getWidth(), size.getHeight(), front);
                try (SoftwareImage image = new SoftwareImage(argb, size.getWidth(), size.getHeight())) {
                    current.analyze(image, rotationDegrees());
                }
            }
            handler().postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config);
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    private Handler handler() {
        return config.callbackHandler != null ? config.callbackHandler : mainHandler;
    }

    @Override
    void start() {
        super.start();
        handler().removeCallbacks(nextFrame);
        handler().post(nextFrame);
    }

    @Override
    void stop() {
        super.stop();
        handler().removeCallbacks(nextFrame);
    }

    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }

    public enum ImageReaderMode { ACQUIRE_LATEST_IMAGE, ACQUIRE_NEXT_IMAGE }
}
