// Stand-in for play-services-ads' custom-event banner listener (not served; obfuscated name), with the one call made
// on it here. The admob area has the same SDK interface as mediation.BannerListener.
package h6;

public interface e_2 {
    void onAdClicked();
}
