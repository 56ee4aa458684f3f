/*
 * Sets up the global state the ad code reads at app start, and polls the main looper while waiting
 * for background results.
 */
package app.banner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.proto.ConfigSettings;
import org.robolectric.RuntimeEnvironment;

/** What the app's start gives the ad code, and waiting for background work. */
final class AdsTestSupport {
    static void appStarted(String... config) {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        ConfigSettings settings = new ConfigSettings();
        // Arguments are key, value pairs; an odd count throws on config[i + 1].
        for (int i = 0; i < config.length; i += 2) {
            settings.values.put(config[i], config[i + 1]);
        }
        RemoteConfig.RemoteConfigHolder.INSTANCE.update(settings);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s. A timeout does not fail here; the caller's
        // assertion does.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
