// Stand-in for the ad SDK's public ad unit id (a number, banner or interstitial kind).
package app.api;

import java.io.Serializable;

public final class AdId implements Serializable {
    public final int id;
    public final boolean isInterstitial;

    public AdId(int id, boolean isInterstitial) {
        this.id = id;
        this.isInterstitial = isInterstitial;
    }

    /** An interstitial id from its decimal text, or null when it is not a number. */
    public static AdId parse(String text) {
        try {
            return new AdId(Integer.parseInt(text), true);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
