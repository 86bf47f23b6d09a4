/*
 * Attaches a service instance to its subscription's list unless that same object is already there;
 * the subscription must be set. The list's own lock serialises concurrent adds, and contains
 * compares by identity because ServiceInstance does not override equals.
 */
package org.cyberix.service.billing.impl;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

import org.cyberix.model.billing.ServiceInstance;

@ApplicationScoped
public class ServiceInstanceService {

    public ServiceInstance update(ServiceInstance serviceInstance) {
        List<ServiceInstance> serviceInstances = serviceInstance.getSubscription().getServiceInstances();
        synchronized (serviceInstances) {
            if (!serviceInstances.contains(serviceInstance)) {
                serviceInstances.add(serviceInstance);
            }
        }
        return serviceInstance;
    }
}
