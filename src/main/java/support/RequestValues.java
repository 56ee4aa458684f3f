/*
 * One shared AtomicReference, null at first, lets any thread replace the whole set in one step.
 */
package support;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Values added to every AdMob banner request; null or empty adds none.
 */
public final class RequestValues {

    public static final RequestValues INSTANCE = new RequestValues();

    public final AtomicReference<Set<String>> current = new AtomicReference<>();
}
