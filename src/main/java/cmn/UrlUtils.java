/*
 * Wraps URLEncoder in form encoding, so "a b&c" becomes "a+b%26c". Every Java platform must
 * support UTF-8, so the catch is not reached in practice.
 */
package cmn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {
  /** UTF-8 URL encoding; null gives "". */
  public static String encode(String value) {
    try {
      return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
