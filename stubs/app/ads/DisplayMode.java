// Stand-in for the ad SDK's display mode of an ad screen.
package app.ads;

public enum DisplayMode {
    INTERSTITIAL, OFFERWALL
}
