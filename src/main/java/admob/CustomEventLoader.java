/*
 * AdLoader that creates a CustomEventBanner of the class named in its JSON config and waits
 * briefly for it to deliver a banner. createView posts a BannerRequestTask to the handler made in
 * configure. It then blocks up to 500 ms on a one-count latch and returns whatever is in result[0]
 * by then, or null.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import app.core.UiUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import support.BannerRequestTask;

public final class CustomEventLoader extends AdLoader {

    public Handler handler;
    public String className;
    public String extra;

    @Override
    public final void configure(JSONObject object) {
        this.className = object.optString("clazz");
        this.extra = object.optString("extra");
        // new Handler() binds to the calling thread's looper, so configure needs a thread that has
        // one. createView later posts to that thread.
        this.handler = new Handler();
    }

    @Override
    public final int getHeight(Context context) {
        // Height follows the adapter's computed banner size in pixels instead of the base class's
        // 50 or 90 dp rule.
        return AdMobAppBrainBannerAdapter.calcAdSize(context).getHeightInPixels(context);
    }

    @Override
    public final SCMView.AdView createView(Context context, AdSize adSize, Runnable callback) {
        Activity activity = UiUtils.findActivity(context);
        if (activity == null) {
            return null;
        }
        CustomEventBanner customEventBanner = null;
        try {
            // A missing class name, an unknown class, a class that is not a banner, or a failing
            // constructor all end in null.
            customEventBanner = (CustomEventBanner) Class.forName(this.className).newInstance();
        } catch (Throwable th) {
            return null;
        }
        final SCMView.AdView[] result = new SCMView.AdView[1];
        CountDownLatch latch = new CountDownLatch(1);
        this.handler.post(new BannerRequestTask(this, customEventBanner, activity, latch, result, context));
        try {
            // A timeout or an interrupt is not reported. result[0] just stays null if nothing
            // arrived in time.
            latch.await(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        return result[0];
    }

    public CustomEventLoader(Context context) {
        super(context);
    }
}
