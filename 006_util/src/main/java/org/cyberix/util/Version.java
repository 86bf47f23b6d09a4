/*
 * Exposes three fixed strings as compile-time constants, which Java copies into any class that
 * references them when that class is compiled.
 */
package org.cyberix.util;

public final class Version {

    public final static String build_time = "2026-01-13T16:20:37Z";

    public final static String appVersion = "14.1.18-591-3d448d0";

    public final static String buildNumber = "bf09ebdd96e9e090483ac914826cefc897e3fb55";
}
