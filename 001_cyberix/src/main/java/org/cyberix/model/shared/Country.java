/*
 * A country identified by its code, which the tests use as the seat code.
 */
package org.cyberix.model.shared;

public class Country {

    private String countryCode;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
