// Stand-in for the ad SDK's overlay listener: a shown alert counts as the last overlay shown.
package app.banner;

import android.content.Context;

import app.proto.Alert;

public final class OverlayAd {
    public final Context context;

    public OverlayAd(Context context) {
        this.context = context;
    }

    public void onShown(Alert alert) {
        AdRouter.saveLastId(context, alert.id);
    }
}
