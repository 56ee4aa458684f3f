/*
 * Decodes the big-endian stream DataWriter produces, one byte at a time from the InputStream:
 * readString takes a four-byte length and then that many UTF-8 bytes, and readLong takes eight
 * bytes. Calls must follow the order in which the values were written, because nothing in the
 * stream marks their types.
 */
package dataio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads what DataWriter.StringLongWriter wrote; a short or malformed input throws
 * CorruptDataException.
 */
public final class DataReader {
  public final InputStream in;

  public DataReader(InputStream in) {
    this.in = in;
  }

  public String readString() throws IOException {
    int length = (int) readBytes(4);
    if (length == -1) {
      return null;
    }
    // Any negative length other than the null marker, or one above 16 MiB (16777216 bytes), is
    // rejected before the array is allocated.
    if (length < 0 || length > 16 * 1024 * 1024) {
      throw new CorruptDataException("Bad string length " + length);
    }
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++) {
      bytes[i] = (byte) readByte();
    }
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public long readLong() throws IOException {
    return readBytes(8);
  }

  /**
   * Shifts each byte in from the right, most significant first. For a count of 4 the cast keeps
   * the low 32 bits as a signed int, so FF FF FF FF is 4294967295 as a long but -1 after the cast,
   * which is the null marker.
   */
  private long readBytes(int count) throws IOException {
    long value = 0;
    for (int i = 0; i < count; i++) {
      value = (value << 8) | readByte();
    }
    return count == 4 ? (int) value : value;
  }

  private int readByte() throws IOException {
    // A negative read means end of stream, so this throws rather than shift it into the value.
    int b = in.read();
    if (b < 0) {
      throw new CorruptDataException("Unexpected end of data");
    }
    return b;
  }
}
