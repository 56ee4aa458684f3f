// Stand-in for the ad SDK's public banner view: a FrameLayout that hands loading, measuring and the
// lifecycle to its handler (BannerLayout, or TopBannerHandler when a mediation listener is set).
package app.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.banner.BannerHandler;
import app.banner.BannerConfig;
import app.banner.BannerLayout;
import app.banner.TopBannerHandler;

public class BannerContainer extends FrameLayout {
    public enum BannerSize {
        STANDARD, LARGE, RESPONSIVE, MATCH_PARENT
    }

    public final BannerConfig.Builder builder = new BannerConfig.Builder();
    public MediationListener mediationListener;
    public BannerHandler handler;
    public boolean destroyed;

    public BannerContainer(Context context) {
        super(context);
        builder.widthSize = BannerSize.RESPONSIVE;
        builder.heightSize = BannerSize.RESPONSIVE;
    }

    public final BannerHandler handler() {
        if (handler == null) {
            HandlerHost host = new HandlerHost(this);
            BannerConfig config = new BannerConfig(builder);
            handler = mediationListener == null ? new BannerLayout(host, config)
                    : new TopBannerHandler(host, config, mediationListener);
        }
        return handler;
    }

    public void pause() {
        handler().pause();
    }

    public void resume() {
        handler().resume();
    }

    public void destroy() {
        destroyed = true;
        if (handler instanceof TopBannerHandler) {
            ((TopBannerHandler) handler).destroyBanner();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler().refresh();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        handler().measure(widthSpec, heightSpec);
    }

    public static void measureDefault(ViewGroup view, int widthSpec, int heightSpec) {
        ((BannerContainer) view).measureFrame(widthSpec, heightSpec);
    }

    final void measureFrame(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public static final class HandlerHost implements BannerHandler.Host {
        public final BannerContainer view;

        public HandlerHost(BannerContainer view) {
            this.view = view;
        }

        /** Active while shown in a window and not destroyed. */
        public boolean isActive() {
            return !view.destroyed && view.getWindowToken() != null && view.isShown();
        }
    }
}
