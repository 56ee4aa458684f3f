// Stand-in for a play-services-measurement internal interface (not served): the callback that receives a network
// response (url, status, error, body, headers).
package com.google.android.gms.internal.measurement;

import java.util.Map;

public interface NetworkResponseCallback {
    void onResponse(String url, int status, Throwable error, byte[] body, Map headers);
}
