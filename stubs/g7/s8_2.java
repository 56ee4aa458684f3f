// Stand-in for a play-services-measurement internal class (not served; obfuscated name): the receiver of a network
// response, with the one call made on it here.
package g7;

import java.util.Map;

public interface s8_2 {
    void n(String url, int status, Throwable error, byte[] body, Map headers);
}
