package org.cyberix.util;

/**
 * Class representing the version of the application. By using a separate class to store the application's version, the
 * code doesn't need to be changed each time the version is bumped.
 *
 */
public final class Version {
    /**
     * Version build time in iso format
     */
    public static final String build_time = "2026-10-20T09:44:33Z";

    /**
     * Maven artifact version
     */
    public static final String appVersion = "18.3.0-SNAPSHOT";

    /**
     * Git revision number
     */
    public static final String buildNumber = "5bb35fb8613a34a031e98c7133cd3ea3ac826125";
}
