// Stand-in for the ad SDK's public mediation listener interface.
package app.api;

import app.banner.TopBannerHandler;

public interface MediationListener extends TopBannerHandler.Listener {
}
