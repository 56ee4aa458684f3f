/*
 * Wraps an already loaded WebView as a banner. Every render call reuses one session object, but
 * render returns null while either dimension is zero. The session forwards pause and resume to the
 * WebView through BrowserCompat.
 */
package app.banner;

import android.view.View;
import android.webkit.WebView;

import app.core.BrowserCompat;

public final class WebViewBanner extends BannerFactory {
  public final WebViewSession session;

  public WebViewBanner(WebView webView, String clickUrl) {
    session = new WebViewSession(webView, clickUrl, webView);
  }

  @Override
  public final BannerFactory.RenderedBanner render(int w, int h) {
    if (w == 0 || h == 0) {
      return null;
    }
    // The same session, and so the same WebView, is returned for every nonzero size.
    return session;
  }

  public static final class WebViewSession extends BannerFactory.RenderedBanner {
    public final WebView webView;

    public WebViewSession(View view, String clickUrl, WebView webView) {
      super(view, clickUrl);
      this.webView = webView;
    }

    @Override
    public final void pause() {
      BrowserCompat.getInstance().pauseWebView(webView);
    }

    @Override
    public final void resume() {
      BrowserCompat.getInstance().resumeWebView(webView);
    }
  }
}
