/*
 * Paints a tiled diagonal-stripe background with a filled highlight-coloured shape along its
 * bottom edge. The constructor renders one stripe tile into a bitmap and repeats it through a
 * shader. setBounds rebuilds the shape's path for the new size, so it must run before draw.
 */
package app.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import app.dispatch.DpUtil;
import app.graphics.BasePaintDrawable;

public final class ZigzagBorderDrawable extends BasePaintDrawable {
    public final BannerTheme.Density density;

    public final Paint strokePaint;

    public Path path;

    public ZigzagBorderDrawable(final int backgroundColor, final int zigzagColor, final BannerTheme.BannerStyle bannerStyle, final BannerTheme.Density density) {
        this.density = density;

        // The tile is a 4dp square, and its stripes are one fifth of its width.
        final int size = DpUtil.dpToPx(4.0f);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        paint.setColor(zigzagColor);
        paint.setStrokeWidth(bitmap.getWidth() / 5.0f);

        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // The main diagonal plus two copies shifted by a tile width cover the corners, so stripes
        // join across repeated tiles.
        canvas.drawLine(0.0f, bitmap.getWidth(), bitmap.getWidth(), 0.0f, paint);
        canvas.drawLine(-bitmap.getWidth(), bitmap.getWidth(), bitmap.getWidth(), -bitmap.getWidth(), paint);
        canvas.drawLine(0.0f, 2*bitmap.getWidth(), 2*bitmap.getWidth(), 0.0f, paint);

        this.paint = new Paint();
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(bannerStyle.colors.highlight);
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawPaint(this.paint);
        canvas.drawPath(this.path, this.strokePaint);
    }

    @Override
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        super.setBounds(left, top, right, bottom);

        this.path = new Path();
        this.path.moveTo(left, bottom);
        // Sweeping -180 degrees from 180 traces the lower half of an oval that reaches 30 scaled
        // units past each side and 50 above the top. That arc dips to two thirds of the height and
        // joins the start point by a line.
        this.path.arcTo(new RectF(left - this.density.scale(30.0f), top - this.density.scale(50.0f), right + this.density.scale(30.0f), top + ((bottom - top) * 2 / 3)), 180.0f, -180.0f);
        // Closing along the bottom edge encloses the area under the arc, which the default fill
        // style paints.
        this.path.lineTo(right, bottom);
        this.path.lineTo(left, bottom);
    }
}
