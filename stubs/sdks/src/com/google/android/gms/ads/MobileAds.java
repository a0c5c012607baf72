// Stand-in of the Google Mobile Ads SDK for the example and tests: records the calls the consent adapter makes by reflection.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAds {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void initialize(Context context) {
        CALLS.add("initialize");
    }

    public static void disableMediationAdapterInitialization(Context context) {
        CALLS.add("disableMediationAdapterInitialization");
    }
}
