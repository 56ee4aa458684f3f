/*
 * Feeds camera frames from a frame buffer texture to a TextureMovieEncoder and reports recording
 * statistics when stopped. onFrameAvailable and stop act only while isRecording is true. Every
 * read of the encoder's running and ready flags happens under its readyFence lock. Frames and
 * commands reach the encoder as messages on its handler.
 */
package app.camera.filter;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;

import analytics.Analytics;

import app.media.encode.TextureMovieEncoder;

import gl.FrameBuffer;

import java.io.File;

import events.Events;

public final class VideoRecorder {
    public FrameBuffer frameBuffer;
    public long startTime;
    public File outputFile;
    public final int videoWidth;
    public final int bitRate;
    public final TextureMovieEncoder encoder;

    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        FrameBuffer frameBuffer = this.frameBuffer;
        // Nothing is sent without a frame buffer or while the encoder is not running.
        if (frameBuffer != null && this.isRecording()) {
            // The texture id is sent before the ready check, so it goes out even when the frame
            // itself is skipped.
            this.encoder.sendTextureId(frameBuffer.textureId);
            TextureMovieEncoder encoder = this.encoder;
            synchronized (encoder.readyFence) {
                // When the encoder is not yet ready, the frame is skipped and no DO_FRAME message
                // is sent.
                if (!encoder.ready) {
                    return;
                }
            }
            Matrix.setIdentityM(encoder.transformMatrix, 0);
            long timestamp = surfaceTexture.getTimestamp();
            // A zero timestamp from the SurfaceTexture is treated as no frame, so no message is
            // sent.
            if (timestamp != 0L) {
                Handler handler = encoder.handler;
                if (handler != null) {
                    // The timestamp travels split into its high and low 32 bits
                    handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.DO_FRAME, (int) (timestamp >> 32), (int) timestamp, encoder.transformMatrix));
                }
            }
        }
    }

    public final boolean isRecording() {
        TextureMovieEncoder encoder = this.encoder;
        boolean running;
        // Read under the same lock as ready, so the flag is seen as the encoder thread last set
        // it.
        synchronized (encoder.readyFence) {
            running = encoder.running;
        }
        return running;
    }

    public final void stop() {
        if (!this.isRecording()) {
            return;
        }
        Handler handler = this.encoder.handler;
        if (handler != null) {
            // STOP_RECORDING is queued before QUIT, so the handler processes the stop first.
            handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.STOP_RECORDING));
            handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.QUIT));
        }
        // Time since startTime, which this class does not set itself.
        long elapsed = System.currentTimeMillis() - this.startTime;
        Analytics.initialize();
        Analytics.Tracker tracker = Analytics.tracker;
        Bundle bundle = new Bundle();
        bundle.putLong("millis", elapsed);
        File file = this.outputFile;
        // With no output file this logs -1024 / 1024 = -1; a 2,560,000-byte file logs 2500.
        bundle.putLong("sizeKb", (file != null ? file.length() : -1024L) / 1024);
        tracker.logEvent(bundle, "video_recorded");
        Events.get().log((int) elapsed, "video_recorded");
    }

    public VideoRecorder() {
        this.videoWidth = 720;
        this.bitRate = 1000000;
        this.encoder = new TextureMovieEncoder();
    }
}
