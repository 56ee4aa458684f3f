/*
 * Encodes frames drawn on an input Surface to H.264 and writes them into the shared muxer. The
 * constructor builds and starts the codec, so inputSurface is ready for rendering at once. Callers
 * then call drainEncoder to pull encoded output, passing true once to finish. On its output format
 * change, drainEncoder adds the video track and blocks in the same two-track handshake as the
 * audio encoder until the muxer has started.
 */
package app.media.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEncoder {
	public final Surface         inputSurface;
	public final MediaCodec      videoCodec;
	public final MuxerWrapper    muxerWrapper;
	/**
	 * Set once the video track is added; a second format change, or data before the track is
	 * added, throws.
	 */
	public boolean               trackAdded;
	public int                   trackIndex;
	public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	public VideoEncoder(MuxerWrapper muxer, int width, int height, int bitRate) throws IOException {
		MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
		Intrinsics.checkNotNullExpressionValue(format, "createVideoFormat(...)");
		// Surface color format: frames come in through inputSurface, not through input buffers.
		format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger("bitrate", bitRate);
		format.setInteger("frame-rate", 30);
		// A key frame every 5 seconds, at the 30 frames per second configured above.
		format.setInteger("i-frame-interval", 5);
		MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
		Intrinsics.checkNotNullExpressionValue(codec, "createEncoderByType(...)");
		this.videoCodec = codec;
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// The input surface must be created after configure and before start, and this order keeps
		// to that.
		Surface surface = codec.createInputSurface();
		Intrinsics.checkNotNullExpressionValue(surface, "createInputSurface(...)");
		this.inputSurface = surface;
		codec.start();
		this.muxerWrapper = muxer;
		this.trackIndex = -1;
		this.trackAdded = false;
	}
	/**
	 * Without endOfStream, it drains what is ready and returns on the first 10 ms timeout that
	 * yields nothing. With it, it signals end of input and keeps waiting through timeouts until
	 * the end-of-stream buffer comes out, so it can block for as long as the encoder takes to
	 * flush.
	 */
	public final void drainEncoder(boolean endOfStream) {
		MediaCodec encoder = this.videoCodec;
		long TIMEOUT_USEC = 10000;
		if (endOfStream) {
			encoder.signalEndOfInputStream();
		}
		ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
		Intrinsics.checkNotNullExpressionValue(outputBuffers, "getOutputBuffers(...)");
		while (true) {
			MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
			int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
			if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (endOfStream) {
				} else {
					return;
				}
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				// The cached array is refreshed, since output indexes refer to the codec's current
				// set of buffers.
				outputBuffers = encoder.getOutputBuffers();
				Intrinsics.checkNotNullExpressionValue(outputBuffers, "getOutputBuffers(...)");
			} else {
				MuxerWrapper muxerWrapper = this.muxerWrapper;
				if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					if (this.trackAdded) {
						throw new RuntimeException("format changed twice");
					}
					MediaFormat outputFormat = encoder.getOutputFormat();
					Intrinsics.checkNotNullExpressionValue(outputFormat, "getOutputFormat(...)");
					MediaMuxer muxer = muxerWrapper.muxer;
					this.trackIndex = muxer.addTrack(outputFormat);
					ReentrantLock reentrantLock = muxerWrapper.lock;
					reentrantLock.lock();
					try {
						// Same start handshake as the audio encoder. This thread waits until the
						// audio track is added too.
						// Counted once, so a wakeup before the audio track is added only waits again.
						int activeTracks = muxerWrapper.activeTracks + 1;
						muxerWrapper.activeTracks = activeTracks;
						while (!muxerWrapper.started) {
							Condition condition = muxerWrapper.startCondition;
							if (activeTracks == 2) {
								muxer.start();
								muxerWrapper.started = true;
								condition.signalAll();
							} else {
								condition.await();
							}
						}
                    } catch (Exception e) {
                        // Without a started muxer no sample of this track could be written.
                        throw new RuntimeException(e);
                    } finally {
                        reentrantLock.unlock();
                    }
                    this.trackAdded = true;
                } else if (outputBufferIndex < 0) {
                } else {
                    ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                    if (byteBuffer == null) {
                        throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
                    }
                    // Codec config data is not written as a sample; the muxer takes it from the
                    // output format passed to addTrack.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0) {
                        if (!this.trackAdded) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        byteBuffer.position(bufferInfo.offset);
                        byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        // After stopWhenLastTrack clears started, the remaining samples are
                        // dropped instead of being written to a stopped muxer.
                        if (muxerWrapper.started) {
                            muxerWrapper.muxer.writeSampleData(this.trackIndex, byteBuffer, bufferInfo);
                        }
                    }
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    // The flag is read after release from the local BufferInfo, which the release
                    // does not change.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
		}
	}
}
