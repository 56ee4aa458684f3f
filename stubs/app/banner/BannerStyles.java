// Stand-in for the ad SDK's house-banner looks: styles (title over subtitle on a palette colour),
// palettes and the single-app renderers.
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BannerStyles {
    /** Single-app styles that show friends text; sorted for binarySearch. */
    public static final int[] FRIEND_STYLES = {3};

    public static final Style[] STYLES = new Style[8];
    public static final Style DEFAULT_STYLE;
    public static final Palette[] PALETTES = {
            new Palette(Color.rgb(33, 150, 243), Color.WHITE),
            new Palette(Color.rgb(76, 175, 80), Color.WHITE),
            new Palette(Color.rgb(255, 193, 7), Color.BLACK),
            new Palette(Color.rgb(238, 238, 238), Color.BLACK)};

    static {
        for (int i = 0; i < STYLES.length; i++) {
            STYLES[i] = new Style(i % 2 == 0);
        }
        DEFAULT_STYLE = STYLES[7];
    }

    public static class Renderer {
        public final boolean padded;

        public Renderer(boolean padded) {
            this.padded = padded;
        }
    }

    public static final class StandardRenderer extends Renderer {
        public StandardRenderer(boolean padded) {
            super(padded);
        }
    }

    public static final class CompactRenderer extends Renderer {
        public CompactRenderer(boolean padded) {
            super(padded);
        }
    }

    public static final class PaddedRenderer extends Renderer {
        public PaddedRenderer(boolean padded) {
            super(padded);
        }
    }

    public static final class DetailedRenderer extends Renderer {
        public DetailedRenderer(boolean padded) {
            super(padded);
        }
    }

    public static final class Palette {
        public final int background;
        public final int text;

        public Palette(int background, int text) {
            this.background = background;
            this.text = text;
        }
    }

    public static final class StyleParams {
        public final String title;
        public final String subtitle;
        public final Palette palette;
        public final int width;
        public final int height;
        public final View.OnClickListener onClick;

        public StyleParams(String title, String subtitle, Palette palette, int width, int height, View.OnClickListener onClick) {
            this.title = title;
            this.subtitle = subtitle;
            this.palette = palette;
            this.width = width;
            this.height = height;
            this.onClick = onClick;
        }
    }

    public static final class Style {
        final boolean centered;

        Style(boolean centered) {
            this.centered = centered;
        }

        public RelativeLayout build(Context context, StyleParams params) {
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
            for (String text : new String[]{params.title, params.subtitle}) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(params.palette.text);
                texts.addView(view);
            }
            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundColor(params.palette.background);
            layout.addView(texts, new RelativeLayout.LayoutParams(-1, -1));
            layout.setOnClickListener(params.onClick);
            return layout;
        }
    }
}
