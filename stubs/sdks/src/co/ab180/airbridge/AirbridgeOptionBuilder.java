// Stand-in of the Airbridge SDK's AirbridgeOptionBuilder for the example and tests: records the calls the consent adapter makes by reflection.
package co.ab180.airbridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method only records its call in CALLS, which the real SDK lacks; build just copies the
 * stored settings into an option.
 */
public class AirbridgeOptionBuilder {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private final String appName;
    private final String appToken;
    private AirbridgeLogLevel logLevel;
    private boolean autoStartTrackingEnabled = true;

    public AirbridgeOptionBuilder(String appName, String appToken) {
        CALLS.add("new appName=" + appName + ", appToken=" + appToken);
        this.appName = appName;
        this.appToken = appToken;
    }

    public AirbridgeOptionBuilder setLogLevel(AirbridgeLogLevel level) {
        CALLS.add("setLogLevel " + level);
        logLevel = level;
        return this;
    }

    public AirbridgeOptionBuilder setAutoStartTrackingEnabled(boolean enabled) {
        CALLS.add("setAutoStartTrackingEnabled " + enabled);
        autoStartTrackingEnabled = enabled;
        return this;
    }

    public AirbridgeOption build() {
        CALLS.add("build");
        return new AirbridgeOption(appName, appToken, logLevel, autoStartTrackingEnabled);
    }
}
