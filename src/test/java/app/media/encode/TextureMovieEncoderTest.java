/*
 * Drives the encoder thread through its Handler with the same messages the recorder sends, and
 * watches the shared MuxerWrapper's started flag and activeTracks count. startRecording registers
 * a pass-through AAC encoder, starts the thread, waits on readyFence and sends START_RECORDING.
 * The tests then send DO_FRAME, STOP_RECORDING and QUIT in that order. A third test drives
 * VideoEncoder on a bare thread to check how it waits on the muxer's lock and startCondition.
 * muxerOf and await poll for state that is set on other threads, within about five seconds.
 */
package app.media.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.opengl.EGL14;
import android.media.MediaMuxer;
import android.os.Handler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SurfaceInputCodecShadow.class)
public class TextureMovieEncoderTest {
    /**
     * Set by startRecording or by the bare video test, then checked for a non-empty file once
     * recording ends.
     */
    private File out;

    /** The encoder thread records into an .mp4 whose muxer starts once audio and video tracks are both added and stops once both end. */
    @Test
    public void muxerStartsAfterBothTracksAndStopsAfterBothEnd() throws Exception {
        TextureMovieEncoder encoder = new TextureMovieEncoder();
        Thread thread = startRecording(encoder);
        Handler handler = encoder.handler;
        // Fetched by reflection and polling, since the encoder thread creates the wrapper only
        // after START_RECORDING.
        MuxerWrapper muxer = muxerOf(encoder);
        // the audio track is added and waits for the video one
        await(() -> muxer.activeTracks == 1);
        // One track alone must not start the muxer; it waits for the second.
        assertFalse(muxer.started);
        // a frame, as VideoRecorder.onFrameAvailable sends it: the video encoder adds its track
        handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.DO_FRAME, 0, 1000, encoder.transformMatrix));
        await(() -> muxer.started);
        // The muxer starts only once the count reaches 2.
        assertEquals(2, muxer.activeTracks);
        // as VideoRecorder.stop
        handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.STOP_RECORDING));
        handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.QUIT));
        // Bounded join: QUIT should end the thread loop, and the assertion below fails rather than
        // hangs if it does not.
        thread.join(5000);
        assertFalse(thread.isAlive());
        // Both tracks ending resets the wrapper to not started with zero tracks, which is when the
        // muxer has been stopped.
        await(() -> !muxer.started && muxer.activeTracks == 0);
        assertTrue(out.length() > 0);
    }

    /**
     * Prepares the codec shadow and output file, then starts the encoder thread. It returns only
     * after START_RECORDING is queued, so callers can send frames and stops right away.
     */
    private Thread startRecording(TextureMovieEncoder encoder) throws InterruptedException {
        // a device AAC encoder takes max-input-size (two AudioRecord minimum buffers) per input
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // as RecordAction starts it
        encoder.running = true;
        Thread thread = new Thread(encoder, "TextureMovieEncoder");
        thread.start();
        // Waits under the fence's monitor until ready is set, looping because wait can return
        // early. handler is read only after this.
        synchronized (encoder.readyFence) {
            while (!encoder.ready) encoder.readyFence.wait();
        }
        // Output file, 320x240 frame size, bitrate 1000000, and the EGL14 context current on this
        // thread, which the encoder is given as its shared context.
        encoder.handler.sendMessage(encoder.handler.obtainMessage(TextureMovieEncoder.MessageType.START_RECORDING, new TextureMovieEncoder.EncoderConfig(out, 320, 240, 1000000, EGL14.eglGetCurrentContext())));
        return thread;
    }

    /** Without a microphone the audio side starts the muxer with the video track alone instead of leaving it waiting. */
    @Test
    @Config(shadows = {SurfaceInputCodecShadow.class, NoMicrophoneShadow.class})
    public void videoDoesNotWaitForMissingAudio() throws Exception {
        TextureMovieEncoder encoder = new TextureMovieEncoder();
        Thread thread = startRecording(encoder);
        MuxerWrapper muxer = muxerOf(encoder);
        encoder.handler.sendMessage(encoder.handler.obtainMessage(TextureMovieEncoder.MessageType.DO_FRAME, 0, 1000, encoder.transformMatrix));
        // With NoMicrophoneShadow the audio side adds no track, yet the muxer must still start on
        // the single video track.
        await(() -> muxer.started);
        encoder.handler.sendMessage(encoder.handler.obtainMessage(TextureMovieEncoder.MessageType.STOP_RECORDING));
        encoder.handler.sendMessage(encoder.handler.obtainMessage(TextureMovieEncoder.MessageType.QUIT));
        thread.join(5000);
        await(() -> !muxer.started && muxer.activeTracks == 0);
    }

    /** The video track waits through a wakeup that no audio track sent, and an interrupted wait fails the drain instead of dropping every sample. */
    @Test
    public void videoTrackWaitsForAudioAndFailsWhenTheWaitIsCut() throws Exception {
        // Uses VideoEncoder and MuxerWrapper directly, without the encoder thread or the audio
        // side.
        out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video.mp4");
        MuxerWrapper muxer = new MuxerWrapper(new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
        VideoEncoder video = new VideoEncoder(muxer, 320, 240, 1000000);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // drainEncoder blocks waiting for a second track. Any RuntimeException it throws is kept
        // so the test thread can check it.
        Thread thread = new Thread(() -> {
            try {
                video.drainEncoder(false);
            } catch (RuntimeException e) {
                failure.set(e);
            }
        });
        thread.start();
        // The video track has been added and the drain is now waiting.
        await(() -> muxer.activeTracks == 1);
        // signalAll must be called under the same lock the waiter uses; without a real second
        // track, this wakeup must not start the muxer.
        muxer.lock.lock();
        try {
            muxer.startCondition.signalAll();
        } finally {
            muxer.lock.unlock();
        }
        // Gives the woken drain 100 ms to act on the signal before the state is checked.
        Thread.sleep(100);
        assertFalse(muxer.started);
        assertEquals(1, muxer.activeTracks);
        // Interrupting the waiting thread must end the drain with an exception and undo
        // trackAdded.
        thread.interrupt();
        thread.join(5000);
        assertTrue(failure.get() != null && !video.trackAdded);
    }

    /**
     * Polls the private mediaMuxerWrapper field, up to 500 tries 10 ms apart. It returns null if
     * the field is still unset after that.
     */
    private static MuxerWrapper muxerOf(TextureMovieEncoder encoder) throws Exception {
        Field field = TextureMovieEncoder.class.getDeclaredField("mediaMuxerWrapper");
        field.setAccessible(true);
        for (int i = 0; i < 500 && field.get(encoder) == null; i++) Thread.sleep(10);
        return (MuxerWrapper) field.get(encoder);
    }

    /**
     * Checks the condition up to 500 times with 10 ms sleeps, about 5 s in all. A last check then
     * fails with "timed out" if the condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
