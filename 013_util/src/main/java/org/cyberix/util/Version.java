package org.cyberix.util;

/**
 * Cyberix version
 * 
 */
public final class Version {

    /**
     * Build time in ISO 8601 UTC; as a compile-time constant it is inlined, so recompile callers
     * after changing it.
     */
    public final static String build_time = "2019-08-26T04:09:38Z";

    /**
     * Application version
     */
    public final static String appVersion = "7.0.1";

    /**
     *</p> git last commit </p>
     */
    public final static String buildNumber = "f1d8fb48fd7ca8dd501ca4c86cccea6a1c493e80";
}
