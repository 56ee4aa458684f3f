// Stand-in for the ad SDK's redirect screen: opens the "url" argument and closes its host.
package app.banner;

import android.os.Bundle;
import android.view.View;

public final class RedirectScreen extends AppBrainScreen {
    public RedirectScreen(ScreenHost host) {
        super(host);
    }

    @Override
    public String getName() {
        return "redirect";
    }

    @Override
    public View createView(Bundle args, Bundle savedInstanceState) {
        String url = args.getString("url");
        if (url == null) {
            return null;
        }
        MarketHelper.open(host.getActivity(), url, 2);
        host.close();
        return new View(themedContext);
    }
}
