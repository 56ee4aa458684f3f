/*
 * Attaches a BannerContainer to a fresh activity and checks what the banner reports and shows,
 * with and without a mediation listener. attach wires the container's listener into the shared
 * events list, whose entries read "done:<shown>" or "click". It then idles the main looper so that
 * attach-time work has run before anything is asserted. The first test reaches the house banner
 * through config and the Sdk ready flag. The second walks a mediated adapter through pause, resume
 * and destroy.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.BannerContainer;
import app.api.BannerListener;
import app.api.MediationListener;
import app.mediation.MediationAdapters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {
    final List<String> events = new ArrayList<>();

    BannerContainer attach(MediationListener mediation) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerContainer container = new BannerContainer(activity);
        container.mediationListener = mediation;
        container.builder.banner = new BannerListener() {
            public void onAdRequestDone(boolean shown) { events.add("done:" + shown); }
            public void onClick() { events.add("click"); }
        };
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** The in-app banner, with no server ad, shows the house banner and reports once. */
    @Test
    public void houseBannerShownAndReportedOnce() {
        AdsTestSupport.appStarted("nbp", "0");
        Sdk.instance.ready = true;
        BannerContainer container = attach(null);

        assertTrue(container.getChildAt(0) instanceof RelativeLayout);
        assertEquals(List.of("done:true"), events);
        assertEquals(1, SampleReporter.INSTANCE.sent.size());
        assertTrue(SampleReporter.INSTANCE.sent.get(0).startsWith("bcsample:&bt="));
        // The shown child is the RelativeLayout checked above, and clicking it reaches the
        // listener's onClick as the second event.
        container.getChildAt(0).performClick();
        assertEquals("click", events.get(1));
    }

    /** The mediated banner loads its network's view, pauses, resumes and is destroyed. */
    @Test
    public void mediatedBannerLifecycle() {
        BannerContainer container = attach(new MediationListener() { });

        assertEquals(List.of("done:true"), events);
        TopBannerHandler handler = (TopBannerHandler) container.handler;
        // The cast requires the mediated path to have loaded a HouseAdapter.
        MediationAdapters.HouseAdapter adapter = (MediationAdapters.HouseAdapter) handler.bannerView.adapterHolder.adapter;
        container.pause();
        assertTrue(adapter.paused);
        container.resume();
        // Resume clears the paused flag that pause set on the same adapter instance.
        assertEquals(false, adapter.paused);
        container.destroy();
        assertEquals(0, container.getChildCount());
        assertEquals(null, handler.bannerView);
    }
}
