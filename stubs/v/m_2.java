// Stand-in for CameraX's immediate futures (androidx.camera:camera-core, not served; obfuscated names): a future
// already failed with a throwable (a_2), and one already holding a value (c_2; d holds null).
package v;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class m_2 {
    public static final class a_2<V> extends AbstractResolvableFuture<V> {
        public a_2(Throwable cause) {
            setException(cause);
        }
    }

    public static final class c_2<V> extends AbstractResolvableFuture<V> {
        public static final c_2 d = new c_2<>(null);

        public c_2(V value) {
            set(value);
        }
    }
}
