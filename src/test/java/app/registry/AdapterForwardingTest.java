/*
 * Checks two small bridges in plain Robolectric. AdEventForwarder must pass its own adapter to the
 * mediation listener on a click. ServiceCallbackAdapter must count down its latch when a Task
 * completes, even a failed one.
 */
package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterForwardingTest {

    @Test
    public void clickIsForwardedWithItsAdapterAndTaskCompletionReleasesLatch() {
        CustomEventAdapter adapter = new CustomEventAdapter();
        MediationBannerAdapter[] clicked = new MediationBannerAdapter[1];
        // The lambda stores whichever adapter the click hands it, so the test can check identity.
        MediationBannerListener mediationListener = a -> clicked[0] = a;
        new AdEventForwarder(adapter, mediationListener).onAdClicked();
        assertSame(adapter, clicked[0]);

        CountDownLatch latch = new CountDownLatch(1);
        // The task is already failed, and the Runnable::run executor runs the listener on this
        // thread at once, so the latch can be checked on the next line.
        Tasks.forException(new IllegalStateException()).addOnCompleteListener(Runnable::run, new ServiceCallbackAdapter(latch));
        assertEquals(0, latch.getCount());
    }
}
