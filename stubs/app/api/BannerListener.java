// Stand-in for the ad SDK's public banner listener interface.
package app.api;

public interface BannerListener {
    void onAdRequestDone(boolean shown);

    void onClick();
}
