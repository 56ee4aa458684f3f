// Stand-in for the ad SDK's user-comeback interstitial mode (ordinal stored as "usrcmbtr_conf").
package app.ads;

public enum CombackMode {
    FROM_DASHBOARD, OFF, ON
}
