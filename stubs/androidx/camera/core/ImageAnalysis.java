// Stand-in for CameraX (androidx.camera:camera-core, not served here): image analysis. While started, its
// sensor thread makes a YUV_420_888 frame of the scene about ten times a second and hands it to the analyzer
// on the callback handler's thread, closing it after analyze returns; a frame still being analyzed makes the
// next one be dropped.
package androidx.camera.core;

import android.os.Handler;
import android.util.Size;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageAnalysis extends UseCase {
    private static final long FRAME_INTERVAL_MS = 100;
    private volatile Analyzer analyzer;
    private final AtomicBoolean inFlight = new AtomicBoolean();
    private Thread sensor;
    private final Runnable deliverFrame = () -> {
        Analyzer current = analyzer;
        if (started && current != null) {
            Size size = config.targetResolution;
            int[] argb = CameraX.frame(size.getWidth(), size.getHeight(), false);
            try (SoftwareImage image = new SoftwareImage(argb, size.getWidth(), size.getHeight())) {
                current.analyze(image, rotationDegrees());
            }
        }
        inFlight.set(false);
    };

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config);
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    void start() {
        super.start();
        final Handler handler = config.callbackHandler != null ? config.callbackHandler : mainHandler;
        sensor = new Thread(() -> {
            while (started) {
                // A frame whose slot is still taken is skipped whatever the reader mode, whereas
                // in CameraX ACQUIRE_NEXT_IMAGE queues frames for the analyzer instead of dropping
                // them.
                if (!inFlight.getAndSet(true)) handler.post(deliverFrame);
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException stopped) {
                    return;
                }
            }
        }, "ImageAnalysis sensor");
        sensor.start();
    }

    @Override
    void stop() {
        super.stop();
        if (sensor != null) sensor.interrupt();
    }

    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }

    public enum ImageReaderMode { ACQUIRE_LATEST_IMAGE, ACQUIRE_NEXT_IMAGE }
}
