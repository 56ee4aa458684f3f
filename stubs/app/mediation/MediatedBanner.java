// Stand-in for the ad SDK's mediated banner request: its adapter once one answered.
package app.mediation;

import android.content.Context;
import android.view.View;

import app.api.AdId;

public final class MediatedBanner {
    public final Context context;
    public final AdId adUnit;
    public final String requestId;
    public final ViewCallback callback;
    public MediationAdapters.AdapterHolder adapterHolder;
    public boolean destroyed;
    public boolean stopped;

    public MediatedBanner(Context context, AdId adUnit, String requestId, ViewCallback callback) {
        this.context = context;
        this.adUnit = adUnit;
        this.requestId = requestId;
        this.callback = callback;
    }

    public void stop() {
        stopped = true;
    }

    public interface ViewCallback {
        void onViewReady(View view);
    }
}
