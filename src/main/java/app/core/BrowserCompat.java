/*
 * Builds and holds one per-process helper that wraps platform calls which differ by API level. On
 * first call, getInstance builds the subclass suited to the running SDK, and later calls return
 * that same object; each subclass level overrides the base methods it can implement. The base
 * supplies a plain Handler, a reflection-based user agent, a PowerManager screen flag and an
 * instant-app check cached in a static field. Several base methods only throw a
 * NullPointerException, and subclasses such as BrowserCompatApi11 override some of them.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class BrowserCompat {

    /**
     * Set by getInstance; typed as DisplayCompat, so every object stored here is that class or a
     * subclass.
     */
    public static DisplayCompat instance;

    /**
     * Null until isInstantApp first runs; volatile so other threads see the stored answer.
     */
    public static volatile Boolean instantAppsCache;

    /**
     * Atomic, so concurrent callers each get a distinct value until the int wraps.
     */
    public final AtomicInteger nextId = new AtomicInteger(1);

    /** Returns a fresh id, counting up from 1. */
    public int generateId() {
        return nextId.getAndIncrement();
    }

    /**
     * Synchronized on the class, so concurrent first calls build one instance: SDK P and up get
     * AsyncHandlerFactory, O and up get InstantAppCompat, and the rest get DisplayCompat.
     */
    public synchronized static BrowserCompat getInstance() {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                instance = new AsyncHandlerFactory();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                instance = new InstantAppCompat();
            else instance = new DisplayCompat();
        }
        return instance;
    }

    /**
     * HandlerCompat overrides this.
     */
    public Handler createHandler(android.os.Looper looper) {
        return new Handler(looper);
    }

    public int getPlatformFlags() {
        throw null;
    }

    public Point getDisplaySize(Context context) {
        throw null;
    }

    /**
     * Tries to load the instant-apps runtime class through the app's class loader; if the class is
     * found, the answer is true.
     */
    public boolean hasInstantAppRuntime(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            String className = "com.google.android.instantapps.supervisor.InstantAppsRuntime";
            classLoader.loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public int getInfoFlags() {
        throw null;
    }

    public int getExtraFlags() {
        throw null;
    }

    public String getUserAgent(Context context) {
        try {
            // Builds a WebSettings by reflection with a null WebView just to read its user agent
            // string; accessibility is reset in the finally block.
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);
            try {
                return constructor.newInstance(context, null).getUserAgentString();
            } finally {
                constructor.setAccessible(false);
            }
        } catch (Throwable t) {
            // Any failure, including a missing constructor, falls back to the JVM's http.agent
            // property.
            return System.getProperty("http.agent");
        }
    }

    public int getScreenFlags(Context context) {
        try {
            // Returns 2 when the screen is on, 1 when it is off and 0 if the lookup throws;
            // DisplayCompat keeps these in the two low bits.
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn() ? 2 : 1;
        } catch (Throwable t) {
            Logger.warn("Problem getting screenflags from pm", t);
            return 0;
        }
    }

    public final boolean isInstantApp(Context context) {
        // Two threads may both run the check before either stores its result; the later write
        // wins.
        if (instantAppsCache == null) {
            instantAppsCache = hasInstantAppRuntime(context);
        }
        return instantAppsCache;
    }

    /**
     * The base throws a NullPointerException; BrowserCompatApi11 overrides this and the WebView
     * and layer methods below.
     */
    public void copyText(Context context, String label, String url) {
        throw null;
    }

    public void enableSoftwareLayer(View view) {
        throw null;
    }

    public void enableHardwareAcceleration(Activity activity) {
        throw null;
    }

    public void pauseWebView(WebView webView) {
        throw null;
    }

    public void resumeWebView(WebView webview) {
        throw null;
    }

    /**
     * ThemeCompat overrides this.
     */
    @Deprecated
    public DialogHolder createDialogBuilder(Context context) {
        throw null;
    }

    /**
     * HandlerCompat overrides this.
     */
    public void setBackground(View view, Drawable drawable) {
        throw null;
    }

    /**
     * Pairs a dialog builder with the themed context that ThemeCompat takes from it.
     */
    public static final class DialogHolder {
        public AlertDialog.Builder builder;
        public Context context;
    }
}
