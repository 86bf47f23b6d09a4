/*
 * Holds one service of a subscription, found by its inherited code, with a quantity, a status and
 * attribute values. The terminal report sets quantity to a count of terminals.
 * ServiceInstanceService needs the subscription back-link, which the billing data loader sets
 * after reading the JSON.
 */
package org.cyberix.model.billing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.cyberix.model.BusinessCFEntity;

public class ServiceInstance extends BusinessCFEntity {

    private BigDecimal quantity;
    private InstanceStatusEnum status;
    private List<AttributeInstance> attributeInstances = new ArrayList<>();
    private Subscription subscription;

    public BigDecimal getQuantity() { return quantity; }
    public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
    public InstanceStatusEnum getStatus() { return status; }
    public void setStatus(InstanceStatusEnum status) { this.status = status; }
    public List<AttributeInstance> getAttributeInstances() { return attributeInstances; }
    public void setAttributeInstances(List<AttributeInstance> attributeInstances) { this.attributeInstances = attributeInstances; }
    public Subscription getSubscription() { return subscription; }
    public void setSubscription(Subscription subscription) { this.subscription = subscription; }
}
