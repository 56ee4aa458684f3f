// Stand-in for a play-services-measurement internal class (not served): the receiver of a network response, with
// the one call made on it here.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public interface NetworkResponseHandler {
    void handleResponse(String url, int status, Throwable error, byte[] body, Map headers);
}
