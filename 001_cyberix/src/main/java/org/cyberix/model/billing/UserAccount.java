/*
 * Links a subscription to its billing account, which is shared per code after loading.
 */
package org.cyberix.model.billing;

public class UserAccount {

    private BillingAccount billingAccount;

    public BillingAccount getBillingAccount() { return billingAccount; }
    public void setBillingAccount(BillingAccount billingAccount) { this.billingAccount = billingAccount; }
}
