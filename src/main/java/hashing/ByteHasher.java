/*
 * Hashes with MD5. digest returns the 16-byte result, and hash folds the first eight bytes into a
 * long, so equal strings get equal hashes on every run.
 */
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 based hashing: a 16-byte digest and a stable 64-bit hash of a string.
 */
public final class ByteHasher {
  public static byte[] digest(byte[] data) {
    try {
      return MessageDigest.getInstance("MD5").digest(data);
    } catch (NoSuchAlgorithmException e) {
      // MD5 is a required algorithm on Java platforms, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }

  /** The first eight digest bytes of the UTF-8 string, big-endian. */
  public static long hash(String text) {
    byte[] digest = digest(text.getBytes(StandardCharsets.UTF_8));
    long hash = 0;
    for (int i = 0; i < 8; i++) {
      // Masking with 0xff stops sign extension: byte 0x9A is -102, and without the mask it would
      // set every higher bit.
      hash = (hash << 8) | (digest[i] & 0xff);
    }
    return hash;
  }
}
