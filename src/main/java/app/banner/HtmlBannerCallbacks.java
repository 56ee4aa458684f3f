package app.banner;

import android.content.Context;

import app.ads.AdRequest;
import app.core.Logger;
import app.core.UiUtils;
import app.proto.OfferWallSource;

/**
 * closed makes release fire at most once, whether triggered by a click or by an offer wall
 * request.
 */
public final class HtmlBannerCallbacks implements JsBridge.Callbacks {
  public boolean closed;
  public final Context context;
  public final BannerHost config;

  public HtmlBannerCallbacks(Context context, BannerHost banner) {
    config = banner;
    this.context = context;
  }

  @Override
  public final void onAdClick() {
    if (!closed) {
      closed = true;
      config.release();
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
    Analytics.Event request = new Analytics.Event(new InterstitialOptions(builder), OfferWallSource.BANNER);
    // The offer wall opens on every request; only the first request counts toward release.
    Analytics.show(UiUtils.findActivity(context), request);
    if (!closed) {
      closed = true;
      config.release();
    }
  }
}
