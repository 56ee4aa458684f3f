/*
 * Detects the most prominent face in camera frames and passes the result to registered callbacks.
 * analyze filters incoming frames, turns the rotation in degrees into quarter turns and calls
 * processFrame. processFrame repacks the frame's YUV planes into one NV21 array, wraps it in a
 * Vision Frame, runs the fast detector and notifies each listener. The AtomicBoolean shared by
 * both methods keeps at most one frame in progress, and frames arriving while it is set are
 * dropped. Two FrameTimeTrackers record how long the conversion and the detection take.
 */
package app.camera.filter;

import android.content.Context;
import android.util.SparseArray;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.SparseArrayKt;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.sequences.SequencesKt;

public final class FaceFrameAnalyzer implements ImageAnalysis.Analyzer {
    /**
     * Set by analyze before a frame is processed and cleared afterwards; while it is set, new
     * frames are skipped.
     */
    public final AtomicBoolean analyzing;
    public final FrameTimeTracker detectionTimer;
    public final FaceDetector fastDetector;
    public final FaceDetector landmarkDetector;
    /**
     * Each callback receives the frame, its rotation in quarter turns and the detected faces, in
     * insertion order, on the thread that runs analyze.
     */
    public final ArrayList<Function3<ImageProxy, Integer, List<? extends Face>, Unit>> listeners;
    public final FrameTimeTracker frameTimer;
    /**
     * When false, analyze returns without touching the frame.
     */
    public boolean enabled = true;

    public final void processFrame(ImageProxy imageProxy, int rotation) {
        this.frameTimer.startTime = System.currentTimeMillis();
        // Converts the three YUV planes into one NV21 buffer
        int width = imageProxy.getWidth();
        int height = imageProxy.getHeight();
        int ySize = width * height;
        int chromaSize = ySize / 4;
        // For a 640x480 frame, ySize is 307200 and chromaSize is 76800, so nv21 holds 460800
        // bytes: all Y bytes, then V/U pairs.
        byte[] nv21 = new byte[chromaSize * 2 + ySize];
        ByteBuffer yBuffer = imageProxy.getPlanes()[0].getBuffer();
        ByteBuffer uBuffer = imageProxy.getPlanes()[1].getBuffer();
        ByteBuffer vBuffer = imageProxy.getPlanes()[2].getBuffer();
        int yRowStride = imageProxy.getPlanes()[0].getRowStride();
        int offset;
        // With no row padding the Y plane copies in one bulk read; in both branches offset ends at
        // ySize, where the chroma bytes start.
        if (yRowStride == width) {
            yBuffer.get(nv21, 0, ySize);
            offset = ySize;
        } else {
            // Copies the Y plane row by row, skipping the row padding
            int position = yBuffer.position();
            for (offset = 0; offset < ySize; offset += width) {
                ((Buffer) yBuffer).position(position);
                yBuffer.get(nv21, offset, width);
                position += yRowStride;
            }
        }
        int vRowStride = imageProxy.getPlanes()[2].getRowStride();
        int vPixelStride = imageProxy.getPlanes()[2].getPixelStride();
        copyChroma: {
            // The bulk path needs pixel stride 2 and no row padding; U[0] equal to V[1] is only a
            // cheap first hint that the planes overlap.
            if (vPixelStride == 2 && vRowStride == width && uBuffer.get(0) == vBuffer.get(1)) {
                // Probes whether the U and V planes share memory
                byte saved = vBuffer.get(1);
                vBuffer.put(1, (byte) 0);
                // Writing 0 and then -1 into V[1] and seeing U[0] follow both times shows they are
                // one byte, so V already holds V,U,V,U in NV21 order.
                if (uBuffer.get(0) == 0) {
                    vBuffer.put(1, (byte) -1);
                    if (uBuffer.get(0) == (byte) 255) {
                        // The probed byte is restored before the bulk read, so the copy gets the
                        // real pixel value.
                        vBuffer.put(1, saved);
                        // V ends one byte before the last U, so that byte is read from U.
                        vBuffer.get(nv21, ySize, chromaSize * 2 - 1);
                        nv21[ySize + chromaSize * 2 - 1] = uBuffer.get(chromaSize * 2 - 2);
                        break copyChroma;
                    }
                }
                // The probe failed, so the byte is restored and the per-pixel copy below runs
                // instead.
                vBuffer.put(1, saved);
            }
            int chromaHeight = height / 2;
            for (int row = 0; row < chromaHeight; row++) {
                int chromaWidth = width / 2;
                for (int col = 0; col < chromaWidth; col++) {
                    // U and V are read at the same index, using V's strides for both; row 1, col 3
                    // with row stride 640 and pixel stride 2 gives 646.
                    int index = row * vRowStride + col * vPixelStride;
                    int next = offset + 1;
                    // NV21 puts V first, so V goes to offset and U to offset + 1.
                    nv21[offset] = vBuffer.get(index);
                    offset += 2;
                    nv21[next] = uBuffer.get(index);
                }
            }
        }
        int frameWidth = imageProxy.getWidth();
        int frameHeight = imageProxy.getHeight();
        Frame frame = new Frame();
        ByteBuffer data = ByteBuffer.wrap(nv21);
        if (data == null) {
            throw new IllegalArgumentException("Null image data supplied.");
        }
        // nv21 is 1.5 times width * height, so a frame built here passes this size check.
        if (data.capacity() < frameWidth * frameHeight) {
            throw new IllegalArgumentException("Invalid image data size.");
        }
        frame.imageData = data;
        Frame.Metadata metadata = frame.metadata;
        metadata.width = frameWidth;
        metadata.height = frameHeight;
        // Quarter turns 0 to 3, as computed in analyze.
        metadata.rotation = rotation;
        long timestamp = System.currentTimeMillis();
        frame.metadata.timestampMillis = timestamp;
        if (frame.imageData == null) {
            throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
        }
        // frameTimer covers only the NV21 conversion; detectionTimer below covers only the detect
        // call.
        this.frameTimer.recordElapsed();
        this.detectionTimer.startTime = System.currentTimeMillis();
        SparseArray<Face> detections = this.fastDetector.detect(frame);
        this.detectionTimer.recordElapsed();
        // Copies the SparseArray's values into a list in index order.
        List<Face> faceList = SequencesKt.toList(SequencesKt.asSequence(SparseArrayKt.valueIterator(detections)));
        for (Function3<ImageProxy, Integer, List<? extends Face>, Unit> listener : this.listeners) {
            listener.invoke(imageProxy, rotation, faceList);
        }
        this.analyzing.set(false);
    }

