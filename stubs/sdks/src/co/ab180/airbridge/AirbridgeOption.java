// Stand-in of the Airbridge SDK's AirbridgeOption for the example and tests: the option object the builder makes.
package co.ab180.airbridge;

public class AirbridgeOption {

    private final String appName;
    private final String appToken;
    private final AirbridgeLogLevel logLevel;
    private final boolean autoStartTrackingEnabled;

    AirbridgeOption(String appName, String appToken, AirbridgeLogLevel logLevel, boolean autoStartTrackingEnabled) {
        this.appName = appName;
        this.appToken = appToken;
        this.logLevel = logLevel;
        this.autoStartTrackingEnabled = autoStartTrackingEnabled;
    }

    @Override
    public String toString() {
        return "AirbridgeOption{appName=" + appName + ", appToken=" + appToken
                + ", logLevel=" + logLevel + ", autoStartTrackingEnabled=" + autoStartTrackingEnabled + "}";
    }
}
