// Stand-in for the ad SDK's banner theme values: a density scale and a style's colours.
package app.banner;

public final class BannerTheme {
    public static final class Density {
        public final float density;

        public Density(float density) {
            this.density = density;
        }

        public float scale(float dp) {
            return dp * density;
        }
    }

    public static final class Colors {
        public final int highlight;

        public Colors(int highlight) {
            this.highlight = highlight;
        }
    }

    public static final class BannerStyle {
        public final Colors colors;

        public BannerStyle(Colors colors) {
            this.colors = colors;
        }
    }
}
