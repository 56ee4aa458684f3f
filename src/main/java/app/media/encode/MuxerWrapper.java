/*
 * Shares one MediaMuxer between the audio and video encoders, which add their tracks and start it
 * under lock, using startCondition and counting tracks in activeTracks. At teardown,
 * stopWhenLastTrack runs once per track so that only the last one stops the muxer, and
 * releaseMuxer follows.
 */
package app.media.encode;

import android.media.MediaMuxer;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class MuxerWrapper {
	
	public final MediaMuxer muxer;
	public final ReentrantLock lock;
	public final Condition startCondition;
	public boolean started;
	public int activeTracks;
	
	public MuxerWrapper(MediaMuxer muxer) {
		this.muxer = muxer;
		ReentrantLock reentrantLock = new ReentrantLock();
		this.lock = reentrantLock;
		this.startCondition = reentrantLock.newCondition();
	}
	
	public final void releaseMuxer() {
		ReentrantLock lock = this.lock;
		try {
			lock.lock();
			// Releases only while started is false, that is, before start or after the last track
			// has stopped.
			if (!this.started) {
				this.muxer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
	
	public final void stopWhenLastTrack() {
		ReentrantLock lock = this.lock;
		try {
			lock.lock();
			if (this.started) {
				int activeTracks = this.activeTracks - 1;
				this.activeTracks = activeTracks;
				if (activeTracks == 0) {
					// Cleared first, so releaseMuxer still releases a muxer whose stop throws.
					this.started = false;
					this.muxer.stop();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
}
