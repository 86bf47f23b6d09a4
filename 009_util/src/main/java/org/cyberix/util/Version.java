/*
 * Holds fixed string constants recording when the application was built, its version, and a build
 * identifier.
 */
package org.cyberix.util;

public final class Version {
    public final static String build_time = "2024-07-15T14:13:33Z";
    public final static String appVersion="11.1.1-382-e97c456";
    public final static String buildNumber="1f0ec6bc220891ee156361bd26dd33f3091cdd86";
}
