/*
 * Holds build metadata as public string constants, read statically without any instance.
 */
package org.cyberix.util;

public final class Version {
    /**
     * Literal constants are inlined into referencing classes, so changing one requires recompiling
     * them.
     */
    public final static String build_time = "2026-06-01T14:03:58Z";
    public final static String appVersion = "10.0.0-SNAPSHOT";
    public final static String buildNumber = "de2f44b5182bf59857d02aaec8e2b5ecfbd1f0dc";
}
