package org.cyberix.util;

/**
 * Compile-time constants are inlined into referencing classes; recompile them after regenerating.
 */
public final class Version {
		
//AUTO-GENERATED VERSION VALUES
  public static final String appVersion =  "13.3.0-580-b47df5b";
  public static final String buildNumber =  "f6f055ed341524076a3e84a073416ca2fe5ef384";
  public static final String build_time = "2022-12-27T11:20:35Z";
//END AUTO-GENERATED VERSION VALUES
}
