/*
 * Holds fixed build metadata as public string constants that other code can read without creating
 * an instance.
 */
package org.cyberix.util;

/**
 * Version information class.
 */
public final class Version {

    public final static String build_time = "2026-01-20T16:07:03Z";
    public final static String appVersion = "17.2.3-SNAPSHOT";
    public final static String buildNumber = "3e005afc01a8d45bdf65cee37b3a5580297e0ad7";
}
