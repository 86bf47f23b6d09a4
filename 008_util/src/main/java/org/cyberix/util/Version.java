/*
 * Exposes build metadata as public string constants.
 */
package org.cyberix.util;

public final class Version {

    /**
     * Callers inline these literals, so changes need caller recompilation.
     */
    public final static String build_time = "2018-02-22T15:23:37Z";
    public final static String appVersion = "4.8.1.4";
    public final static String buildNumber = "7e53cdd87b5ee3a45a35bff823fc76b729abda48";

}
