/*
 * Runs AudioEncoder against Robolectric's MediaCodec shadow, using a pass-through AAC encoder and
 * a real MediaMuxer that writes into the app's files dir. The muxer is set up as if one other
 * track were already waiting. One 1000-byte chunk is then encoded and drained. The file size after
 * stop shows how many times the chunk's bytes reached the muxer.
 */
package app.media.encode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaMuxer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEncoderTest {

    /** The chunk whose drain meets the format change (and starts the muxer) is queued and written once. */
    @Test
    public void chunkIsQueuedOnceAcrossFormatChange() throws Exception {
        // Both buffer sizes (64 KiB) exceed the chunk, and the codec copies its input to its
        // output unchanged, so each output byte matches an input byte.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "audio.mp4");
        MuxerWrapper muxer = new MuxerWrapper(new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
        // the video track is already added and waiting
        muxer.activeTracks = 1;
        AudioEncoder audio = new AudioEncoder(muxer);
        audio.prepareEncoder();
        audio.encodeAndDrain(new byte[1000]);
        muxer.muxer.stop();
        // 1000 means exactly one write; queueing the chunk twice would give 2000, and dropping it
        // would give 0.
        assertEquals(1000, out.length());
    }
}
