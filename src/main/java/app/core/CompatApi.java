/*
 * Static wrappers that each make one call on a builder from a newer platform API: PrecomputedText
 * parameters and a job's required network.
 */
package app.core;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;

/**
 * Wrappers around calls to newer platform APIs.
 */
public final class CompatApi {

  public static void buildTextParams(PrecomputedText.Params.Builder builder) {
    builder.build();
  }

  public static void requireNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
    builder.setRequiredNetwork(networkRequest);
  }
}
