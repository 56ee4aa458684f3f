/*
 * Adapts a ready View to SCMView.AdView: getView hands back the same view every time, and pause,
 * resume and destroy do nothing here.
 */
package admob;

import android.view.View;

/**
 * A view a custom event banner has already loaded.
 */
public final class AdViewWrapper implements SCMView.AdView {

    public final View view;

    public AdViewWrapper(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void destroy(View cachedView) {
    }

    @Override
    public void pause(View cachedView) {
    }

    @Override
    public void resume(View cachedView) {
    }
}
