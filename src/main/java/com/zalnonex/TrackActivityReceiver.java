/*
 * Opens an Intent carried inside a broadcast, unless the app's versionCode is below the
 * broadcast's min_version. In that case it shows an update toast and opens the store page instead.
 * Both outcomes are logged as analytics events with the broadcast's label.
 */
package com.zalnonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalnonex.camerafx2.R;

import app.core.AppProperties;
import app.core.PackageHelper;

import stats.Analytics;

public class TrackActivityReceiver extends BroadcastReceiver {
    public TrackActivityReceiver() { super(); }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object extraIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
        if(extraIntent != null) {
            if((extraIntent instanceof Intent)) {
                // A missing label becomes the text "null" through String.valueOf.
                String label = String.valueOf(intent.getStringExtra("label"));
                int minVersion = intent.getIntExtra("min_version", 0);
                // With min_version absent the default is 0, so the open path is taken. With
                // versionCode 5 and min_version 7, 5 < 7 leads to the update path.
                if(AppProperties.get().versionCode < minVersion) {
                    Toast.makeText(context, R.string.please_update, Toast.LENGTH_LONG).show();
                    PackageHelper.openMarketPage(context, AppProperties.get().packageName, "gcm-notification");
					Analytics.trackEvent(1L, "notification", "googleplay", label);
                    return;
                }
				Analytics.trackEvent(1L, "notification", "open", label);
                ((Intent)extraIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(((Intent)extraIntent));
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
