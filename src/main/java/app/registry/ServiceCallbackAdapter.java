/*
 * One adapter implements several callback interfaces over a single target, and each method casts
 * that target to the type it needs. The latency methods expect a LatencyLogHolder, onResponse
 * expects a NetworkResponseHandler, accept expects TelemetryData and onComplete expects a
 * CountDownLatch. An instance therefore suits only the callbacks that match the target it was
 * given.
 */
package app.registry;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.LatencyLogHolder;
import com.google.android.gms.internal.ads.zzfru;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.internal.measurement.NetworkResponseCallback;
import com.google.android.gms.internal.measurement.NetworkResponseHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class ServiceCallbackAdapter implements zzfru, RemoteCall, NetworkResponseCallback, OnCompleteListener {
	public final Object target;

	/**
	 * Logs the milliseconds elapsed since startMillis; a start of 1000 read at 1250 records 250.
	 */
	@Override
	public final void zza(int event, long startMillis) {
		((LatencyLogHolder) target).latencyLog.zzd(event, System.currentTimeMillis() - startMillis);
	}

	/**
	 * Same elapsed time as zza, with the extra string passed along.
	 */
	@Override
	public final void zzb(int event, long startMillis, String s) {
		((LatencyLogHolder) target).latencyLog.zze(event, System.currentTimeMillis() - startMillis, s);
	}

	/**
	 * Passes every argument through to the handler unchanged.
	 */
	@Override
	public final void onResponse(String url, int status, Throwable error, byte[] data, Map headers) {
		((NetworkResponseHandler) target).handleResponse(url, status, error, data, headers);
	}

	@Override
	public final void accept(Object client, Object taskSource) throws RemoteException {
		// The target here is the telemetry payload sent to the service.
		TelemetryData payload = (TelemetryData) this.target;
		BaseGmsClient gmsClient = (zap) client;
		TaskCompletionSource source = (TaskCompletionSource) taskSource;
		zai service = (zai) gmsClient.getService();
		// If zae throws RemoteException, setResult is not reached and the exception propagates to
		// the caller.
		service.zae(payload);
		source.setResult(null);
	}

	@Override
	public final void onComplete(Task task) {
		CountDownLatch latch = (CountDownLatch) target;
		// Counts down whether the task succeeded or failed, so threads waiting on the latch are
		// released in both cases.
		latch.countDown();
	}

	/**
	 * The target's type must match the callback the instance will receive.
	 */
	public ServiceCallbackAdapter(Object target) {
		this.target = target;
	}

	public ServiceCallbackAdapter() {
		this.target = new ArrayList<>();
	}
}
