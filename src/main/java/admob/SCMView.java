/*
 * Banner container that loads, shows and periodically replaces an ad while it is attached and
 * visible. refresh is the single entry point. When the view is hidden or detached it tears the ad
 * down; otherwise it reloads settings and provider config into the shared SettingsCache when
 * needed, applies margins and starts a ViewLoadTask. That task adds the ad view as the only child
 * and schedules refreshRunnable, which calls reload to drop the ad and run refresh again.
 * Lifecycle callbacks from a KeyHandler activity pause and resume the ad and any WebViews in it.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import sync.SyncState;

import app.core.BackgroundTask;
import app.core.KeyHandler;
import app.core.LifecycleHelper;
import app.core.Logger;
import app.core.UiUtils;

import app.dispatch.DpUtil;

import org.json.JSONObject;

import styles.Styleables;

public class SCMView extends FrameLayout implements LifecycleHelper.LifecycleListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Always SettingsCache.DEFAULT, so every SCMView shares one fetch, with entries keyed by
     * providerKey and settingsKey.
     */
    public final SettingsCache cache;
    /**
     * Preference and meta-data key for the provider config, either "scmpconf" or "scmpconf_" plus
     * the layout attribute. It is also the key in the providers map.
     */
    public final String providerKey;
    /**
     * Preference and meta-data key for the size settings, either "scmset" or "scmset_" plus the
     * layout attribute. It is also the key in the settings map.
     */
    public final String settingsKey;

    /**
     * Height in pixels used when the settings give no positive height: 90 dp on large screens, 50
     * dp otherwise.
     */
    public final int defaultHeight;

    /**
     * The hosting activity when it implements KeyHandler, otherwise null. Lifecycle callbacks only
     * arrive when this is set.
     */
    public final KeyHandler listener;

    /**
     * Settings used for the current load. It is null while detached or hidden, so measuring and
     * margins then use defaults.
     */
    public SettingsCache.SizeConfig sizeConfig;

    /**
     * Non-null while a load is pending. ViewLoadTask compares itself to this field, so clearing or
     * replacing it makes an older task's result be ignored.
     */
    public BackgroundTask<Void, Void, AdView> loadTask;

    /**
     * Wrapper for the ad shown as child 0. While it is set, refresh starts no new load until
     * reload or teardown clears it.
     */
    public AdView adView;

    public boolean attached;
    public boolean paused;

    /**
     * Posted with the refresh delay after each load, and removed when the view is torn down or a
     * new load starts.
     */
    public final Runnable refreshRunnable = this::reload;

    /**
     * Walks the subtree depth-first and pauses each WebView found. A WebView's own children are
     * not searched.
     */
    public static void pauseWebViews(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof WebView) {
                ((WebView) child).onPause();
            } else if (child instanceof ViewGroup) {
                pauseWebViews((ViewGroup) child);
            }
        }
    }

    /**
     * Same walk as pauseWebViews, calling onResume on each WebView.
     */
    public static void resumeWebViews(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof WebView) {
                ((WebView) child).onResume();
            } else if (child instanceof ViewGroup) {
                resumeWebViews((ViewGroup) child);
            }
        }
    }

    public SCMView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.cache = SettingsCache.DEFAULT;

        // In the layout editor, DpUtil.density is taken from the resources so the dpToPx call
        // below gives correct pixels.
        if (isInEditMode()) {
            Resources resources = getContext().getResources();
            if (resources != null) {
                DpUtil.density = resources.getDisplayMetrics().density;
            }
        }

        Activity act = UiUtils.findActivity(getContext());
        this.listener = act instanceof KeyHandler ? (KeyHandler) act : null;

        this.defaultHeight = DpUtil.dpToPx(UiUtils.isLargeScreen(context) ? 90.0F : 50.0F);

        String pKey = "scmpconf";
        String sKey = "scmset";
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleables.SCM_VIEW);
            // Index 0 of the styleable. A non-empty value suffixes both keys; for example "top"
            // gives "scmpconf_top" and "scmset_top".
            final String keyIndex = attributes.getString(0);

            pKey = TextUtils.isEmpty(keyIndex) ? pKey : "scmpconf_" + keyIndex;
            sKey = TextUtils.isEmpty(keyIndex) ? sKey : "scmset_" + keyIndex;

            attributes.recycle();
        }
        this.providerKey = pKey;
        this.settingsKey = sKey;

        // The editor shows a grey label naming the provider key instead of loading ads.
        if (isInEditMode()) {
            final TextView label = new TextView(getContext());
            label.setText(getClass().getSimpleName() + ": " + pKey);
            label.setTextSize(12);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.LTGRAY);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            setFocusable(true);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            setClickable(true);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching clears paused, so refresh can start a load if the view is visible.
        attached = true;
        if (listener != null) {
            listener.addListener(this);
        }
        paused = false;
        refresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, refresh takes the teardown path and drops the pending timer, the task
        // and the ad.
        attached = false;
        if (listener != null) {
            listener.removeListener(this);
        }
        refresh();
    }

    @Override
    public final void onPause() {
        // paused blocks new loads in refresh. The current ad stays, but child 0 and its WebViews
        // are paused.
        paused = true;
        pauseWebViews(this);
        if (adView != null) {
            adView.pause(getChildAt(0));
        }
    }

    @Override
    public final void onResume() {
        paused = false;
        // refresh runs before the resume calls, so a load starts if no ad is present. An existing
        // ad is kept and resumed.
        refresh();
        resumeWebViews(this);
        if (adView != null) {
            adView.resume(getChildAt(0));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE tears the ad down, and returning to VISIBLE loads a new
        // one.
        refresh();
    }

    /**
     * Drops the current ad so that refresh loads a new one.
     */
    public final void reload() {
        if (adView != null) {
            adView.destroy(getChildAt(0));
            adView = null;
            removeAllViews();
        }
        refresh();
    }

    public final void refresh() {
        if (isInEditMode()) {
            return;
        }

        // Not attached or not VISIBLE: cancel the timer, forget the task so its result is
        // discarded, clear sizeConfig, and destroy and remove the ad.
        if (!(attached && getVisibility() == VISIBLE)) {
            removeCallbacks(refreshRunnable);
            loadTask = null;
            sizeConfig = null;
            if (adView != null) {
                adView.destroy(getChildAt(0));
                adView = null;
                removeAllViews();
            }
            return;
        }
        // Paused, already loading or already showing: nothing to do. A new load only follows
        // reload or teardown.
        if (paused || loadTask != null || adView != null) {
            return;
        }

        // Clears any pending timer so it cannot fire during this load.
        removeCallbacks(refreshRunnable);

        // Reload settings and provider config when missing, expired or changed since the last load.
        SettingsCache cache = this.cache;
        Context context = getContext();
        long currentTimeMillis = System.currentTimeMillis();
        boolean noProvider = !cache.providers.containsKey(providerKey);
        boolean noSettings = !cache.settings.containsKey(settingsKey);
        // The cache expires 600000 ms after a fetch. For example, a fetch at t=0 is reused at
        // t=599999 ms and fetched again at t=600001 ms.
        boolean expired = currentTimeMillis > cache.lastFetchTime + 600000L;
        boolean configChanged = SyncState.lastSync > cache.lastFetchTime;
        if (noProvider || noSettings || expired || configChanged) {
            try {
                JSONObject object = new JSONObject(SettingsCache.readConfigString(context, settingsKey, "scmset"));
                // refresh is required and in seconds, so 30 gives 30000 ms. If it is missing,
                // getInt throws and the whole settings entry falls back.
                long refreshMs = object.getInt("refresh") * 1000L;
                int width = SettingsCache.readDimension(object, "width");
                int height = SettingsCache.readDimension(object, "height");
                int marginTop = SettingsCache.readDimension(object, "marginTop");
                int marginBottom = SettingsCache.readDimension(object, "marginBottom");
                cache.settings.put(settingsKey, new SettingsCache.SizeConfig(width, height, marginTop, refreshMs, marginBottom));
            } catch (Exception e) {
                Logger.warn("scmview settings", e);
                // Any read or parse error stores zero sizes and margins with a 36000000 ms
                // refresh.
                cache.settings.put(settingsKey, new SettingsCache.SizeConfig(0, 0, 0, 36000000L, 0));
            }
            try {
                JSONObject object = new JSONObject(SettingsCache.readConfigString(context, providerKey, "scmpconf"));
                AdLoader loader = AdConfigParser.parse(context, object);
                cache.providers.put(providerKey, loader);
            } catch (Exception e) {
                Logger.warn("scmview provider config", e);
                // A failed provider parse stores a FallbackLoader, so the key still gets a loader.
                cache.providers.put(providerKey, new AdConfigParser.FallbackLoader(context));
            }
            // Both entries are fetched together, so one timestamp covers the pair.
            cache.lastFetchTime = currentTimeMillis;
        }

        // Get cached settings.
        this.sizeConfig = (SettingsCache.SizeConfig) this.cache.settings.get(settingsKey);

        // Apply updated layout params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin = this.sizeConfig == null ? 0 : this.sizeConfig.marginTop;
            mlp.bottomMargin = this.sizeConfig == null ? 0 : this.sizeConfig.marginBottom;
        }
        // Setting the params again requests a layout, so the new margins take effect.
        super.setLayoutParams(lp);

        // Sizes come from the settings in pixels. 0 x 0 lets the loader choose its own size.
        loadTask = new ViewLoadTask(this, (AdLoader) this.cache.providers.get(providerKey), new AdLoader.AdSize(sizeConfig.width, sizeConfig.height));
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced only for a positive configured width. Otherwise the parent's width spec
        // is kept.
        int width = sizeConfig != null && sizeConfig.width > 0 ? sizeConfig.width : 0;
        int height = sizeConfig != null && sizeConfig.height > 0 ? sizeConfig.height : defaultHeight;

        if (width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        AdLoader loader = (AdLoader) this.cache.providers.get(providerKey);
        if (loader != null) {
            // Height is the larger of the configured or default height and the loader's own
            // height. For example, 40 px configured with a loader height of 150 px measures 150
            // px.
            height = Math.max(loader.getHeight(getContext()), height);
        }
        // Height is always EXACTLY, so the slot keeps its size while it is empty.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        // Margins from the settings replace any margins a caller sets, and they become 0 when
        // there are no settings.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin = sizeConfig == null ? 0 : sizeConfig.marginTop;
            mlp.bottomMargin = sizeConfig == null ? 0 : sizeConfig.marginBottom;
        }
        super.setLayoutParams(lp);
    }

    /**
     * The remaining lifecycle events need no action.
     */
    @Override
    public final void onActivityResult() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onSaveState() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Provider-side handle for one ad. getView builds the view SCMView adds as child 0, and the
     * other three methods receive that child back.
     */
    public interface AdView {
        public View getView();

        public void destroy(View cachedView);

        public void pause(View cachedView);

        public void resume(View cachedView);
    }
}
