/*
 * Process-wide startup. It creates the analytics tracker once, registers it and replays the
 * parameters collected so far to it, all before starting the tracker registry. It then initializes
 * banner ads and configures sharing.
 */
package com.zalnonex.camerafx;

import appkit.BannerAds;

import android.content.Context;

import application.BaseApplication;

import com.zalnonex.camerafx2.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.LifecycleHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import tracking.AppTracker;

public class CameraApplication extends BaseApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        LifecycleHelper.footer = (getString(R.string.extraEmailLine));
        
        // Guards against creating a second tracker when the static instance is already set.
        if(AppTracker.instance == null) {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(Boolean.TRUE);
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            AppTracker.instance = new AppTracker(applicationContext);
            
            analytics.Tracker tracker = AppTracker.instance;
            Intrinsics.checkNotNull(tracker);
            Set<analytics.Tracker> trackers = analytics.TrackerRegistry.trackers;
            // Locks the shared set, so this add is not interleaved with other synchronized access
            // to it.
            synchronized (trackers) {
                trackers.add(tracker);
            }
            // With logging enabled, every logger gets the "Analytics" tag before the dispatcher is
            // switched to debug.
            if (analytics.TrackerRegistry.loggingEnabled) {
                logging.Log.Dispatcher dispatcher = logging.Log.dispatcher;
                for (logging.Log.Logger logger : logging.Log.loggers) {
                    logger.tag.set("Analytics");
                }
                dispatcher.debug();
            }
            
            // Hand the parameters collected so far to the new tracker
            LinkedHashMap<String, String> params = analytics.TrackerRegistry.params;
            // Holds the lock while iterating, so other synchronized code cannot change the map
            // mid-loop and break the iteration.
            synchronized (params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    tracker.setProperty(entry.getKey(), entry.getValue());
                }
            }
        }
		
		// Runs after the tracker is registered and has its parameters, so it starts with the
		// tracker in place.
		analytics.TrackerRegistry.start();
        
		BannerAds.initialize(this);
        
        shaders.ShaderRegistry shaderRegistry = shaders.ShaderRegistry.INSTANCE;
        sharing.Sharing.provider = new sharing.ShaderProvider(shaderRegistry);
        sharing.Sharing.shareText = "Effects Camera: " + getString(R.string.share_url);
    }
}
