// Stand-in for the ad SDK's background check whether ads may be shown: yes while the SDK is enabled.
package app.banner;

import app.core.BackgroundTask;
import app.core.Callback;

public final class ProbeTask extends BackgroundTask {
    final BannerLayout layout;
    final Callback callback;

    public ProbeTask(BannerLayout layout, Callback callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return Sdk.instance.isEnabled();
    }

    @Override
    public void onPostExecute(Object allowed) {
        callback.accept(allowed);
    }
}
