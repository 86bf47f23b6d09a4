/*
 * Application-wide store of subscriptions keyed by code, filled by the billing data loader.
 */
package org.cyberix.service.billing.impl;

import javax.enterprise.context.ApplicationScoped;

import org.cyberix.model.billing.Subscription;
import org.cyberix.service.base.BusinessEntityService;

@ApplicationScoped
public class SubscriptionService extends BusinessEntityService<Subscription> {
}
