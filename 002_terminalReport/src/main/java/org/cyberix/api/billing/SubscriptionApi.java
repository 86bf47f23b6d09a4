/*
 * Application-scoped API bean for subscriptions, with no members.
 */
package org.cyberix.api.billing;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class SubscriptionApi {
}
