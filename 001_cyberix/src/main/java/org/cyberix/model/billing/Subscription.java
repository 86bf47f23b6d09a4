/*
 * Groups service instances under a code and leads to the billing account through its user account.
 * The list starts empty, and ServiceInstanceService locks on it when it adds an instance.
 */
package org.cyberix.model.billing;

import java.util.ArrayList;
import java.util.List;

import org.cyberix.model.BusinessCFEntity;

public class Subscription extends BusinessCFEntity {

    private List<ServiceInstance> serviceInstances = new ArrayList<>();
    private UserAccount userAccount;

    public List<ServiceInstance> getServiceInstances() { return serviceInstances; }
    public void setServiceInstances(List<ServiceInstance> serviceInstances) { this.serviceInstances = serviceInstances; }
    public UserAccount getUserAccount() { return userAccount; }
    public void setUserAccount(UserAccount userAccount) { this.userAccount = userAccount; }
}
