/*
 * Implementations supply only a name; nothing else is required of a filter here.
 */
package app.shader;

/** A filter with a name, reported with the photos taken through it. */
public interface NamedFilter {
    String getName();
}
