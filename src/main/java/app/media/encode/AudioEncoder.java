/*
 * Records microphone PCM, encodes it to AAC with a MediaCodec, and writes the encoded samples into
 * a MediaMuxer that it shares with a video encoder through MuxerWrapper. prepareEncoder must run
 * first: it creates the AudioRecord, the BufferInfo and the codec that encodeAndDrain reads, and
 * using those fields before then throws an uninitialized-property error. Each encodeAndDrain call
 * queues one PCM chunk, or an end-of-stream marker when given null, and then drains whatever
 * output is ready. On the first output format change it adds the audio track and joins the
 * two-track start handshake. Written timestamps come from getPresentationTimeUs, which never goes
 * below the last written sample.
 */
package app.media.encode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class AudioEncoder {

	public final ExecutorService executor;
	public final MuxerWrapper    muxerWrapper;
	/**
	 * Starts at 9000 bytes; prepareEncoder replaces it with the platform minimum for 44.1 kHz mono
	 * 16-bit PCM.
	 */
	public int                   bufferSize;
	public AudioRecord           audioRecord;
	public MediaCodec audioCodec;
	public MediaCodec.BufferInfo bufferInfo;
	/**
	 * Stays -1 until the output format change adds the audio track to the muxer.
	 */
	public int   trackIndex;
	/**
	 * Highest codec timestamp seen so far, or -1 before the first output buffer; output buffers
	 * that arrive with an older timestamp are skipped.
	 */
	public long  lastPresentationTimeUs;
	/**
	 * Cleared by encodeAndDrain once the end-of-stream buffer comes out; volatile, so other
	 * threads see the change.
	 */
	public volatile boolean running;
	/**
	 * Timestamp of the last sample written to the muxer; getPresentationTimeUs uses it as a floor.
	 */
	public long    lastWrittenTimeUs;
	public final AudioRecordTask drainTask;

	public AudioEncoder(MuxerWrapper muxer) {
		muxerWrapper = muxer;
		trackIndex = -1;
		lastPresentationTimeUs = -1;
		bufferSize = 9000;
		executor = Executors.newCachedThreadPool();
		drainTask = new AudioRecordTask(this);
	}

	/**
	 * Feeds audioData, or null for end of stream, into the codec at most once per call, then loops
	 * draining output. With data, it returns as soon as the codec reports that no output is ready.
	 * With null, it keeps looping until an output buffer carries the end-of-stream flag. The zero
	 * timeouts mean no codec call here blocks, though the muxer start handshake can wait.
	 */
	public final void encodeAndDrain(byte[] audioData) {
		boolean inputDone = false;
		while (true) {
			if (!inputDone) {
				if (audioCodec == null) {
					Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
					throw null;
				} else {
					// Zero timeout: if no input buffer is free, nothing is queued on this pass.
					long timeoutUs = 0;
					int inputBufferId = audioCodec.dequeueInputBuffer(timeoutUs);
					if (inputBufferId >= 0) {
						if (audioData == null) {
							if (audioCodec == null) {
								Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
								throw null;
							}
							// An empty buffer flagged end of stream tells the encoder that no more
							// PCM follows, so it flushes and emits its last output.
							audioCodec.queueInputBuffer(inputBufferId, 0, 0, getPresentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							if (audioCodec == null) {
								Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
								throw null;
							}
							ByteBuffer inputBuffer = audioCodec.getInputBuffer(inputBufferId);
							Intrinsics.checkNotNull(inputBuffer);
							// clear resets position and limit so put starts at zero; if audioData
							// is larger than the buffer's capacity, put throws a
							// BufferOverflowException.
							inputBuffer.clear();
							inputBuffer.put(audioData);
							if (audioCodec == null) {
								Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
								throw null;
							}
							audioCodec.queueInputBuffer(inputBufferId, 0, audioData.length, getPresentationTimeUs(), 0);
							inputDone = true;
						}
					}
				}
			}
			if (audioCodec == null) {
				break;
			}
			if (bufferInfo == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
				throw null;
			}
			long timeoutUs = 0;
			int outputBufferId = audioCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
			while (true) {
				MuxerWrapper muxerWrapper = this.muxerWrapper;
				if (outputBufferId < 0) {
					break;
				}
				// Keeps lastPresentationTimeUs as the maximum codec timestamp seen. Example: after
				// buffers at 1000 and then 900 microseconds it stays 1000, so the check below
				// skips the 900 buffer, which is still released.
				if (lastPresentationTimeUs == -1) {
					if (bufferInfo == null) {
						Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
						throw null;
					}
					lastPresentationTimeUs = bufferInfo.presentationTimeUs;
				} else {
					if (bufferInfo == null) {
						Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
						throw null;
					}
					if (lastPresentationTimeUs < bufferInfo.presentationTimeUs) {
						lastPresentationTimeUs = bufferInfo.presentationTimeUs;
					}
				}
				if (bufferInfo == null) {
					Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
					throw null;
				}
				// Zero-size buffers are not written, but they are still released below.
				if (bufferInfo.size != 0) {
					if (lastPresentationTimeUs <= bufferInfo.presentationTimeUs) {
						if (audioCodec == null) {
							Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
							throw null;
						}
						ByteBuffer byteBufferEncodeData = audioCodec.getOutputBuffer(outputBufferId);
						Intrinsics.checkNotNull(byteBufferEncodeData);
						if (bufferInfo == null) {
							Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
							throw null;
						}
						byteBufferEncodeData.position(bufferInfo.offset);
						if (bufferInfo == null) {
							Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
							throw null;
						}
						byteBufferEncodeData.limit(bufferInfo.offset + bufferInfo.size);
						// Until both tracks are added the muxer is not started, and encoded audio
						// is dropped rather than held back.
						if (muxerWrapper.started) {
							if (bufferInfo == null) {
								Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
								throw null;
							}
							// The muxer gets the clock-based timestamp, not the one the codec
							// produced.
							bufferInfo.presentationTimeUs = getPresentationTimeUs();
							int trackIndex = this.trackIndex;
							if (bufferInfo == null) {
								Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
								throw null;
							}
							muxerWrapper.muxer.writeSampleData(trackIndex, byteBufferEncodeData, bufferInfo);
							if (bufferInfo == null) {
								Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
								throw null;
							}
							lastWrittenTimeUs = bufferInfo.presentationTimeUs;
						}
					}
				}
				if (audioCodec == null) {
					Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
					throw null;
				}
				// Every dequeued output buffer is returned to the codec, whether written or not,
				// or the codec would run out of output buffers.
				audioCodec.releaseOutputBuffer(outputBufferId, false);
				if (audioCodec == null) {
					Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
					throw null;
				}
				if (bufferInfo == null) {
					Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
					throw null;
				}
				outputBufferId = audioCodec.dequeueOutputBuffer(bufferInfo, 0);
			}
			// Reached with the negative status that ended the drain loop; the format change
			// arrives before the first encoded data and adds the audio track.
			if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				if (audioCodec == null) {
					Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
					throw null;
				}
				MediaFormat outputFormat = audioCodec.getOutputFormat();
				Intrinsics.checkNotNullExpressionValue(outputFormat, "getOutputFormat(...)");
				trackIndex = muxerWrapper.muxer.addTrack(outputFormat);
				ReentrantLock reentrantLock = muxerWrapper.lock;
				reentrantLock.lock();
				try {
					// Counted once, so a wakeup before the video track is added only waits again.
					int activeTracks = muxerWrapper.activeTracks + 1;
					muxerWrapper.activeTracks = activeTracks;
					while (!muxerWrapper.started) {
						Condition condition = muxerWrapper.startCondition;
						// Whichever encoder brings the count to 2 starts the muxer and wakes the
						// other; the first one waits on the condition, which releases the lock
						// while it waits.
						if (activeTracks == 2) {
							muxerWrapper.muxer.start();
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
            }
			if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER && audioData != null) {
				return;
			}
			if (bufferInfo == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bufferInfo");
				throw null;
			}
			// For end of stream, this reads the flags of the last buffer the drain loop dequeued,
			// which are still in bufferInfo.
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				running = false;
				return;
			}
		}
		Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
		throw null;
	}

	/**
	 * Example: nanoTime of 5,000,000,000 ns gives 5,000,000 microseconds; if lastWrittenTimeUs is
	 * 5,000,010 the result is 5,000,010. Written timestamps therefore never go backwards, though
	 * two of them may be equal.
	 */
	public final long getPresentationTimeUs() {
		long presentationTimeUs = System.nanoTime() / 1000L;
		long lastWrittenTimeUs = this.lastWrittenTimeUs;
		return presentationTimeUs < lastWrittenTimeUs ? lastWrittenTimeUs : presentationTimeUs;
	}

	/**
	 * Sets up 44.1 kHz mono 16-bit capture from the microphone, with a buffer twice the platform
	 * minimum, and an AAC LC encoder at 128 kbps. The encoder's max-input-size matches that
	 * capture buffer, so a full buffer fits in one codec input buffer. The codec is configured and
	 * then started, the order MediaCodec requires.
	 */
	public final void prepareEncoder() {
		try {
			bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2 * bufferSize);
			bufferInfo = new MediaCodec.BufferInfo();
			MediaFormat mediaFormat = new MediaFormat();
			mediaFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			mediaFormat.setString("mime", "audio/mp4a-latm");
			mediaFormat.setInteger("bitrate", 128000);
			mediaFormat.setInteger("channel-count", 1);
			mediaFormat.setInteger("sample-rate", 44100);
			mediaFormat.setInteger("max-input-size", 2 * bufferSize);
			MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			Intrinsics.checkNotNullExpressionValue(codec, "createEncoderByType(...)");
			audioCodec = codec;
			codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			MediaCodec mediaCodec = audioCodec;
			if (mediaCodec != null) {
				mediaCodec.start();
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("audioCodec");
				throw null;
			}
		} catch (Throwable th) {
			// Any failure, checked or not, reaches the caller unwrapped; fields set before the
			// failure keep their values.
			throw sneakyThrow(th);
		}
	}

	// Rethrows checked exceptions from the codec setup without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
