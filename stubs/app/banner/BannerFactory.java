// Stand-in for the ad SDK's banner renderer base: render(w, h) asks createBanner for a view at
// that size; resolveType says whether that size takes a styled banner, the default one or none.
package app.banner;

import android.view.View;

public abstract class BannerFactory {
    public enum BannerType {
        STYLED, DEFAULT, NONE
    }

    public RenderedBanner render(int w, int h) {
        Result result = createBanner(w, h);
        return result == null ? null : new RenderedBanner(result.view, result.clickUrl);
    }

    public Result createBanner(int w, int h) {
        return null;
    }

    /** No size gives no banner; a size taller than wide takes the default style. */
    public BannerType resolveType(int w, int h) {
        if (w <= 0 || h <= 0) {
            return BannerType.NONE;
        }
        return h > w ? BannerType.DEFAULT : BannerType.STYLED;
    }

    public static class RenderedBanner {
        public final View view;
        public final String clickUrl;

        public RenderedBanner(View view, String clickUrl) {
            this.view = view;
            this.clickUrl = clickUrl;
        }

        public void pause() {
        }

        public void resume() {
        }
    }

    public static final class Result {
        public final View view;
        public final String clickUrl;

        public Result(View view, String clickUrl) {
            this.view = view;
            this.clickUrl = clickUrl;
        }
    }
}
