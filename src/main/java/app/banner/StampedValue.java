/*
 * Pairs a string value with a long timestamp, plus one static instance slot.
 */
package app.banner;

public final class StampedValue {
    public static StampedValue instance;
    public long timestamp;
    public String value;
}
