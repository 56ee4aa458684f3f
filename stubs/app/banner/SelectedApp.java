// Stand-in for the ad SDK's chosen app of a single-app banner response.
package app.banner;

import app.proto.AdInfo;

public final class SelectedApp {
    public final AdInfo ad;
    public final int index;
    public String friendsText;

    public SelectedApp(AdInfo ad, int index) {
        this.ad = ad;
        this.index = index;
    }
}
