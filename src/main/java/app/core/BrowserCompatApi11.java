/*
 * Implements the layer, window, clipboard and WebView calls that the base class leaves throwing,
 * using APIs available from Honeycomb on. Each override is a direct platform call.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BrowserCompatApi11 extends BrowserCompat {
    @Override
    public void enableSoftwareLayer(View view) {
        // A software layer makes the view render into an off-screen bitmap on the CPU.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void enableHardwareAcceleration(Activity activity) {
        final int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // The same flag is passed as value and mask, so only the hardware-acceleration bit
        // changes.
        activity.getWindow().setFlags(flag, flag);
    }

    @Override
    public void copyText(Context context, String label, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with a plain-text clip carrying the given label.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, url));
    }

    @Override
    public void pauseWebView(WebView webView) {
        webView.onPause();
    }

    @Override
    public void resumeWebView(WebView webView) {
        webView.onResume();
    }
}
