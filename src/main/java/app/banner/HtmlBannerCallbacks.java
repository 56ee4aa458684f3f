package app.banner;

import android.content.Context;

import app.ads.AdRequest;
import app.core.Logger;
import app.core.UiUtils;
import app.proto.OfferWallSource;

/**
 * closed makes reportClick fire at most once, whether triggered by a click or by an offer wall
 * request.
 */
public final class HtmlBannerCallbacks implements JsBridge.Callbacks {
  public boolean closed;
  public final Context context;
  public final BannerConfig config;

  public HtmlBannerCallbacks(Context context, BannerConfig banner) {
    config = banner;
    this.context = context;
  }

  @Override
  public final void onAdClick() {
    if (!closed) {
      closed = true;
      config.reportClick();
    }
  }

  @Override
  public final void onCloseRequested() {
    // A close() from the HTML is only logged; the banner stays.
    Logger.warn("HTML banner tried to call close()");
  }

  @Override
  public final void onOfferWallRequested() {
    AdRequest builder = new AdRequest();
    builder.adId = config.adUnit;
    builder.setTag(config.tag);
    BannerOfferwall.Event request = new BannerOfferwall.Event(new InterstitialOptions(builder), OfferWallSource.BANNER);
    // The offer wall opens on every request; only the first request is reported as a click.
    BannerOfferwall.show(UiUtils.findActivity(context), request);
    if (!closed) {
      closed = true;
      config.reportClick();
    }
  }
}
