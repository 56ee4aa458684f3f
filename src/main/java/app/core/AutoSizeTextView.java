/*
 * Shrinks a TextView's text size so that its text fits the width and height the parent offers.
 * onMeasure first runs the normal measure. Unless the width, height spec and text match the last
 * pass, it then binary-searches between the default size and an 8 dp floor, using exceedsBounds to
 * lay the text out with a StaticLayout and check line count and height. The result is cached in
 * the last* fields, applied as a pixel size, and followed by a second measure. setTextSize moves
 * the upper bound, and setMaxLines keeps a copy of the line limit for the search.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import app.dispatch.DpUtil;

public final class AutoSizeTextView extends TextView {
    /**
     * Cache key and result of the last search; -1 and empty text mean no search has run yet.
     */
    public float lastTextSize = -1;
    public int lastWidth = -1;
    public int lastHeightSpec = -1;
    public String lastText = "";
    /**
     * Line limit used by the fit test, kept in step with the view's own limit by setMaxLines.
     */
    public int maxLines;
    /**
     * Upper bound of the search in pixels: the size last set through setTextSize, or the size at
     * construction.
     */
    public float defaultTextSize;

    /**
     * Returns true when the text at textSize, wrapped at width, needs more than maxLines lines or
     * is taller than height. It sets the size on the given paint, which is why onMeasure passes a
     * copy rather than the view's own paint.
     */
    public static boolean exceedsBounds(float textSize, TextPaint paint, String text, int width, int height, int maxLines) {
        paint.setTextSize(textSize);
        // Spacing multiplier 1 and extra 0 measure bare line heights, and includePad false leaves
        // out font padding.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (layout.getLineCount() > maxLines)
            return true;
        if (layout.getHeight() > height)
            return true;
        return false;
    }


    public AutoSizeTextView(Context context) {
        super(context);
        final int maxLines = 1;
        // Goes through the override below, so the maxLines field becomes 1 as well; END
        // ellipsizing cuts text that still won't fit at the floor size.
        this.setMaxLines(maxLines);
        this.setEllipsize(TextUtils.TruncateAt.END);
        // The size the view starts with becomes the search's upper bound.
        defaultTextSize = getTextSize();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the current size first; if the size chosen below differs, a second measure
        // follows at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textSize = defaultTextSize;
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width skips the search, and the default size is applied.
        if (parentWidth > 0) {
            String origText = this.getText().toString();
            // The same width, height limit and text reuse the size found last time.
            if (parentWidth == lastWidth && heightMeasureSpec == lastHeightSpec && origText.equals(lastText)) {
                textSize = lastTextSize;
            } else {
                lastWidth = parentWidth;
                lastHeightSpec = heightMeasureSpec;
                lastText = origText;

                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                // Only AT_MOST and EXACTLY bound the height; UNSPECIFIED leaves it unlimited, so
                // only the line count limits the fit.
                int parentHeight =
                        heightMode == MeasureSpec.AT_MOST
                                || heightMode == MeasureSpec.EXACTLY
                                ? MeasureSpec.getSize(heightMeasureSpec)
                                : Integer.MAX_VALUE;
                // Usable text area is the spec size minus the compound paddings, minus one more
                // pixel.
                int targetWidth = parentWidth - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight() - 1;
                int targetHeight = parentHeight - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom() - 1;
                // If the paddings leave no width, there is no search: the default size is kept and
                // cached.
                if (targetWidth > 0) {
                    String text = getText().toString();
                    int maxLines = this.maxLines;
                    textSize = defaultTextSize;
                    TextPaint textPaint = getPaint();
                    float leastTextSize = DpUtil.dpToPx(8.0f);
                    // The search measures with a copy of the view's paint, so the trial sizes
                    // leave the view's drawing untouched.
                    Paint shadowPaint = new Paint();
                    shadowPaint.set(textPaint);
                    TextPaint measurePaint = new TextPaint(shadowPaint);
                    measurePaint.setTypeface(getTypeface());

                    // Binary search for the largest size that still fits
                    if (exceedsBounds(textSize, measurePaint, text, targetWidth, targetHeight, maxLines)) {

                        // The upper bound always overflows and the lower bound is the answer.
                        // Example with default 40 and floor 16: 28 fits, so the floor becomes 28;
                        // 34 overflows, so the bound becomes 34; this repeats until the gap is at
                        // most 0.5.
                        while (true) {
                            // If even the floor never fits, the result is still the floor, and
                            // ellipsizing handles the rest.
                            if (textSize - leastTextSize <= 0.5f) {
                                textSize = leastTextSize;
                                break;
                            }
                            float size = (textSize + leastTextSize) / 2;
                            if (exceedsBounds(size, measurePaint, text, targetWidth, targetHeight, maxLines)) {
                                textSize = size;
                            } else {
                                leastTextSize = size;
                            }
                        }
                    }
                    // Sizes of 10 px and up are rounded down to whole pixels (23.7 becomes 23);
                    // smaller ones keep their fraction.
                    if (textSize >= 10) {
                        textSize = (float) Math.floor(textSize);
                    }
                }
                // Cached even when no search ran, so the next pass with the same inputs reuses the
                // same size.
                this.lastTextSize = textSize;
            }
        }
        // A change over 0.1 px goes through super.setTextSize, which skips this class's override,
        // so defaultTextSize and the cache stay as they are; the view is then measured again at
        // the new size.
        if (Math.abs(getTextSize() - textSize) > 0.1f) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Copy read by onMeasure's fit test.
        this.maxLines = maxLines;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // TextView routes this through the two-argument form, which also clears the cache; the
        // resulting pixel size becomes the new upper bound.
        defaultTextSize = getTextSize();
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Stored in pixels, whatever unit was given.
        defaultTextSize = getTextSize();
        // The size found for the old upper bound no longer holds.
        lastWidth = -1;
    }
}
