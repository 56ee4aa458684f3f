// Stand-in for the ad SDK's server address. No host is contacted here, so it names loopback.
package app.banner;

public final class ServerConfig {
    public static final String DEFAULT_SERVER = "http://127.0.0.1/";
}
