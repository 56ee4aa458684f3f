package app.registry;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzfru;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One adapter serves several callback interfaces. What target must be depends on which method is
 * called, and each method casts it, so the wrong type throws ClassCastException.
 */
public final class ServiceCallbackAdapter implements zzfru, RemoteCall, g7.r4_2, OnCompleteListener {
	public final Object target;

	@Override
	public final void zza(int event, long startMillis) {
		((a6.h_2) target).j.zzd(event, System.currentTimeMillis() - startMillis);
	}

	@Override
	public final void zzb(int event, long startMillis, String s) {
		((a6.h_2) target).j.zze(event, System.currentTimeMillis() - startMillis, s);
	}

	@Override
	public final void a(String url, int method, Throwable error, byte[] data, Map headers) {
		((g7.s8_2) target).n(url, method, error, data, headers);
	}

	/**
	 * Sends the payload to the service with code 1 and completes the task with null only after the
	 * call returns. A RemoteException propagates and leaves the task source unset.
	 */
	@Override
	public final void accept(Object client, Object taskSource) throws RemoteException {
		com.google.android.gms.common.internal.p_2 payload = (com.google.android.gms.common.internal.p_2) this.target;
		BaseGmsClient gmsClient = (w6.d_2) client;
		TaskCompletionSource source = (TaskCompletionSource) taskSource;
		Api<com.google.android.gms.common.internal.q_2> api = w6.c_2.a;
		zaa service = (w6.a_2) gmsClient.getService();
		Parcel parcel = service.zaa();
		zac.zac(parcel, payload);
		service.zad(1, parcel);
		source.setResult(null);
	}

	@Override
	public final void onComplete(Task task) {
		// The latch is counted down whatever the task's outcome, whether success, failure or
		// cancellation.
		CountDownLatch latch = (CountDownLatch) target;
		com.google.firebase.iid.a_2 iidState = FirebaseInstanceId.i;
		latch.countDown();
	}

	public ServiceCallbackAdapter(Object target) {
		this.target = target;
	}

	public ServiceCallbackAdapter() {
		this.target = new ArrayList<>();
	}
}
