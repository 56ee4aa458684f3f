// Stand-in for the ad SDK's offer-wall screen: a plain house list title with a close button.
package app.banner;

import android.os.Bundle;
import android.view.View;

public final class OfferwallScreen extends AppBrainScreen {
    public OfferwallScreen(ScreenHost host) {
        super(host);
    }

    @Override
    public String getName() {
        return "offerwall";
    }

    @Override
    public View createView(Bundle args, Bundle savedInstanceState) {
        return InterstitialScreen.houseView(this, "Top free apps");
    }
}
