/*
 * Holds a shared atomic reference whose initial list contains the single marker string
 * "uninitialized".
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class CachedValues {
    public static final AtomicReference<List<String>> uninitialized = new AtomicReference<>(Collections.singletonList("uninitialized"));
}
