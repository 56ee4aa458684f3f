/*
 * retrieve is a plain read of the volatile field, so it sees the latest value written from any
 * thread.
 */
package cmn;

/** Holds the install referrer once one has been received; null until then. */
public final class ReferrerReceiver {
  public static volatile String referrer;

  public static String retrieve() {
    return referrer;
  }
}
