/*
 * Plain JUnit, with no Robolectric. Fakes of TopicsManager and MeasurementManager are passed to
 * the app's Kotlin coroutine helpers, which are run through runBlocking from Java. Each fake
 * returns its result directly instead of suspending, so runBlocking gets the value at once. The
 * first check reads a topic back; the second checks which manager call was made, through the
 * shared calls list.
 */
package app.topics;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.InputEvent;

import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest;
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager;
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest;
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse;
import androidx.privacysandbox.ads.adservices.topics.Topic;
import androidx.privacysandbox.ads.adservices.topics.TopicsManager;

import app.measurement.RegisterSourceCoroutineKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

public class PrivacySandboxCallsTest {
    /**
     * Written by the inner Recorder, which reaches it through the enclosing test instance.
     */
    final List<Object> calls = new ArrayList<>();

    @Test
    public void topicsAndSourceRegistrationReachTheManager() throws Exception {
        // What the platform would answer: one topic per request, named after the requesting SDK.
        TopicsManager topics = new TopicsManager() {
            @Override
            public Object getTopics(GetTopicsRequest request, Continuation<? super GetTopicsResponse> c) {
                // The topic id is the length of the SDK name, so "sdk.name" (8 characters) yields
                // 8 in the assertion below.
                return new GetTopicsResponse(Collections.singletonList(new Topic(1, 2, request.getAdsSdkName().length())));
            }
        };
        // The lambda fills in the suspend function's scope and continuation parameters, and
        // runBlocking's result is cast back to the response type.
        GetTopicsResponse response = (GetTopicsResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> GetTopicsCoroutineKt.getTopicsAsync(topics, new GetTopicsRequest("sdk.name", false), c));
        assertEquals(8, response.getTopics().get(0).getTopicId());

        Uri source = Uri.parse("https://ads.example/source");
        // A null InputEvent is passed on to registerSource, and the list shows whether the call
        // reached the manager.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> RegisterSourceCoroutineKt.registerSourceAsync(new Recorder(), source, null, c));
        // Exactly one call, with the same Uri; registerTrigger also writes to the list, so a stray
        // trigger call would make the list longer.
        assertEquals(Collections.singletonList(source), calls);
    }

    /**
     * Only registerSource and registerTrigger record their Uri; the other overrides return a value
     * and record nothing.
     */
    class Recorder extends MeasurementManager {
        @Override public Object registerSource(Uri uri, InputEvent e, Continuation<? super Unit> c) { calls.add(uri); return Unit.INSTANCE; }
        @Override public Object registerTrigger(Uri uri, Continuation<? super Unit> c) { calls.add(uri); return Unit.INSTANCE; }
        @Override public Object deleteRegistrations(DeletionRequest r, Continuation<? super Unit> c) { return Unit.INSTANCE; }
        @Override public Object registerWebSource(WebSourceRegistrationRequest r, Continuation<? super Unit> c) { return Unit.INSTANCE; }
        @Override public Object registerWebTrigger(WebTriggerRegistrationRequest r, Continuation<? super Unit> c) { return Unit.INSTANCE; }
        @Override public Object getMeasurementApiStatus(Continuation<? super Integer> c) { return 1; }
    }
}
