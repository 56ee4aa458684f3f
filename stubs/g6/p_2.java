// Stand-in for play-services-ads' MediationBannerListener (not served; obfuscated name): the listener a mediation
// adapter reports its banner's clicks to.
package g6;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

public interface p_2 {
    void onAdClicked(CustomEventAdapter adapter);
}
