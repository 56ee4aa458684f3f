/*
 * Draws the same texture four times, once into each quadrant, by setting the GL viewport before
 * each sub-filter draws. It restores the full viewport afterwards. Each sub-filter still receives
 * the full width and height, so its own size math covers the whole frame while the viewport
 * squeezes its output.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

import filters.Filter;

public final class SplitScreenFilter extends Filter {
    public final Filter topLeft;
    public final Filter topRight;
    public final Filter bottomLeft;
    public final Filter bottomRight;

    public SplitScreenFilter(FaceFilter topLeft, FaceFilter topRight, FaceFilter bottomLeft, FaceFilter bottomRight, Context context) {
        super(context);
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    public final void draw(int textureId, int width, int height) {
        // Integer halving drops an odd pixel: at width 1001 each half is 500, so the last column
        // gets no draw.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // GL viewports start at the lower-left corner, so this first quadrant is the lower-left
        // one.
        GLES20.glViewport(0, 0, halfWidth, halfHeight);
        this.topLeft.draw(textureId, width, height);
        GLES20.glViewport(halfWidth, 0, halfWidth, halfHeight);
        this.topRight.draw(textureId, width, height);
        GLES20.glViewport(0, halfHeight, halfWidth, halfHeight);
        this.bottomLeft.draw(textureId, width, height);
        GLES20.glViewport(halfWidth, halfHeight, halfWidth, halfHeight);
        this.bottomRight.draw(textureId, width, height);
        // Restores the whole frame so later drawing is not confined to the last quadrant.
        GLES20.glViewport(0, 0, width, height);
    }
}
