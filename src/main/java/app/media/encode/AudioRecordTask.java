/*
 * Reads microphone PCM on the calling thread and owns the audio side of the shared muxer. If the
 * recorder reaches the recording state, it fills one reusable buffer per read and passes a trimmed
 * copy to encodeAndDrain until encoder.running turns false, then sends null. If it never records,
 * it joins the muxer start handshake without a track. Both paths then release the recorder and
 * codec and hand over to the muxer wrapper.
 */
package app.media.encode;

import android.media.AudioRecord;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The audio capture loop run on AudioEncoder.executor: feeds microphone PCM to encodeAndDrain while
 * the encoder is running, then ends the stream, releases recorder and codec and ends the audio track.
 */
public final class AudioRecordTask implements Runnable {
    private final AudioEncoder encoder;

    public AudioRecordTask(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        AudioEncoder encoder = this.encoder;
        AudioRecord audioRecord = encoder.audioRecord;
        MuxerWrapper muxerWrapper = encoder.muxerWrapper;
        // A recorder that failed to initialize is never started, so the recording-state check
        // below sends it to the trackless branch.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
        }
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            byte[] buffer = new byte[encoder.bufferSize];
            while (encoder.running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    // read can return fewer bytes than the buffer holds, or zero or a negative
                    // error code, so only positive counts are passed on. The copy is exactly read
                    // bytes long, so the next read can reuse buffer: for example, 1024 bytes read
                    // into a 4096-byte buffer gives a 1024-byte array.
                    encoder.encodeAndDrain(Arrays.copyOf(buffer, read));
                }
            }
            audioRecord.stop();
            encoder.encodeAndDrain(null);
        } else {
            // No microphone or no permission: the audio side joins the muxer start without a track,
            // so the video track does not wait for it forever and the muxer holds video only.
            ReentrantLock lock = muxerWrapper.lock;
            lock.lock();
            try {
                // activeTracks counts the parties that have joined. The one that makes it 2 starts
                // the muxer and wakes the other, while the first waits on startCondition. The loop
                // re-checks started, so a spurious wakeup does not go on early.
                int activeTracks = ++muxerWrapper.activeTracks;
                while (!muxerWrapper.started) {
                    if (activeTracks == 2) {
                        muxerWrapper.muxer.start();
                        muxerWrapper.started = true;
                        muxerWrapper.startCondition.signalAll();
                    } else {
                        muxerWrapper.startCondition.await();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        // This runs on both paths, so the recorder and codec are released even when recording
        // never started.
        audioRecord.release();
        encoder.audioCodec.stop();
        encoder.audioCodec.release();
        muxerWrapper.stopWhenLastTrack();
        muxerWrapper.releaseMuxer();
    }
}
