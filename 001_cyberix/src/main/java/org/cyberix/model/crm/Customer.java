/*
 * A customer whose address serves as the fallback seat for a buyer.
 */
package org.cyberix.model.crm;

import org.cyberix.model.shared.Address;

public class Customer {

    private Address address;

    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
}
