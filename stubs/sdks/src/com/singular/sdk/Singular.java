// Stand-in of the Singular SDK for the example and tests: records the calls the consent adapter makes by reflection.
package com.singular.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method only records its call in CALLS, which the real SDK lacks; both init overloads return
 * true without starting anything.
 */
public class Singular {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static boolean init(Context context, SingularConfig config) {
        CALLS.add("init " + config);
        return true;
    }

    public static boolean init(Context context, String apiKey, String secret) {
        CALLS.add("init apiKey=" + apiKey + ", secret=" + secret);
        return true;
    }

    public static void resumeAllTracking() {
        CALLS.add("resumeAllTracking");
    }

    public static void stopAllTracking() {
        CALLS.add("stopAllTracking");
    }

    public static void limitDataSharing(boolean shouldLimit) {
        CALLS.add("limitDataSharing " + shouldLimit);
    }

    public static void setLimitAdvertisingIdentifiers(boolean shouldLimit) {
        CALLS.add("setLimitAdvertisingIdentifiers " + shouldLimit);
    }
}
