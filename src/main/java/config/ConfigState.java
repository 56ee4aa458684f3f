package config;

/**
 * When the ad slot settings ("scmset"/"scmpconf") last arrived from the update server, in ms.
 */
public final class ConfigState {

    public static long lastUpdateTime;
}
