// Stand-in for the ad SDK's mediated load step: attaches the answered network's adapter to the
// banner and hands its view to the banner's callback (null when the adapter made none).
package app.mediation;

import android.view.View;

public final class BannerLoadTask implements Runnable {
    public final MediatedBanner banner;
    public String network;

    public BannerLoadTask(MediatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.destroyed) {
            return;
        }
        MediationAdapters.AdapterHolder holder = new MediationAdapters.AdapterHolder(network, new MediationAdapters.HouseAdapter());
        View view = holder.adapter.createView(banner.context, banner.adUnit);
        if (view != null) {
            banner.adapterHolder = holder;
        }
        banner.callback.onViewReady(view);
    }
}
