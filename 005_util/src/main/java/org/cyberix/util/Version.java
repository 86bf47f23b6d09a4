/*
 * Exposes build details as public static string constants that callers read directly, with no
 * instance needed.
 */
package org.cyberix.util;

/**
 * support for Version API.
 */
public final class Version {

    /**
     * ISO-8601
     */
    public final static String build_time = "2024-11-07T18:23:11Z";
    
    /**
     * Literal constants are inlined into referencing classes, so changing them requires
     * recompiling those classes.
     */
    public final static String appVersion = "17.0.0-SNAPSHOT";

    public final static String buildNumber = "2e7fff1054c0dd68678a35fc2f298c8b30e71534";
}
