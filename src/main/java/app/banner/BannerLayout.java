/*
 * Drives a banner inside a host container. It decides whether ads may show, chooses between a
 * locally built banner and one loaded from the server, sizes the container and places the rendered
 * view. loadStarted latches on the first load and loading blocks re-entry. Every load path ends by
 * setting renderer, calling applyRenderer, reporting a sample and clearing loading. measure fixes
 * an exact size, and refreshSizeIfChanged then re-renders at the new size, either right away in
 * edit mode or after layout. reportSample sends the rendered click URL at most once.
 */
package app.banner;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.AdId;
import app.api.BannerContainer;
import app.core.Callback;
import app.core.Logger;
import app.core.UiUtils;
import app.core.UserAgentHolder;
import app.dispatch.DpUtil;
import app.proto.OfferWallSource;

public final class BannerLayout implements BannerHandler {
  public final BannerHandler.Host host;
  public final BannerConfig config;
  /**
   * Set when the first load begins and never reset here, so later loads only re-report the
   * existing state.
   */
  public boolean loadStarted;
  /**
   * True from the start of a load until its path finishes, possibly asynchronously; concurrent
   * load calls return early.
   */
  public boolean loading;
  public BannerFactory renderer;
  public int width;
  public int height;
  public BannerFactory.RenderedBanner rendererView;
  /**
   * Latches after the single sample report so reportSample never sends twice.
   */
  public boolean sampleSent;

  public BannerLayout(BannerContainer.HandlerHost host, BannerConfig config) {
    this.host = host;
    this.config = config;
    if (host.view.isInEditMode()) {
      // In edit mode, take the screen density from the resources
      Resources resources = host.view.getContext().getResources();
      if (resources != null) {
        // DpUtil.density is static, so this value feeds every later dpToPx call, including the
        // sizes in measure.
        DpUtil.density = resources.getDisplayMetrics().density;
      }
    }
  }

  @Override
  public final void pause() {
    if (rendererView != null) {
      rendererView.pause();
    }
  }

  @Override
  public final void resume() {
    if (rendererView != null) {
      rendererView.resume();
    }
  }

  @Override
  public final void refresh() {
    // Once a load has begun, refresh only attempts the one-time sample; it never starts a second
    // load.
    if (loadStarted) {
      reportSample();
    } else {
      BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
      // Before the first load, loading starts only when the host is active or shown in the editor.
      if (host.isActive() || host.view.isInEditMode()) {
        load();
      }
    }
  }

