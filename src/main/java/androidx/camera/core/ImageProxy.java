package androidx.camera.core;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * An image with its planes, crop rect and metadata.
 */
public interface ImageProxy extends AutoCloseable {

    /**
     * Returns the image pixel format.
     *
     * @return The image format
     */
    int getFormat();

    /**
     * Full image height; getCropRect may select a smaller region.
     */
    int getHeight();

    /**
     * Full image width; getCropRect may select a smaller region.
     */
    int getWidth();

    /**
     * Gets the timestamp associated with this image.
     *
     * @return The timestamp
     */
    long getTimestamp();

    /**
     * Sets the crop rect for this image.
     *
     * @param rect the rectangle {@link Rect} containing the region of the image to keep.
     */
    void setCropRect(Rect rect);

    /**
     * A sample in a plane sits at row * rowStride + column * pixelStride. For example, row 2 and
     * column 3 with rowStride 640 and pixelStride 2 gives byte 1286.
     */
    Plane[] getPlanes();

    /**
     * Returns an object with metadata properties for the current image.
     *
     * @return The ImageInfo associated with the current frame.
     */
    ImageInfo getImageInfo();

    /**
     * Returns the underlying {@link Image}.
     */
    Image getImage();

    /**
     * Returns the {@link Rect} that represents the cropped image region.
     *
     * @return The rectangle that represents the cropped image region.
     */
    Rect getCropRect();

    /**
     * A plane of image data with its buffer layout.
     */
    interface Plane {
        /**
         * Returns the row stride of this plane.
         *
         * @see android.media.Image.Plane#getRowStride
         */
        int getRowStride();

        /**
         * Returns the pixel stride of this plane.
         *
         * @see android.media.Image.Plane#getPixelStride
         */
        int getPixelStride();

        /**
         * Returns the byte buffer of this plane.
         *
         * @see android.media.Image.Plane#getBuffer
         */
        ByteBuffer getBuffer();

    }
}
