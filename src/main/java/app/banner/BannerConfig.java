/*
 * Freezes the settings gathered in a mutable Builder into a read-only BannerConfig, then uses the
 * config to report load results and clicks to the BannerListener. The constructor copies each
 * field once, so later changes to the Builder don't reach a config that already exists.
 */
package app.banner;

import app.api.AdId;
import app.api.BannerContainer;
import app.api.BannerListener;

/**
 * Immutable copy of a Builder's fields. banner may be null, so every call into it is guarded, and
 * anything it throws is printed, not passed to the caller.
 */
public final class BannerConfig {

  public static abstract class BaseRenderer extends BannerStyles.Renderer {
    protected BaseRenderer() {
      super(false);
    }
  }

  public static final class Builder {
    /**
     * volatile so a listener set on one thread is seen by the thread that builds the config.
     */
    public volatile BannerListener banner;
    public int width;
    public int height;
    public int paddingTop;
    public int minWidth;
    public int minHeight;
    public AdId adUnit;
    public BannerContainer.BannerSize widthSize;
    public BannerContainer.BannerSize heightSize;
    public boolean closeable;
    public String tag;
  }

  public final BannerListener banner;
  public final int width;
  public final int height;
  public final int paddingTop;
  public final int minWidth;
  public final int minHeight;
  public final AdId adUnit;
  public final BannerContainer.BannerSize widthSize;
  public final BannerContainer.BannerSize heightSize;
  public final String tag;
  public final boolean closeable;

  public BannerConfig(Builder b) {
    // The listener is read once here; a null one makes setShown and reportClick do nothing.
    banner = b.banner;
    width = b.width;
    height = b.height;
    paddingTop = b.paddingTop;
    minWidth = b.minWidth;
    minHeight = b.minHeight;
    adUnit = b.adUnit;
    widthSize = b.widthSize;
    heightSize = b.heightSize;
    closeable = b.closeable;
    tag = b.tag;
  }

  /**
   * Reports a load's outcome to the listener. A listener that throws cannot break the caller's
   * load path.
   */
  public final void setShown(boolean shown) {
    if (banner != null) {
      try {
        banner.onAdRequestDone(shown);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Forwards to the listener's onClick, guarded the same way as setShown.
   */
  public final void reportClick() {
    if (banner != null) {
      try {
        banner.onClick();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
