/*
 * One volatile timestamp, so writes show up on other threads; it starts at 0.
 */
package sync;

/** When the last config sync (scmset/scmpconf from the update XML) happened. */
public final class SyncState {
  public static volatile long lastSync;
}
