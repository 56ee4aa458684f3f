// Stand-in for the ad SDK's global state: enabled unless switched off, ready once initialised.
package app.banner;

public final class Sdk {
    public static final Sdk instance = new Sdk();
    public volatile boolean enabled = true;
    public volatile boolean ready;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        return ready;
    }
}
