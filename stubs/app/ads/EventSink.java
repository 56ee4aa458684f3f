// Stand-in for the ad SDK's event logging interface.
package app.ads;

public interface EventSink {
    void logEvent(int type, String data);
}
