package org.cyberix.util;

/**
 * Provides a source of version information for classes
 *
 */
public final class Version {
    /**
     * Compile-time constants are inlined into callers, so changes need recompiling them.
     */
    public  final static String build_time="2023-11-20T17:20:57Z";
    public final static String appVersion="14.1.14-600-d325b0b";
    public final static String buildNumber="f6a2d73d4d38ed3a625be989a70ac90415f1d62a";

}
