package org.cyberix.model;

/**
 * ISO 6523 International Code Designator of a registration number.
 */
public class IsoIcd {

    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