  @Override
  public final void load() {
    if (loading) {
      return;
    }
    loading = true;
    // A repeat call re-reports and re-publishes the shown state for whatever renderer already
    // exists.
    if (loadStarted) {
      reportSample();
      config.setShown(renderer != null);
      loading = false;
      return;
    }
    loadStarted = true;

    final Callback onProbe = new Callback() {
      @Override
      public final void accept(Object result) {
        boolean isAdAllowed = (Boolean) result;
        if (isAdAllowed) {
          boolean serverAd = false;
          BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) BannerLayout.this.host;
          if (!host.view.isInEditMode()) {
            // Outside edit mode the server path is chosen at random, with a probability read from
            // remote key nbp (default 0.05). With the default, a draw of 0.03 picks the server
            // path and a draw of 0.2 does not.
            serverAd = Math.random() < RemoteConfig.getDouble("nbp", 0.05);
          }
          Context context = host.view.getContext();
          ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context,
              serverAd ? android.R.style.Theme_DeviceDefault_Light :
                  android.R.style.Theme_DeviceDefault_Light);

          if (serverAd) {
            AdId adUnit = config.adUnit;
            Integer offerwallId = adUnit == null ? null : adUnit.id;
            OfferWallSource offerWallSource = OfferWallSource.BANNER;
            if (ResponseLoader.instance == null) {
              ResponseLoader.instance = new ResponseLoader();
            }
            ResponseLoader responseLoader = ResponseLoader.instance;
            BannerResponseHandler handler =
                new BannerResponseHandler(wrappedContext, config, loadCallback);
            // This path ends asynchronously: the handler passes its factory to loadCallback, which
            // finishes the load, and loading stays true until then.
            responseLoader.load(offerWallSource, offerwallId, config.tag, handler);
          } else {
            // Local path: the banner is built immediately and the load completes synchronously.
            renderer = new BannerViewFactory(wrappedContext, config);
            applyRenderer();
            reportSample();
            config.setShown(renderer != null);
            loading = false;
          }
        } else {
          // Ads not allowed: the renderer is cleared, the container is emptied and shown is
          // reported as false.
          renderer = null;
          applyRenderer();
          reportSample();
          BannerLayout.this.config.setShown(renderer != null);
          loading = false;
        }
      }
    };

    BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
    Boolean adsAllowed = null;
    // Edit mode and a ready SDK allow ads. If the SDK is not ready, a playStoreVersion of -1
    // forbids ads; any other value defers the decision to a ProbeTask.
    if (!host.view.isInEditMode()) {
      if (!Sdk.instance.isReady()) {
        int userAgentFlag = (Integer) UserAgentHolder.playStoreVersion.get();
        if (userAgentFlag != -1) {
          new ProbeTask(this, onProbe).execute(new Void[0]);
          // Returning here leaves loading true; onProbe is handed to the ProbeTask instead of
          // being run directly.
          return;
        } else {
          adsAllowed = false;
        }
      } else {
        adsAllowed = true;
      }
    } else {
      adsAllowed = true;
    }
    onProbe.accept(adsAllowed);
  }

  @Override
  public final void measure(int widthSpec, int heightSpec) {
    BannerConfig bannerConfig = config;
    int targetWidth;

    BannerContainer.HandlerHost view = (BannerContainer.HandlerHost) host;
    Context context = view.view.getContext();
    BannerContainer.BannerSize widthSize;
    // RESPONSIVE resolves to LARGE on large screens and STANDARD otherwise.
    if (bannerConfig.widthSize == BannerContainer.BannerSize.RESPONSIVE) {
      widthSize = UiUtils.isLargeScreen(context) ? BannerContainer.BannerSize.LARGE
          : BannerContainer.BannerSize.STANDARD;
    } else {
      widthSize = bannerConfig.widthSize;
    }
    // Ordinal 0 gives 320dp, 1 gives 480dp and 3 gives ten times the 480dp pixel width. Any other
    // ordinal logs an error and falls back to 320dp.
    switch (widthSize.ordinal()) {
      case 0:
        targetWidth = DpUtil.dpToPx(320.0F);
        break;
      case 1:
        targetWidth = DpUtil.dpToPx(480.0F);
        break;
      case 3:
        targetWidth = DpUtil.dpToPx(480.0F) * 10;
        break;
      default:
        Logger.error("Non resolved banner size: " + bannerConfig.widthSize, false);
        targetWidth = DpUtil.dpToPx(320.0F);
        break;
    }
    int modeWidth = View.MeasureSpec.getMode(widthSpec);
    int sizeWidth = View.MeasureSpec.getSize(widthSpec);
    // EXACTLY takes the parent's size, and AT_MOST caps the default.
    // Example: AT_MOST 300px with a 640px default gives 300px. UNSPECIFIED keeps the default.
    if (modeWidth == View.MeasureSpec.EXACTLY) {
      targetWidth = sizeWidth;
    } else if (modeWidth == View.MeasureSpec.AT_MOST) {
      targetWidth = Math.min(sizeWidth, targetWidth);
    }

    int targetHeight;
    BannerContainer.BannerSize heightSize;
    if (bannerConfig.heightSize == BannerContainer.BannerSize.RESPONSIVE) {
      heightSize = UiUtils.isLargeScreen(context) ? BannerContainer.BannerSize.LARGE
          : BannerContainer.BannerSize.STANDARD;
    } else {
      heightSize = bannerConfig.heightSize;
    }
    // Heights use the same ordinals: 50dp, 90dp, ten times 90dp, or 50dp with an error log.
    switch (heightSize.ordinal()) {
      case 0:
        targetHeight = DpUtil.dpToPx(50.0F);
        break;
      case 1:
        targetHeight = DpUtil.dpToPx(90.0F);
        break;
      case 3:
        targetHeight = DpUtil.dpToPx(90.0F) * 10;
        break;
      default:
        Logger.error("Non resolved banner size: " + bannerConfig.heightSize, false);
        targetHeight = DpUtil.dpToPx(50.0F);
        break;
    }
    int modeHeight = View.MeasureSpec.getMode(heightSpec);
    int sizeHeight = View.MeasureSpec.getSize(heightSpec);
    if (modeHeight == View.MeasureSpec.EXACTLY) {
      targetHeight = sizeHeight;
    } else
    if (modeHeight == View.MeasureSpec.AT_MOST) {
      targetHeight = Math.min(sizeHeight, targetHeight);
    }
    // Both final sizes are wrapped as EXACTLY so the container is measured at precisely the chosen
    // banner size.
    int exactWidthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
    int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);

    BannerContainer.measureDefault(view.view, exactWidthSpec, exactHeightSpec);

    // In edit mode the size is applied at once. Otherwise layoutRunnable is removed and re-posted,
    // so repeated measure passes leave only one run queued.
    if (view.view.isInEditMode()) {
      refreshSizeIfChanged();
    } else {
      ViewGroup container = view.view;
      Runnable run = layoutRunnable;
      container.removeCallbacks(run);
      container.post(run);
    }
  }

  /**
   * After layout, re-renders if the measured size changed and retries the sample, which can now
   * succeed because a rendered view exists.
   */
  public final Runnable layoutRunnable = new Runnable() {
    @Override
    public final void run() {
      refreshSizeIfChanged();
      reportSample();
    }
  };

  public final Callback loadCallback = new Callback() {
    @Override
    public final void accept(Object o) {
      BannerFactory result = (BannerFactory) o;
      // A null factory from the server path falls back to a local banner, so that path always
      // finishes with a renderer.
      if (result == null) {
        Context context = ((BannerContainer.HandlerHost) host).view.getContext();
        result = new BannerViewFactory(context, config);
      }
      renderer = result;
      applyRenderer();
      finishLoad();
    }
  };

  /**
   * Shared completion step for the server path; clears loading so later load calls are no longer
   * blocked.
   */
  public final void finishLoad() {
    reportSample();
    boolean shown = renderer != null;
    config.setShown(shown);
    loading = false;
  }

  public final void applyRenderer() {
    BannerFactory.RenderedBanner rendered = null;
    if (renderer != null) {
      // Renders at the stored size, which is 0x0 before the first refreshSizeIfChanged. A renderer
      // may return null, and then the container is simply emptied.
      rendered = renderer.render(width, height);
    }
    rendererView = rendered;

    BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
    if (rendererView == null) {
      host.view.removeAllViews();
    } else {
      View bannerView = rendererView.view;
      // The banner view gets exactly the stored width and height.
      FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
      ViewGroup container = host.view;
      container.removeAllViews();
      if (bannerView != null) {
        container.addView(bannerView, fl);
      }
    }
  }

  public final void refreshSizeIfChanged() {
    BannerContainer.HandlerHost host = ((BannerContainer.HandlerHost) this.host);
    int measuredWidth = host.view.getMeasuredWidth();
    int measuredHeight = host.view.getMeasuredHeight();
    // Re-renders only when the measured size differs from the stored one, so unchanged layout
    // passes do not rebuild the view.
    if (width != measuredWidth || height != measuredHeight) {
      width = measuredWidth;
      height = measuredHeight;
      applyRenderer();
    }
  }

  public final void reportSample() {
    // Requires a renderer, a rendered view, an active host and no edit mode.
    if (!sampleSent && renderer != null && rendererView != null) {
      BannerContainer.HandlerHost host = (BannerContainer.HandlerHost) this.host;
      if (host.isActive() && !host.view.isInEditMode()) {
        sampleSent = true;
        String sample = rendererView.clickUrl;
        SampleReporter reporter = SampleReporter.INSTANCE;
        reporter.report(sample, "bcsample");
      }
    }
  }
}
