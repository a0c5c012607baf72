/*
 * Supplies one static string constant that other classes read directly, without creating an
 * instance.
 */
package app.config;

/**
 * Declared abstract so it cannot be instantiated directly; callers only use the static field.
 */
public abstract class ApiKeyConfig {
    /**
     * Joining two literals makes this a compile-time constant, so classes that read it must be
     * recompiled when it changes.
     */
    public static final String apiKey = "key-" + "sp_0.4.3";
}
