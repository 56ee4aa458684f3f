/*
 * Checks remote config loading and the event pipeline. The config test serves an encoded response
 * to the data client under the "ai" key, runs LoadConfigTask in the background and polls until
 * RemoteConfig returns the served value. The events test follows a logged event to the reporter,
 * an upload into the batch and a log line into Analytics. It then checks the session timer's
 * one-time milestone.
 */
package app.banner;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import app.analytics.Analytics;
import app.proto.ConfigRequest;
import app.proto.ConfigResponse;
import app.proto.ConfigSettings;
import app.requests.RequestEnvelope;
import app.stats.EventTracker;
import app.transport.RpcChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteConfigAndEventsTest {

    /** LoadConfigTask stores the config the server serves in RemoteConfig; calls carry the header. */
    @Test
    public void loadConfigTaskStoresServedConfig() throws Exception {
        AdsTestSupport.appStarted();
        ConfigResponse response = new ConfigResponse();
        response.bitField0 = 1;
        response.settings = new ConfigSettings();
        response.settings.values.put("bbt", "5000");
        Services.dataClient().served.put("ai", response.toBytes());
        new LoadConfigTask(new ConfigRequest()).execute(new Object[0]);
        // 3000 is the default getValue returns until the served 5000 arrives.
        AdsTestSupport.waitFor(() -> RemoteConfig.getValue(3000, "bbt") == 5000);
        assertEquals(5000, RemoteConfig.getValue(3000, "bbt"));

        RpcChannel.Call call = AdRequestFactory.getInstance().createCall(new ConfigRequest(), "ai");
        assertEquals(1, ((RequestEnvelope) call.envelope).header.bitField0_);
    }

    /** logEvent queues a cut record; uploads append to the batch; lines reach analytics; active_5m fires once. */
    @Test
    public void eventsAreQueuedAndSessionMilestoneFiresOnce() throws Exception {
        AdsTestSupport.appStarted();
        EventLogger.getInstance().logEvent(3, "abcdefghijklmnopqrstuvwxyz");
        AdsTestSupport.waitFor(() -> !EventReporter.getInstance().sent.isEmpty());
        // The 26-letter data is cut to its first 20 characters.
        assertEquals("abcdefghijklmnopqrst", EventReporter.getInstance().sent.get(0).data);

        // run() is called directly, so the upload happens on the test thread with no waiting.
        new EventUploadTask(new EventLog(), "shown", 2).run();
        assertEquals("shown", EventLog.sent.get(0).events.get(0).name);
        new EventLogCallback().accept("line");
        assertEquals(true, Analytics.logged.contains("line"));

        // Session times cross 300000 ms: 0 and 299999 stay below it and 400000 passes it, so
        // active_5m is tracked exactly once.
        SessionTimer timer = new SessionTimer();
        timer.updateSessionTime(0);
        timer.updateSessionTime(299999);
        timer.updateSessionTime(400000);
        assertEquals(1, Collections.frequency(EventTracker.get().tracked, "active_5m"));
    }
}
