package app.core;

/** A helper class for lazy value initialization. */
public final class LazyValue<T> implements Supplier<T> {
  /** The supplier to invoke to initialize the value. */
  public final Supplier<T> supplier;
  public volatile T value;
  public volatile boolean initialized = false;

  public LazyValue(Supplier<T> supplier) {
    super();
    this.supplier = supplier;
  }

  /** Returns the value if already initialized, otherwise supplies the value. */
  @Override
  public T get() {
    // Null means not yet computed, so a supplier that returns null is called again on every get.
    T t = value; // read field once
    if (t == null) {
      // Checked again under the lock, so concurrent first calls run the supplier once.
      synchronized (this) {
        t = value;
        if (t == null) {
          t = supplier.get();
          value = t;
          initialized = true;
        }
      }
    }
    return t;
  }
}
