/*
 * Forwards ad callbacks and registers class-keyed lists, depending on how it was built. The two
 * fields are plain Objects, and each method casts them to the types it needs. A ClassCastException
 * follows when the fields do not match the method called.
 */
package app.registry;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.AdsUtil;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.zzcdu;
import com.google.android.gms.internal.ads.zzcec;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AdEventForwarder implements zzcdu, CustomEventBannerListener {
	public final Object host;
	public final Object listener;

	@Override
	public final void onAdClicked() {
		// Logs the click, then reports it to the banner listener with host as the adapter.
		zzcec.zze("Custom event adapter called onAdClicked.");
		((MediationBannerListener)listener).onAdClicked((CustomEventAdapter)host);
	}

	@Override
	public final boolean zza(String placementId) {
		// Here host must be a Context and listener a String; the call always reports true.
		AdsUtil.handlePlacement((Context)host, (String)listener, placementId);
		return true;
	}

	public final void register(Class<?> resourceClass, Class<?> type, Class<?> adapterClass, List<Class<?>> cl) {
		// Locks the map itself; a second register with the same three classes replaces the stored
		// list.
		synchronized (((ArrayMap)listener)) {
			((ArrayMap)listener).put(new MultiClassKey(resourceClass, type, adapterClass), cl);
		}
	}

	public AdEventForwarder() {
		// Builds the state register needs: listener becomes an empty ArrayMap.
		this.host = new AtomicReference<Object>();
		this.listener = new ArrayMap<Object, Object>();
	}

	public AdEventForwarder(Object host, Object listener) {
		this.host = host;
		this.listener = listener;
	}
}
