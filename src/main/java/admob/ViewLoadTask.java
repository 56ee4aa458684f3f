/*
 * Background load for one SCMView. createView runs in doInBackground with the size from the
 * settings, and onPostExecute installs the result only if this task is still the view's current
 * loadTask. Whether or not an ad appears, the next reload is scheduled after refreshMs.
 */
package admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.core.BackgroundTask;

public final class ViewLoadTask extends BackgroundTask {

    public final SCMView view;
    public final AdLoader loader;
    public final AdLoader.AdSize config;

    public ViewLoadTask(SCMView scmView, AdLoader adLoader, AdLoader.AdSize adSize) {
        this.view = scmView;
        this.loader = adLoader;
        this.config = adSize;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Context context = this.view.getContext();
        // Ads loaded into the view get no click callback.
        return this.loader.createView(context, this.config, null);
    }

    @Override
    public final void onPostExecute(Object obj) {
        SCMView.AdView adView = (SCMView.AdView) obj;
        SCMView scmView = this.view;
        // A task that refresh replaced or cleared, for example after the view was hidden, drops
        // its result and schedules nothing.
        if (this == scmView.loadTask) {
            scmView.loadTask = null;
            View view = null;
            if (adView != null) {
                try {
                    view = adView.getView();
                } catch (Exception e) {
                    // A getView failure is logged and treated like having no ad.
                    app.core.Logger.debug("Exception in creating ad.", e);
                }
            }
            if (view != null) {
                scmView.adView = adView;
                scmView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            scmView.postDelayed(scmView.refreshRunnable, scmView.sizeConfig.refreshMs);
        }
    }
}
