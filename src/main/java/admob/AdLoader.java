/*
 * Base class for ad providers. A subclass is built with a context, may read its options in
 * configure, reports the pixel height of its slot, and builds an SCMView.AdView for a requested
 * size.
 */
package admob;

import android.content.Context;

import app.core.UiUtils;

import app.dispatch.DpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdLoader {

    public final Context context;

    public static final class AdSize {

        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public AdLoader(Context context) {
        this.context = context;
    }

    /**
     * The default reads nothing. Overrides may throw JSONException on bad input.
     */
    public void configure(JSONObject json) throws JSONException {
    }

    public int getHeight(Context context) {
        // Gives 90 dp on large screens and 50 dp otherwise, converted to pixels with DpUtil.
        return DpUtil.dpToPx(UiUtils.isLargeScreen(context) ? 90.0F : 50.0F);
    }

    public abstract SCMView.AdView createView(Context context, AdSize size, Runnable callback);
}
