/*
 * Replaces two AudioRecord natives under Robolectric. A recorder can then be built with a fixed
 * minimum buffer, but its start fails; tests opt in through @Config shadows.
 */
package app.media.encode;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for a device without microphone access: the recorder cannot start. */
@Implements(AudioRecord.class)
public class NoMicrophoneShadow {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        // A fixed positive size, so only start reports the failure.
        return 4096;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.ERROR;
    }
}
