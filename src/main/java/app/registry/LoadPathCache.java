/*
 * Caches LoadPath objects by their data, resource and transcode classes, with writes under the
 * map's lock.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathCache {
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<MultiClassKey, LoadPath<?, ?, ?>>();
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<MultiClassKey>();
    /**
     * A path with one decode path, no decoders and a pass-through transcoder, stored in place of
     * null; because a missing key and a null value both read back as null, this keeps a known
     * empty result distinguishable from an uncached one.
     */
    public static final LoadPath<?, ?, ?> NO_RESULT_LOAD_PATH = new LoadPath<Object, Object, Object>(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath<Object, Object, Object>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<Object>(), null)), null);

    /**
     * Stores the {@link LoadPath} for the given classes; a null path is stored as {@link #NO_RESULT_LOAD_PATH}.
     */
    public final void putLoadPath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> result) {
        // ArrayMap has no locking of its own; storing the same three classes again replaces the
        // earlier path.
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), result == null ? NO_RESULT_LOAD_PATH : result);
        }
    }
}
