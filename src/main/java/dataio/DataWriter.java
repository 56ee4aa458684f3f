/*
 * Encodes strings and longs into a fixed byte buffer that reaches the OutputStream only when it is
 * full or when flushBuffer is called. The caller must call flushBuffer after the last value, or
 * the tail stays in memory.
 */
package dataio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Binary writers read back by DataReader: a string is its UTF-8 length (int, -1 for null) and
 * bytes, a long is eight bytes, all big-endian.
 */
public final class DataWriter {
  public static final class StringLongWriter {
    public final OutputStream out;
    public final byte[] buffer;
    public int position;

    /**
     * bufSize must be at least 1, because writeByte stores into the buffer straight after flushing
     * it.
     */
    public StringLongWriter(OutputStream out, int bufSize) {
      this.out = out;
      this.buffer = new byte[bufSize];
    }

    public void writeString(String value) throws IOException {
      if (value == null) {
        writeInt(-1);
        return;
      }
      byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
      // The length counts UTF-8 bytes, not chars, so "é" is written with length 2.
      writeInt(bytes.length);
      for (byte b : bytes) {
        writeByte(b);
      }
    }

    public void writeLong(long value) throws IOException {
      // Shifts of 56, 48 … 0 emit the highest byte first, and the byte cast keeps only the low
      // eight bits of each shift.
      for (int shift = 56; shift >= 0; shift -= 8) {
        writeByte((byte) (value >>> shift));
      }
    }

    public void writeInt(int value) throws IOException {
      for (int shift = 24; shift >= 0; shift -= 8) {
        writeByte((byte) (value >>> shift));
      }
    }

    public void writeByte(byte b) throws IOException {
      if (position == buffer.length) {
        flushBuffer();
      }
      buffer[position++] = b;
    }

    /** Moves the buffered bytes to the stream. */
    public void flushBuffer() throws IOException {
      // Passes the buffered bytes to out but does not flush out itself.
      out.write(buffer, 0, position);
      position = 0;
    }
  }
}
