package app.core;

/**
 * A simple callback interface.
 */
public interface Callback<T> {
	/**
	 * Called with the result once it is available.
	 */
	void accept(T result);
}
