/*
 * An address reduced to the country that gives a buyer's seat.
 */
package org.cyberix.model.shared;

public class Address {

    private Country country;

    public Country getCountry() { return country; }
    public void setCountry(Country country) { this.country = country; }
}
