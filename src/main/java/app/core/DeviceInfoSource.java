/*
 * Builds a new InstallIds on each get from the current instance id and the experiment seed written
 * as lowercase hex.
 */
package app.core;

/**
 * Supplies the install ids sent as scmid and nscm: the per-install instance id and the hex
 * experiment seed.
 */
public final class DeviceInfoSource implements Supplier<AppProperties.InstallIds> {
  @Override
  public AppProperties.InstallIds get() {
    // Example: expBits 255 gives ff, and a negative seed gives 16 hex digits.
    return new AppProperties.InstallIds(InstanceId.instanceId.get(),
        Long.toHexString(ExperimentIds.expBits));
  }
}
