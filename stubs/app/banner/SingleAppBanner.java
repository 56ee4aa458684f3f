// Stand-in for the ad SDK's single-app banner: the app's title on a palette colour, clicking opens
// its url.
package app.banner;

import android.content.Context;
import android.view.View;

import app.core.UiUtils;

public final class SingleAppBanner extends BannerFactory {
    final Context context;
    final int style;
    final int titleIndex;
    final BannerStyles.Renderer renderer;
    final BannerConfig config;
    final SelectedApp result;

    public SingleAppBanner(Context context, int style, int titleIndex, BannerStyles.Renderer renderer, BannerConfig config, SelectedApp result) {
        this.context = context;
        this.style = style;
        this.titleIndex = titleIndex;
        this.renderer = renderer;
        this.config = config;
        this.result = result;
    }

    @Override
    public Result createBanner(int w, int h) {
        if (resolveType(w, h) == BannerType.NONE) {
            return null;
        }
        BannerStyles.StyleParams params = new BannerStyles.StyleParams(result.ad.title, result.friendsText,
                BannerStyles.PALETTES[style], w, h, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketHelper.open(UiUtils.findActivity(context), result.ad.url, 1);
                config.reportClick();
            }
        });
        return new Result(BannerStyles.STYLES[style].build(context, params), result.ad.url);
    }
}
