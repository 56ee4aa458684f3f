/*
 * Turns a server ad response into a BannerFactory and hands it to the listener. The listener
 * receives null when the response is null, the WebView cannot be created, or no app is selected.
 * HTML ads are loaded into a WebView with a JavaScript bridge and wrapped in a WebViewBanner,
 * whose click URL carries the ad unit id and tag. Other ads become a SingleAppBanner in one of
 * four styles.
 */
package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import app.api.AdId;
import app.core.Callback;
import app.core.RandomHolder;
import app.core.UiUtils;
import app.core.WebViews;
import app.proto.AdInfo;

public final class BannerResponseHandler implements Callback {
  public final Callback listener;
  public final Context context;
  public final BannerConfig config;

  public BannerResponseHandler(ContextThemeWrapper context, BannerConfig banner, Callback callback) {
    listener = callback;
    this.context = context;
    config = banner;
  }

  @Override
  public final void accept(Object o) {
    Context context = this.context;
    ResponseLoader.Response response = (ResponseLoader.Response) o;
    BannerFactory factory = null;
    if (response != null) {
      final AdInfo ad = response.ad;
      if (ad.isHtml()) {
        WebView view = WebViews.create(context);
        if (view != null) {
          WebViews.configure(view);
          // The ad's HTML is passed inline as UTF-8 text rather than loaded from a URL.
          view.loadData(ad.html, "text/html", "UTF-8");
          // The bridge exposes HtmlBannerCallbacks to page script under a fixed interface name, so
          // clicks and offer-wall requests reach the config.
          view.addJavascriptInterface(new JsBridge(UiUtils.findActivity(this.context), false,
              new HtmlBannerCallbacks(context, config),
              config.adUnit), "appbrain");

          StringBuilder clickUrlParams = new StringBuilder();
          AdId adUnit = config.adUnit;
          if (adUnit != null) {
            String idText = String.valueOf(adUnit.id);
            // Example: ad url U with ad id 42 and no encodable tag yields the click URL
            // U&id=42&html=1.
            clickUrlParams.append("&").append("id").append("=").append(idText);

            String tag = BannerOfferwall.encodeTag(config.tag);
            if (tag != null) {
              clickUrlParams.append("&").append("tag").append("=").append(tag);
            }
          }
          String clickUrl =
              ad.url + clickUrlParams.toString() + "&html=1";
          factory = new WebViewBanner(view, clickUrl);
        }
      } else {
        // A negative index means no app was selected; factory stays null and the listener receives
        // null.
        int selected = response.selectedIndex();
        SelectedApp result = null;
        if (selected >= 0) {
          result = new SelectedApp(ad, selected);
        }
        if (result != null) {
          int styleIndex;
          BannerStyles.Renderer renderer;
          boolean hasFriends = !TextUtils.isEmpty(result.friendsText);
          // config.minHeight serves as the style index. binarySearch needs FRIEND_STYLES sorted.
          boolean isFriendStyle = Arrays.binarySearch(BannerStyles.FRIEND_STYLES, config.minHeight) >= 0;
          // Pick a random compatible style when the configured one is invalid or doesn't fit the ad
          if (config.minHeight < 0 || config.minHeight >= 4 || hasFriends != isFriendStyle) {
            // With friends text, every style 0 to 3 is a candidate; without it, the styles listed
            // in FRIEND_STYLES are left out.
            ArrayList list = new ArrayList();
            for (int i = 0; i < 4; i++) {
              if (hasFriends || Arrays.binarySearch(BannerStyles.FRIEND_STYLES, i) < 0) {
                list.add(i);
              }
            }
            styleIndex = (Integer) list.get(RandomHolder.random.nextInt(list.size()));
          } else {
            styleIndex = config.minHeight;
          }
          int paddingTop;
          switch (styleIndex) {
            case 0:
              renderer = new BannerStyles.StandardRenderer(false);
              break;
            case 1:
              renderer = new BannerStyles.CompactRenderer(false);
              break;
            case 2:
              renderer = new BannerStyles.PaddedRenderer(true);
              break;
            case 3:
              renderer = new BannerStyles.DetailedRenderer(false);
              break;
            default:
              throw new IllegalStateException("Invalid index for SingleAppBannerRenderer: " + styleIndex);
          }
          // The configured paddingTop applies only when the renderer reports padded; otherwise it
          // is 0.
          paddingTop = renderer.padded ? config.paddingTop : 0;
          factory = new SingleAppBanner(context, styleIndex, paddingTop, renderer, config, result);
        }
      }
    }
    // Reached on every path, so the listener is called exactly once per response.
    listener.accept(factory);
  }
}
