// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): keeps the
// user properties and, while collection is on, the logged events in memory instead of uploading them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /**
     * Starts false, so logEvent drops everything until collection is turned on; in the library,
     * collection is on by default.
     */
    public boolean collectionEnabled;
    public final Map<String, String> userProperties = new HashMap<>();
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            events.add(params == null || params.isEmpty() ? name : name + " " + params);
        }
    }
}
