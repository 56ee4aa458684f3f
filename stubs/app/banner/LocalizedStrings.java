// Stand-in for the ad SDK's house-banner string table (English only; other languages fall back).
package app.banner;

public final class LocalizedStrings {
    public static String get(int id, String language) {
        switch (id) {
            case 0:
                return "More great apps";
            case 1:
                return "Top free apps";
            case 2:
                return "Apps you may like";
            case 3:
                return "Discover new apps";
            case 4:
                return "Free download";
            case 23:
                return "Tap to see them";
            case 24:
                return "Try them now";
            default:
                return "";
        }
    }
}
