/*
 * Shows a mediated banner in a host container. loadBanner is the central step: it destroys the
 * banner when the host is inactive, and starts a new mediated load when none exists and the
 * container is not destroyed. The view callback later places the view or drops the banner, then
 * reports the shown state. pause and resume forward to the current adapter and log any error
 * instead of rethrowing it. measure restores a dimension that collapses to zero.
 */
package app.banner;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.AdId;
import app.api.BannerContainer;
import app.api.MediationListener;
import app.mediation.BannerLoadTask;
import app.mediation.MediatedBanner;
import app.mediation.MediationAdapters;
import app.mediation.MediationLoader;
import app.mediation.MediationManager;
import app.util.TextUtil;

public final class TopBannerHandler implements BannerHandler {
  public final BannerHandler.Host host;
  public final BannerConfig config;
  public final Listener listener;
  public int lastWidth;
  public int lastHeight;
  public MediatedBanner bannerView;

  public TopBannerHandler(BannerContainer.HandlerHost host, BannerConfig banner, MediationListener listener) {
    this.host = host;
    config = banner;
    this.listener = listener;
  }

  @Override
  public final void measure(int widthSpec, int heightSpec) {
    BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
    BannerContainer.measureDefault(host.view, widthSpec, heightSpec);
    // A dimension counts as missing only if it measured zero and a previous nonzero size is known.
    boolean widthMissing = host.view.getMeasuredWidth() == 0 && lastWidth > 0;
    boolean heightMissing = host.view.getMeasuredHeight() == 0 && lastHeight > 0;
    // Re-measure with the last known size when a dimension collapsed to zero
    if (widthMissing | heightMissing) {
      // EXACTLY forces the lost dimension back to its last measured size.
      widthSpec = widthMissing ? View.MeasureSpec.makeMeasureSpec(lastWidth, View.MeasureSpec.EXACTLY) : widthSpec;
      heightSpec = heightMissing ? View.MeasureSpec.makeMeasureSpec(lastHeight, View.MeasureSpec.EXACTLY) : heightSpec;
      BannerContainer.measureDefault(host.view, widthSpec, heightSpec);
    }
    // Stored for the next pass. Example: if the width measures 0 after a previous 320, it is
    // re-measured exactly at 320.
    lastWidth = host.view.getMeasuredWidth();
    lastHeight = host.view.getMeasuredHeight();
  }

  @Override
  public final void pause() {
    if (bannerView != null) {
      // adapterHolder stays null until mediation supplies an adapter; until then there is nothing
      // to pause.
      MediationAdapters.AdapterHolder holder = bannerView.adapterHolder;
      if (holder != null) {
        MediationAdapters.AdapterHolder current = bannerView.adapterHolder;
        try {
          current.adapter.onPause();
        } catch (Throwable e) {
          Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + TextUtil.networkName(current.network) + ", " + e);
        }
      }
    }
  }

  @Override
  public final void resume() {
    // Loading first means a resume recreates a banner that was destroyed, or destroys it if the
    // host is inactive.
    loadBanner();
    if (bannerView != null) {
      MediationAdapters.AdapterHolder holder = bannerView.adapterHolder;
      if (holder != null) {
        MediationAdapters.AdapterHolder current = bannerView.adapterHolder;
        try {
          current.adapter.onResume();
        } catch (Throwable e) {
          Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + TextUtil.networkName(current.network) + ", " + e);
        }
      }
    }
  }

  @Override
  public final void refresh() {
    loadBanner();
  }

  @Override
  public final void load() {
    // True means a new load just started; its shown state arrives later through the view callback.
    boolean b = loadBanner();
    if (b) {
      return;
    }
    // Otherwise shown is re-published: false without a banner, true once an adapter exists.
    // Nothing is reported while a load is still pending.
    if (bannerView == null) {
      config.setShown(false);
    } else if (bannerView.adapterHolder != null) {
      config.setShown(true);
    }
  }

  public final boolean loadBanner() {
    BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
    if (!host.isActive()) {
      destroyBanner();
    } else if (bannerView == null) {
      // A destroyed container gets no new banner, and the method returns false.
      if (!host.view.destroyed) {
        Context context = host.view.getContext();
        AdId adUnit = config.adUnit;
        String requestId = MediationManager.get().newRequestId(adUnit, 2);
        MediatedBanner banner = new MediatedBanner(context, adUnit, requestId, callback);
        if (MediationLoader.instance == null) {
          MediationLoader.instance = new MediationLoader();
        }
        MediationLoader mediationLoader = MediationLoader.instance;
        BannerLoadTask task = new BannerLoadTask(banner);
        mediationLoader.load(banner.adUnit, 2, task);
        // bannerView is set as soon as the load starts, so later calls do not start a second load.
        bannerView = banner;
        return true;
      }
    }
    return false;
  }

  public final void destroyBanner() {
    if (bannerView != null) {
      MediatedBanner view = bannerView;
      if (view.adapterHolder != null) {
        view.adapterHolder.destroy();
        // The request is finished only when an adapter was obtained.
        MediationManager.get().finish(view.requestId);
      }

      view.stop();
      // Flags the detached banner object so it is known to be destroyed after bannerView is
      // cleared.
      view.destroyed = true;
      bannerView = null;
      ((BannerContainer.HandlerHost) host).view.removeAllViews();
    }
  }

  public final MediatedBanner.ViewCallback callback = new MediatedBanner.ViewCallback() {
    // A null view means the load failed: the banner is dropped and false is reported. Otherwise
    // the view replaces the host's children, centered. When it has no
    // layout params it gets match_parent width and wrap_content height.
    public final void onViewReady(View view) {
      boolean shown = true;
      if (view == null)  {
        destroyBanner();
        shown = false;
      } else {
        ViewGroup.LayoutParams generatedLayoutParams = view.getLayoutParams();
        FrameLayout.LayoutParams fl;
        if (generatedLayoutParams == null) fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else fl = new FrameLayout.LayoutParams(generatedLayoutParams);
        fl.gravity = Gravity.CENTER;
        ViewGroup container = ((BannerContainer.HandlerHost) host).view;
        container.removeAllViews();
        container.addView(view, fl);
      }
      // Shown is reported for each view callback: true when a view was placed, false when the
      // banner was dropped.
      config.setShown(shown);
    }
  };

  public interface Listener {
  }
}
