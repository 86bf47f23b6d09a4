/*
 * Publishes the application's version and build identifiers as fixed string constants.
 */
package org.cyberix.util;

/**
 * Cyberix application version
 *
 */
public final class Version {

    /**
     * Java inlines these compile-time constants into callers, so dependent classes must be
     * recompiled to see new values.
     */
    public static final String appVersion = "14.1.18-591-3d448d0";
    public static final String buildNumber = "bf09ebdd96e9e090483ac914826cefc897e3fb55";
    public static final String build_time = "2025-07-16T13:34:54Z";
}
