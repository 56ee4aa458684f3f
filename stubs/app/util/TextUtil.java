// Stand-in for the ad SDK's text helper naming a mediation network.
package app.util;

public final class TextUtil {
    public static String networkName(Object network) {
        return String.valueOf(network);
    }
}
