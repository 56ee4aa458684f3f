package androidx.camera.core;

/**
 * Wraps a timestamped, tagged source to implement {@link ImageInfo}.
 */
public final class TimestampedTagWrapper implements ImageInfo {

    public final r_2 delegate;

    /**
     * Both getters forward to the delegate on every call; nothing is cached here.
     */
    public TimestampedTagWrapper(s.c_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getTimestamp() {
        return delegate.a();
    }

    @Override
    public Object getTag() {
        return delegate.getTag();
    }
}
