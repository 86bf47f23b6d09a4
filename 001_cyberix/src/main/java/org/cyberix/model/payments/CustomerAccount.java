/*
 * Links a billing account to its customer, the path to the fallback address.
 */
package org.cyberix.model.payments;

import org.cyberix.model.crm.Customer;

public class CustomerAccount {

    private Customer customer;

    public Customer getCustomer() { return customer; }
    public void setCustomer(Customer customer) { this.customer = customer; }
}
