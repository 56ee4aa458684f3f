// Stand-in for Play services vision (com.google.android.gms:play-services-vision, not served here; its engine
// is a Play services module). It finds one face as the skin-coloured region of an NV21 frame: pixels whose
// chroma lies in the usual skin range, when they cover enough of the frame and fill their bounding box like
// a face does. The result is turned by the frame's rotation into upright coordinates.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class FaceDetector {
    public static final int NO_LANDMARKS = 0;
    public static final int CONTOUR_LANDMARKS = 2;
    public static final int FAST_MODE = 0;
    public static final int SELFIE_MODE = 2;

    private FaceDetector() {}

    /**
     * Returns at most one face, always under key 0; the library can return several, each keyed by
     * its face id.
     */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        int w = frame.metadata.width, h = frame.metadata.height;
        ByteBuffer nv21 = frame.imageData;
        int minX = w, minY = h, maxX = -1, maxY = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int vu = w * h + (y / 2) * w + (x / 2) * 2;
                int luma = nv21.get(y * w + x) & 0xff, cr = nv21.get(vu) & 0xff, cb = nv21.get(vu + 1) & 0xff;
                if (luma > 60 && cr >= 133 && cr <= 173 && cb >= 77 && cb <= 127) {
                    count++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        float bw = maxX - minX + 1, bh = maxY - minY + 1;
        if (count < w * h / 100 || count < 0.5f * bw * bh || bw > 2 * bh || bh > 2 * bw) {
            return faces;
        }
        float cx = (minX + maxX + 1) / 2f, cy = (minY + maxY + 1) / 2f;
        switch (frame.metadata.rotation) {
            case 1: faces.append(0, new Face(new PointF(h - cy, cx), bh, bw)); break;
            case 2: faces.append(0, new Face(new PointF(w - cx, h - cy), bw, bh)); break;
            case 3: faces.append(0, new Face(new PointF(cy, w - cx), bh, bw)); break;
            default: faces.append(0, new Face(new PointF(cx, cy), bw, bh));
        }
        return faces;
    }

    /** Detector settings; the stand-in has one mode and ignores them. */
    public static class Builder {
        public Builder(Context context) {}

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
