/*
 * Signals a DataReader input that ends early or carries an impossible string length.
 */
package dataio;

import java.io.IOException;

/** Data read back does not have the layout DataWriter wrote. */
public class CorruptDataException extends IOException {
  public CorruptDataException(String message) {
    super(message);
  }
}
