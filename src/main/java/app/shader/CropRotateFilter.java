/*
 * Draws a texture through a wrapped renderer filter with a fixed 180° rotation, a flip and
 * center-crop scaling. Each draw recomputes vertex and texture coordinates into two direct buffers
 * allocated once in the constructor. It then gives them to the renderer after telling it the
 * output size. frameWidth and frameHeight are overwritten on every draw; the 500 defaults only
 * hold until the first call.
 */
package app.shader;

import android.content.Context;

import filters.Filter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;
import kotlin.jvm.internal.Intrinsics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class CropRotateFilter extends Filter implements NamedFilter {
    /**
     * Four x,y corners of a full-clip-space quad in triangle-strip order.
     */
    public static final float[] VERTEX_COORDS = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public final Rotation rotation;
    public final GPUImage.ScaleType scaleType;
    public final String name;
    public final GPUImageFilter renderer;
    public final FloatBuffer texCoordBuffer;
    public final FloatBuffer vertexBuffer;
    public int frameWidth;
    public int frameHeight;
    public final boolean flip;

    public CropRotateFilter(Context context, String name, GPUImageFilter renderer) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.name = name;
        this.renderer = renderer;
        this.frameWidth = 500;
        this.frameHeight = 500;
        this.rotation = Rotation.ROTATION_180;
        this.flip = true;
        this.scaleType = GPUImage.ScaleType.CENTER_CROP;
        // 8 floats * 4 bytes = 32 bytes of native-order direct memory; the texture buffer below
        // gets the same size because it also holds 8 floats.
        FloatBuffer vertices = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(vertices, "asFloatBuffer(...)");
        this.vertexBuffer = vertices;
        ((Buffer) vertices.put(VERTEX_COORDS)).position(0);
        FloatBuffer texCoords = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(texCoords, "asFloatBuffer(...)");
        this.texCoordBuffer = texCoords;
    }

    /**
     * Any nonzero first argument returns 1 - coord, zero returns coord, so with crop 0.1 a corner
     * at 0 moves to 0.1 and one at 1 moves to 0.9, pulling each edge inward.
     */
    public static float flipCoord(float flip, float coord) {
        return flip != 0.0f ? 1 - coord : coord;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void draw(int texId, int width, int height) {
        GPUImageFilter renderer = this.renderer;
        // Initializes the wrapped renderer on first use, on the thread that draws.
        renderer.ifNeedInit();
        this.frameHeight = height;
        this.frameWidth = width;
        float widthF = width;
        float heightF = height;
        float outputWidth;
        float outputHeight;
        // Only 90° and 270° swap the output sides; with the fixed 180° rotation the output keeps
        // width and height.
        if (this.rotation != Rotation.ROTATION_270 && this.rotation != Rotation.ROTATION_90) {
            outputWidth = widthF;
            outputHeight = heightF;
        } else {
            outputWidth = heightF;
            outputHeight = widthF;
        }
        // With sides unswapped scale is 1, both ratios are 1 and the crop is 0. For 90° at
        // 1000x500 the output is 500x1000, scale = max(0.5, 2) = 2, scaled 2000x1000, ratioWidth =
        // 4, ratioHeight = 1, so cropX = (1 - 0.25) / 2 = 0.375 and cropY = 0.
        float scale = Math.max(outputWidth / widthF, outputHeight / heightF);
        int scaledWidth = Math.round(this.frameWidth * scale);
        int scaledHeight = Math.round(this.frameHeight * scale);
        float ratioWidth = scaledWidth / outputWidth;
        float ratioHeight = scaledHeight / outputHeight;
        float[] VERTEX_COORDS = CropRotateFilter.VERTEX_COORDS;
        Rotation rotation = this.rotation;
        Intrinsics.checkNotNull(rotation);
        float[] coords = TextureRotationUtil.getRotation(rotation, this.flip, false);
        if (this.scaleType == GPUImage.ScaleType.CENTER_CROP) {
            // Crop the texture coordinates so the image fills the output
            float divisor = 2;
            float cropX = (1 - 1 / ratioWidth) / divisor;
            float cropY = (1 - 1 / ratioHeight) / divisor;
            coords = new float[]{flipCoord(coords[0], cropX), flipCoord(coords[1], cropY), flipCoord(coords[2], cropX), flipCoord(coords[3], cropY), flipCoord(coords[4], cropX), flipCoord(coords[5], cropY), flipCoord(coords[6], cropX), flipCoord(coords[7], cropY)};
        } else {
            // Other scale types leave the texture whole and shrink the quad instead, dividing the
            // static coordinates into a new array so VERTEX_COORDS itself is untouched.
            VERTEX_COORDS = new float[]{VERTEX_COORDS[0] / ratioHeight, VERTEX_COORDS[1] / ratioWidth, VERTEX_COORDS[2] / ratioHeight, VERTEX_COORDS[3] / ratioWidth, VERTEX_COORDS[4] / ratioHeight, VERTEX_COORDS[5] / ratioWidth, VERTEX_COORDS[6] / ratioHeight, VERTEX_COORDS[7] / ratioWidth};
        }
        // clear then put overwrites from the start, and position(0) lets the renderer read all
        // eight values.
        FloatBuffer vertexBuffer = this.vertexBuffer;
        ((Buffer) vertexBuffer).clear();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
        FloatBuffer texCoordBuffer = this.texCoordBuffer;
        ((Buffer) texCoordBuffer).clear();
        ((Buffer) texCoordBuffer.put(coords)).position(0);
        // The renderer is told the output size before it draws with the new buffers.
        renderer.onOutputSizeChanged(width, height);
        renderer.onDraw(texId, vertexBuffer, texCoordBuffer);
    }
}
