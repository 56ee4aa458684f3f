/*
 * Builds a banner view sized to a requested width and height, plus a query-string fragment that
 * describes it. createBanner picks a layout style from resolveType. It then reads the style,
 * palette, title and subtitle indices from the shared config and packs them into one integer code.
 * Finally it builds the layout with locale-specific texts and a click listener. The listener
 * captures the same config and code, so a click opens an offer wall tagged with the banner
 * actually shown and then reports the click through the config.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.api.AdId;
import app.ads.AdRequest;
import app.core.UiUtils;
import app.proto.OfferWallSource;

public final class BannerViewFactory extends BannerFactory {
    // Ids looked up through LocalizedStrings for the banner title and subtitle
    public static final int[] TITLE_IDS = new int[]{0, 1, 2, 3};
    /**
     * Indexed by config.minWidth, so that value must lie in 0..2; the index, not the stored id,
     * goes into the packed code.
     */
    public static final int[] SUBTITLE_IDS = new int[]{23, 4, 24};

    public final Context context;
    public final BannerConfig config;

    public BannerViewFactory(Context context, BannerConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Result createBanner(int width, int height) {
        BannerStyles.Style style;
        int styleId;

        // Ordinal 1 uses the default style with id 7, ordinal 2 yields no banner (null), and every
        // other ordinal uses config.width as the index into STYLES.
        int kind = resolveType(width, height).ordinal();
        if (kind != 1) {
            if (kind == 2) {
                return null;
            }
            styleId = this.config.width;
            style = BannerStyles.STYLES[styleId];
        } else {
            style = BannerStyles.DEFAULT_STYLE;
            styleId = 7;
        }
        AdId adUnit = this.config.adUnit;
        int paletteIndex = this.config.height;
        int titleIndex = this.config.paddingTop;
        int subtitleIndex = this.config.minWidth;

        // Packs subtitle, title, style and palette indices into one banner code
        int code = subtitleIndex * 1024 + (titleIndex * 128 + (styleId * 16 + paletteIndex));

        // Each index keeps its own bits in code only while palette < 16, style < 8 and title < 8;
        // for example subtitle 2, title 3, style 7, palette 5 gives 2*1024 + 3*128 + 7*16 + 5 =
        // 2549.
        Context context = this.context;
        // On click, opens a closeable offer wall from the BANNER source carrying the banner code,
        // then reports the click.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdRequest req = new AdRequest();
                req.adId = adUnit;
                req.setTag(config.tag);

                InterstitialOptions options = new InterstitialOptions(req);

                BannerOfferwall.Event event = new BannerOfferwall.Event(options, OfferWallSource.BANNER);
                event.code = code;
                event.closeable = true;

                BannerOfferwall.show(UiUtils.findActivity(context), event);

                config.reportClick();
            }
        };
        // Palette and texts are read by direct array index, and the device locale's language code
        // picks the translation.
        BannerStyles.Palette palette = BannerStyles.PALETTES[paletteIndex];
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String title = LocalizedStrings.get(TITLE_IDS[titleIndex], language);
        String subtitle = LocalizedStrings.get(SUBTITLE_IDS[subtitleIndex], language);
        BannerStyles.StyleParams params = new BannerStyles.StyleParams(title, subtitle, palette, width, height, onClick);
        RelativeLayout build = style.build(context, params);

        // The result always starts with "&bt=<code>"; the id pair is added only when an ad unit is
        // configured, and the tag pair only when encodeTag also returns non-null.
        StringBuilder builder = new StringBuilder();
        String codeText = String.valueOf(code);
        builder.append("&");
        builder.append("bt");
        builder.append("=");
        builder.append(codeText);
        if (adUnit != null) {
            String idText = String.valueOf(adUnit.id);
            builder.append("&");
            builder.append("id");
            builder.append("=");
            builder.append(idText);
            String tag = BannerOfferwall.encodeTag(this.config.tag);
            if (tag != null) {
                builder.append("&");
                builder.append("tag");
                builder.append("=");
                builder.append(tag);
            }
        }
        return new Result(build, builder.toString());
    }
}
