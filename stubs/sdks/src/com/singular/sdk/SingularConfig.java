// Stand-in of the Singular SDK's SingularConfig for the example and tests: records the calls the consent adapter makes by reflection.
package com.singular.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each call is only recorded in CALLS, which the real SDK lacks, and the builder methods just
 * store what they are given.
 */
public class SingularConfig {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private final String apiKey;
    private final String secret;
    private boolean loggingEnabled;
    private int logLevel;

    public SingularConfig(String apiKey, String secret) {
        CALLS.add("new apiKey=" + apiKey + ", secret=" + secret);
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withLoggingEnabled() {
        CALLS.add("withLoggingEnabled");
        loggingEnabled = true;
        return this;
    }

    public SingularConfig withLogLevel(int level) {
        CALLS.add("withLogLevel " + level);
        logLevel = level;
        return this;
    }

    @Override
    public String toString() {
        return "SingularConfig{apiKey=" + apiKey + ", secret=" + secret
                + ", loggingEnabled=" + loggingEnabled + ", logLevel=" + logLevel + "}";
    }
}
