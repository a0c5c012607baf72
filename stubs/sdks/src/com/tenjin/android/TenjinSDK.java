// Stand-in of the Tenjin SDK for the example and tests: records the calls the consent adapter makes by reflection.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TenjinSDK {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static TenjinSDK instance;

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        CALLS.add("getInstance apiKey=" + apiKey);
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void optIn() {
        CALLS.add("optIn");
    }

    public void optOut() {
        CALLS.add("optOut");
    }

    public void connect() {
        CALLS.add("connect");
    }
}
