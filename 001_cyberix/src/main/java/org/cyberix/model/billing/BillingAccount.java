/*
 * Holds a buyer's billing data: a code inherited from the entity base, a seat address,
 * registration numbers, a VAT number, a description and a link to the customer account.
 * Subscriptions reach it through their user account, and its code is what the report and
 * decommissioning checks compare against. The loader keeps one instance per code.
 */
package org.cyberix.model.billing;

import java.util.List;

import org.cyberix.model.BusinessCFEntity;
import org.cyberix.model.RegistrationNumber;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.shared.Address;

public class BillingAccount extends BusinessCFEntity {

    private Address address;
    private List<RegistrationNumber> registrationNumbers;
    private String vatNo;
    private String description;
    /**
     * When address is null, the buyer tests expect the seat to come from the address of this
     * account's customer.
     */
    private CustomerAccount customerAccount;

    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public List<RegistrationNumber> getRegistrationNumbers() { return registrationNumbers; }
    public void setRegistrationNumbers(List<RegistrationNumber> registrationNumbers) { this.registrationNumbers = registrationNumbers; }
    public String getVatNo() { return vatNo; }
    public void setVatNo(String vatNo) { this.vatNo = vatNo; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public CustomerAccount getCustomerAccount() { return customerAccount; }
    public void setCustomerAccount(CustomerAccount customerAccount) { this.customerAccount = customerAccount; }
}
