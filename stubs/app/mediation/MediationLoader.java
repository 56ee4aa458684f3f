// Stand-in for the ad SDK's mediation server: it answers every banner request with its own house
// network, so the task runs on the main thread after the request.
package app.mediation;

import android.os.Handler;
import android.os.Looper;

import app.api.AdId;

public final class MediationLoader {
    public static MediationLoader instance;
    final Handler handler = new Handler(Looper.getMainLooper());

    public void load(AdId adUnit, int type, BannerLoadTask task) {
        task.network = "house";
        handler.post(task);
    }
}
