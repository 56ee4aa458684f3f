// Stand-in for CameraX's immediate futures (androidx.camera:camera-core, not served): a future already failed with a
// throwable (ImmediateFailedFuture), and one already holding a value (ImmediateSuccessfulFuture; NULL_FUTURE holds
// null).
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class ImmediateFuture {
    public static final class ImmediateFailedFuture<V> extends AbstractResolvableFuture<V> {
        public ImmediateFailedFuture(Throwable cause) {
            setException(cause);
        }
    }

    public static final class ImmediateSuccessfulFuture<V> extends AbstractResolvableFuture<V> {
        public static final ImmediateSuccessfulFuture NULL_FUTURE = new ImmediateSuccessfulFuture<>(null);

        public ImmediateSuccessfulFuture(V value) {
            set(value);
        }
    }
}
