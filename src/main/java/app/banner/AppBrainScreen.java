/*
 * Builds full-screen views inside a host and drives them through the host's lifecycle.
 * ScreenController.createView reads the "screen" argument and builds the matching subclass. It
 * reports creation success or failure through ScreenEvents and keeps the screen and its start
 * time. Its pause, resume and destroy then forward lifecycle calls and send session records. The
 * static shownCallback sees each freshly created screen, dismiss reports a screen as dismissed at
 * most once, and wrapWithFrame supplies the shared border, corner rounding and screen-size padding
 * around a subclass's content.
 */
package app.banner;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import app.core.BrowserCompat;
import app.core.Callback;
import app.core.Logger;
import app.core.UiUtils;
import app.dispatch.DpUtil;

public abstract class AppBrainScreen {
    /**
     * Invoked with each screen whose view is created fresh rather than restored from saved state;
     * when null, no one is notified.
     */
    public static Callback<AppBrainScreen> shownCallback;
    /**
     * Set once by dismiss so the DISMISSED event is reported only the first time.
     */
    public boolean dismissed;
    public final ScreenHost host;
    public final ContextThemeWrapper themedContext;

    public AppBrainScreen(ScreenHost host) {
        this.host = host;
        Activity activity = host.getActivity();
        // reading the field makes sure the layout helper is initialized
        List<?> entries = LayoutHelper.entries;
        // Screens build their views against this light device-default theme instead of the
        // activity's own theme.
        this.themedContext = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light);
        // getName runs here before any subclass constructor body, so implementations must not rely
        // on subclass fields.
        SessionRecord.create(14, getName() + "_create").send();
    }

    public abstract View createView(Bundle args, Bundle savedInstanceState);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveState(Bundle bundle) {
    }

    public abstract String getName();

    public View getExtraView() {
        return null;
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * True only for AppPopupScreen.
     */
    public boolean isAppPopup() {
        return this instanceof AppPopupScreen;
    }

    public void closeHost() {
        // Closing is skipped for a host that is no longer attached.
        if (host.isAttached()) {
            host.close();
        }
    }

    /**
     * Returns the view inside a padded RelativeLayout, at least 288dp wide. Border types 0 and 1
     * get no frame; any other type gets a stroked frame whose thickness comes from the type.
     */
    public static RelativeLayout wrapWithFrame(View view) {
        view.setMinimumWidth(DpUtil.dpToPx(288.0f));
        int borderType = BorderConfig.get().borderType;
        FrameLayout lay = null;
        if (borderType != 0 && borderType != 1) {
            int borderColor = BorderConfig.get().borderColor;
            int thickness = BorderConfig.thickness(borderType);
            int borderThickness = DpUtil.dpToPx(thickness);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The margins equal the stroke width so the content sits inside the drawn border
            // instead of under it.
            layoutParam.setMargins(borderThickness, borderThickness, borderThickness, borderThickness);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(borderThickness, borderColor);
            // Example: an 8px border gives a 2px corner radius.
            frame.setCornerRadius(borderThickness / 4.0f);
            lay = new FrameLayout(view.getContext());
            BrowserCompat.getInstance().setBackground(lay, frame);
            lay.addView(view, layoutParam);
        }
        View toPad;
        if (lay != null) {
            toPad = lay;
        } else {
            Drawable background = view.getBackground();
            // For a layered background only the first layer is inspected.
            if (background instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) background;
                if (layerDrawable.getNumberOfLayers() > 0) {
                    background = layerDrawable.getDrawable(0);
                }
            }
            if (background instanceof ColorDrawable) {
                // A plain colour, including one taken from the first layer, is swapped for an
                // equivalent GradientDrawable so its corners can be rounded; this replaces the
                // whole view background.
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(((ColorDrawable) background).getColor());
                BrowserCompat.getInstance().setBackground(view, bg);
                background = bg;
            }
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setCornerRadius(DpUtil.dpToPx(2.0f));
            }
            toPad = view;
        }
        // Padding is 32dp on large screens, else 16dp when the smallest width is at least 360dp,
        // else 8dp. Example: a 320dp phone gets 8dp.
        int paddingDp = UiUtils.isLargeScreen(toPad.getContext()) ? 32 : toPad.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 360 ? 16 : 8;
        int p = DpUtil.dpToPx(paddingDp);
        RelativeLayout wrapped = LayoutHelper.wrap(toPad, null);
        wrapped.setPadding(p, p, p, p);
        return wrapped;
    }

    public static int getAdId(ScreenHost host) {
        // Returns -1 when the host arguments carry no "aid" int.
        return host.getArguments().getInt("aid", -1);
    }

    public static void dismiss(AppBrainScreen screen) {
        // Only the first call made while the host is attached reports. pause and destroy both call
        // this, so a pause already counts as a dismissal and a later destroy reports nothing.
        if (!screen.dismissed && screen.host.isAttached()) {
            screen.dismissed = true;
            ScreenEvents.report(getAdId(screen.host), ScreenEvents.ScreenState.DISMISSED);
        }
    }

    public interface ScreenHost {
        void close();

        Activity getActivity();

        Bundle getArguments();

        boolean isAttached();

        boolean isFinished();

        boolean isResumed();
    }

    /**
     * Owns the screen for one host. createView must run first, since the lifecycle methods read
     * screen and host.
     */
    public static final class ScreenController {
        public ScreenHost host;
        public AppBrainScreen screen;
        public long startTime;

        public final View createView(ScreenHost screenHost, Bundle bundle) {
            AppBrainScreen appBrainScreen;
            this.host = screenHost;
            // A disabled SDK, an unknown screen name or a failed build each yield an empty
            // placeholder View and a CREATION_FAILED report. A finished host gets the placeholder
            // without a report.
            if (!Sdk.instance.isEnabled()) {
                ScreenEvents.report(getAdId(screenHost), ScreenEvents.ScreenState.CREATION_FAILED);
                this.screen = null;
                return new View(screenHost.getActivity());
            } else if (screenHost.isFinished()) {
                this.screen = null;
                return new View(screenHost.getActivity());
            } else {
                // reading the field makes sure the layout helper is initialized
                List<?> entries = LayoutHelper.entries;
                String screenName = screenHost.getArguments().getString("screen");
                AppBrainScreen redirectScreen = null;
                if ("interstitial".equals(screenName)) {
                    appBrainScreen = new InterstitialScreen(screenHost);
                } else if ("offerwall".equals(screenName)) {
                    appBrainScreen = new OfferwallScreen(screenHost);
                } else if ("app_popup".equals(screenName)) {
                    appBrainScreen = new AppPopupScreen(screenHost);
                } else {
                    if ("redirect".equals(screenName)) {
                        redirectScreen = new RedirectScreen(screenHost);
                    }
                    appBrainScreen = redirectScreen;
                }
                this.screen = appBrainScreen;
                if (appBrainScreen == null) {
                    ScreenEvents.report(getAdId(screenHost), ScreenEvents.ScreenState.CREATION_FAILED);
                    this.screen = null;
                    return new View(screenHost.getActivity());
                }
                View view = null;
                try {
                    view = this.screen.createView(screenHost.getArguments(), bundle);
                } catch (Exception e) {
                    Logger.error("Creating AppBrainScreen", e);
                }
                if (view == null) {
                    ScreenEvents.report(getAdId(screenHost), ScreenEvents.ScreenState.CREATION_FAILED);
                    this.screen = null;
                    return new View(screenHost.getActivity());
                }
                // A null saved state means a fresh show, so the clock starts now and the callback
                // and the CREATED event fire. After a restore, the earlier start time is read back
                // so the popup window checked in isScreenAlive is not restarted.
                if (bundle == null) {
                    this.startTime = SystemClock.elapsedRealtime();
                    Callback<AppBrainScreen> callback = AppBrainScreen.shownCallback;
                    if (callback != null) {
                        callback.accept(this.screen);
                    }
                    ScreenEvents.report(getAdId(screenHost), ScreenEvents.ScreenState.CREATED);
                } else {
                    this.startTime = bundle.getLong("StartTime");
                }
                return view;
            }
        }

        /**
         * Returns true when the screen consumes a back press, or when it is an app popup still
         * inside the remote-configured window (default 3000 ms) since startTime. Example: started
         * at 10,000 ms, checked at 12,000 ms, window 3000 gives true.
         */
        public final boolean isScreenAlive() {
            AppBrainScreen appBrainScreen = this.screen;
            if (appBrainScreen == null) {
                return false;
            }
            if (!appBrainScreen.handleBackPressed()) {
                if (!this.screen.isAppPopup()) {
                    return false;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long j = this.startTime;
                long b = RemoteConfig.getValue(3000, "bbt");
                if (elapsedRealtime >= j + b) {
                    return false;
                }
            }
            return true;
        }

        public final void destroy() {
            AppBrainScreen appBrainScreen = this.screen;
            if (appBrainScreen != null) {
                AppBrainScreen.dismiss(appBrainScreen);
                SessionRecord.create(14, "destroy_" + this.screen.getName()).send();
                this.screen.onDestroy();
            }
        }

        public final void pause() {
            AppBrainScreen appBrainScreen = this.screen;
            if (appBrainScreen != null) {
                AppBrainScreen.dismiss(appBrainScreen);
                SessionRecord.create(14, "pause_" + this.screen.getName()).send();
                this.screen.onPause();
            }
        }

        public final void resume() {
            if (this.screen == null) {
                // With no screen there is nothing to resume, so the host is closed. Whether the
                // SDK is disabled is passed as the condition to the check.
                Logger.check("Resume AppBrainScreen without screen set while SDK enabled", !Sdk.instance.isEnabled());
                this.host.close();
                return;
            }
            SessionRecord.create(14, "resume_" + this.screen.getName()).send();
            this.screen.onResume();
        }
    }
}
