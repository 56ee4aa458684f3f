/*
 * Each sink receives events as a parameter Bundle plus an event name, and named string properties.
 */
package analytics;

import android.os.Bundle;

/** An analytics sink the registry fans out to. */
public interface Tracker {
    void setProperty(String name, String value);

    void logEvent(Bundle params, String event);
}
