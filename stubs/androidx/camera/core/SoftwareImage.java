// Stand-in for CameraX (androidx.camera:camera-core, not served here): one YUV_420_888 frame of the software
// camera, both as the ImageProxy analyzers get and as the android.media.Image behind it.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

final class SoftwareImage implements ImageProxy {
    private final int width;
    private final int height;
    private final long timestamp = System.nanoTime();
    private final YuvPlane[] planes;
    private final Image image;
    private Rect cropRect;

    /** Converts ARGB pixels to planar YUV 4:2:0 (BT.601). */
    SoftwareImage(int[] argb, int width, int height) {
        this.width = width;
        this.height = height;
        this.cropRect = new Rect(0, 0, width, height);
        int cw = width / 2, ch = height / 2;
        byte[] y = new byte[width * height], u = new byte[cw * ch], v = new byte[cw * ch];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            y[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
            int row = i / width, col = i % width;
            if (row % 2 == 0 && col % 2 == 0 && row / 2 < ch && col / 2 < cw) {
                int j = (row / 2) * cw + col / 2;
                u[j] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                v[j] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
            }
        }
        planes = new YuvPlane[] {new YuvPlane(y, width), new YuvPlane(u, cw), new YuvPlane(v, cw)};
        image = new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return SoftwareImage.this.width; }
            @Override public int getHeight() { return SoftwareImage.this.height; }
            @Override public long getTimestamp() { return timestamp; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() {}
        };
    }

    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getHeight() { return height; }
    @Override public int getWidth() { return width; }
    @Override public long getTimestamp() { return timestamp; }
    @Override public void setCropRect(Rect rect) { cropRect = rect; }
    @Override public Plane[] getPlanes() { return planes; }
    @Override public Rect getCropRect() { return cropRect; }
    @Override public Image getImage() { return image; }
    /**
     * close() does nothing here, so the planes stay readable afterwards, unlike
     * android.media.Image, which throws IllegalStateException when used after close.
     */
    @Override public void close() {}

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override public long getTimestamp() { return timestamp; }
            // The tag is always null here, so no capture request tag comes back with these frames.
            @Override public Object getTag() { return null; }
        };
    }

    private static final class YuvPlane extends Image.Plane implements ImageProxy.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        YuvPlane(byte[] data, int rowStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }
}
