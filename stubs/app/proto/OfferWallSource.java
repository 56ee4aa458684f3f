// Stand-in for the ad SDK's protobuf enum naming what opened an ad screen.
package app.proto;

public enum OfferWallSource {
    BANNER, USER_COMEBACK_INTERSTITIAL_EVENT, ACTIVITY_STARTED_INTERSTITIAL_EVENT
}
