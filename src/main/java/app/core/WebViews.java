/*
 * Creates WebViews without letting a platform failure escape and turns on JavaScript for the pages
 * they show; callers of create must handle a null result.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * Makes and sets up WebViews for HTML content.
 */
public final class WebViews {
  /** Returns a new WebView, or null when the platform cannot make one (e.g. during an update). */
  public static WebView create(Context context) {
    // Only Exception is caught; an Error thrown by the constructor still propagates.
    try {
      return new WebView(context);
    } catch (Exception e) {
      Logger.warn("Problem creating WebView", e);
      return null;
    }
  }

  public static void configure(WebView webView) {
    // HTML ads run scripts and call back through a JavaScript interface.
    webView.getSettings().setJavaScriptEnabled(true);
  }
}
