// Stand-in of the Firebase Analytics SDK for the example and tests: records the calls the consent adapter makes by reflection.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        CALLS.add("getInstance");
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setConsent(Map<?, ?> consent) {
        CALLS.add("setConsent " + new TreeMap<Object, Object>(consent));
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        CALLS.add("setAnalyticsCollectionEnabled " + enabled);
    }
}
