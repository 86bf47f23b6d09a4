/*
 * Application-wide store of billing accounts keyed by code, inherited from BusinessEntityService.
 */
package org.cyberix.service.billing.impl;

import javax.enterprise.context.ApplicationScoped;

import org.cyberix.model.billing.BillingAccount;
import org.cyberix.service.base.BusinessEntityService;

@ApplicationScoped
public class BillingAccountService extends BusinessEntityService<BillingAccount> {
}
