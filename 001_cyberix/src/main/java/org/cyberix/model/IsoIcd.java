/*
 * Holds an ISO ICD code that tags a registration number's scheme.
 */
package org.cyberix.model;

public class IsoIcd {

    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
