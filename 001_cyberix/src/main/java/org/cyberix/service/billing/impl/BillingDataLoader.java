/*
 * At start-up, reads an array of subscriptions from JSON and registers them and their billing
 * accounts in the application stores. Billing accounts are deduplicated by code, and each service
 * instance gets its subscription back-link.
 */
package org.cyberix.service.billing.impl;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.inject.Inject;
import javax.json.bind.JsonbBuilder;

import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.billing.Subscription;

/**
 * Loads the platform's subscriptions at start from the JSON file named by the system property
 * cyberix.billing.data; nothing is loaded when it is unset.
 */
@Singleton
@Startup
public class BillingDataLoader {

    @Inject
    private BillingAccountService billingAccountService;

    @Inject
    private SubscriptionService subscriptionService;

    @PostConstruct
    void load() {
        String file = System.getProperty("cyberix.billing.data");
        if (file == null) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            for (Subscription subscription : JsonbBuilder.create().fromJson(reader, Subscription[].class)) {
                BillingAccount billingAccount = subscription.getUserAccount().getBillingAccount();
                // The first account read for a code is stored. Later subscriptions that name that
                // code are relinked to it, so all of them share one instance.
                BillingAccount known = billingAccountService.findByCode(billingAccount.getCode());
                subscription.getUserAccount().setBillingAccount(known != null ? known : billingAccountService.update(billingAccount));
                subscription.getServiceInstances().forEach(serviceInstance -> serviceInstance.setSubscription(subscription));
                // A later subscription with the same code replaces the earlier one in the store.
                subscriptionService.update(subscription);
            }
        } catch (IOException e) {
            // This is thrown from @PostConstruct, so the startup singleton fails to initialise.
            throw new IllegalStateException("Cannot read billing data " + file, e);
        }
    }
}
