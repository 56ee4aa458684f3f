// Stand-in for a play-services-measurement internal interface (not served; obfuscated name): the callback that
// receives a network response (url, status, error, body, headers).
package g7;

import java.util.Map;

public interface r4_2 {
    void a(String url, int status, Throwable error, byte[] body, Map headers);
}
