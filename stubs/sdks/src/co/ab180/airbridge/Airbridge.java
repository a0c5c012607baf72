// Stand-in of the Airbridge SDK for the example and tests: records the calls the consent adapter makes by reflection.
package co.ab180.airbridge;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Airbridge {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void initializeSDK(Application application, AirbridgeOption option) {
        CALLS.add("initializeSDK " + option);
    }

    public static void enableSDK() {
        CALLS.add("enableSDK");
    }

    public static void disableSDK() {
        CALLS.add("disableSDK");
    }

    public static void startTracking() {
        CALLS.add("startTracking");
    }

    public static void stopTracking() {
        CALLS.add("stopTracking");
    }
}
