/*
 * Looks up resource encoders by resource class from a list kept in insertion order.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;

public final class EncoderRegistry {
    /**
     * Searched in insertion order, so earlier entries take precedence over later ones.
     */
    public final ArrayList<EncoderEntry<?>> encoders;

    /**
     * Returns the first entry whose type equals resourceClass or is a supertype of it, or null
     * when none matches; with entries for Object and then Bitmap, a Bitmap lookup returns the
     * Object encoder.
     */
    public final synchronized <Z> ResourceEncoder<Z> findEncoder(Class<Z> resourceClass) {
        int size = this.encoders.size();
        for (int i = 0; i < size; ++i) {
        	EncoderEntry<?> entry = this.encoders.get(i);
            if (! entry.type.isAssignableFrom(resourceClass)) {
                continue;
            }
            //noinspection unchecked
            return (ResourceEncoder<Z>)entry.encoder;
        }
        return null;
    }

    public EncoderRegistry() {
        this.encoders = new ArrayList<EncoderEntry<?>>();
    }

    public static final class EncoderEntry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public EncoderEntry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
