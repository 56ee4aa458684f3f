/*
 * Holds the experiment seed and per-slot ids in volatile fields, with a one-shot latch that
 * readers can await before they use them.
 */
package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Experiment ids derived by InitTask from the persisted seed; ready opens once they are set.
 */
public final class ExperimentIds {
  public enum IdType {
    SLOT_0, SLOT_1, SLOT_2, SLOT_3, SLOT_4, SLOT_5, SLOT_6, SLOT_7;

    public final boolean enabled = true;
  }

  public static final CountDownLatch ready = new CountDownLatch(1);
  public static volatile long expBits;
  /**
   * ids starts with one zero per IdType constant; volatile covers replacing the whole array, not
   * writes to its elements.
   */
  public static volatile long[] ids = new long[IdType.values().length];
}