    @Override
    public final void analyze(ImageProxy imageProxy, int rotationDegrees) {
        if (listeners.isEmpty() || !this.enabled || imageProxy.getImage() == null) {
            return;
        }
        // getAndSet returns true when another frame is still in progress, and this frame is then
        // dropped.
        if (this.analyzing.getAndSet(true)) {
            return;
        }
        // Degrees to quarter turns
        int rotation;
        if (rotationDegrees == 90) {
            rotation = 1;
        } else if (rotationDegrees == 180) {
            rotation = 2;
        } else if (rotationDegrees == 270) {
            rotation = 3;
        } else {
            // Any other value, 0 included, means no rotation.
            rotation = 0;
        }
        // An IllegalStateException drops the frame quietly; other exceptions propagate after the
        // finally block runs.
        try {
            this.processFrame(imageProxy, rotation);
        }
        catch (IllegalStateException illegalStateException) {}
        finally {
            // Cleared even when processing throws, so later frames are not blocked.
            this.analyzing.set(false);
        }
    }

    public FaceFrameAnalyzer(Context context) {
        this.frameTimer = new FrameTimeTracker();
        this.listeners = new ArrayList<>();
        this.analyzing = new AtomicBoolean(false);
        this.detectionTimer = new FrameTimeTracker();
        // Both detectors report only the most prominent face and ignore faces below a relative
        // size of 0.5; this one uses selfie mode with contour landmarks.
        FaceDetector.Builder landmarkBuilder = new FaceDetector.Builder(context);
        landmarkBuilder.setProminentFaceOnly(true);
        landmarkBuilder.setMode(FaceDetector.SELFIE_MODE);
        landmarkBuilder.setLandmarkType(FaceDetector.CONTOUR_LANDMARKS);
        landmarkBuilder.setTrackingEnabled(false);
        landmarkBuilder.setMinFaceSize(0.5F);
        this.landmarkDetector = landmarkBuilder.build();
        // The detector processFrame uses: fast mode, no landmarks, no tracking.
        FaceDetector.Builder fastBuilder = new FaceDetector.Builder(context);
        fastBuilder.setProminentFaceOnly(true);
        fastBuilder.setMode(FaceDetector.FAST_MODE);
        fastBuilder.setLandmarkType(FaceDetector.NO_LANDMARKS);
        fastBuilder.setTrackingEnabled(false);
        fastBuilder.setMinFaceSize(0.5F);
        this.fastDetector = fastBuilder.build();
    }
}
