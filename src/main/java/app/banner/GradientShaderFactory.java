/*
 * Supplies a ShapeDrawable with a vertical linear gradient sized to the shape's height.
 */
package app.banner;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final int[] colors;

    public GradientShaderFactory(final int[] colors) {
        this.colors = colors;
    }

    @Override
    public Shader resize(final int w, final int h) {
        // With null positions the colours are spread evenly from top to bottom, and CLAMP extends
        // the end colours past that range.
        final Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, h, this.colors, null, Shader.TileMode.CLAMP);
        return shader;
    }
}
