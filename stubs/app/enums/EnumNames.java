// Stand-in for the ad SDK's proto enum name lookup for interstitial event types.
package app.enums;

public final class EnumNames {
    public static String nameOf(int type) {
        switch (type) {
            case 1:
                return "USER_COMEBACK";
            case 2:
                return "ACTIVITY_STARTED";
            default:
                return "UNKNOWN_" + type;
        }
    }
}
