/*
 * Two methods and no state; implementations decide what init prepares.
 */
package values;

/** Something that yields an int value after an init step. */
public interface ValueProvider {
  void init();

  int getValue();
}
