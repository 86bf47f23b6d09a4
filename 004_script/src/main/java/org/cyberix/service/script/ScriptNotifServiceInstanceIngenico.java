/*
 * Handles a service instance event by flagging the billing account and recording the
 * subscription's initial quantity. The billing account is reached through the subscription and its
 * user account. When the instance is an active PR_SELF_DECLARATION, that account gets
 * CF_BA_IS_SELF set to true and is saved. Then, if the owning subscription has no
 * CF_SUB_INITIAL_QUANTITY yet, it takes the instance quantity and is saved. Each entity is updated
 * right after its own field is set.
 */
package org.cyberix.service.script;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.billing.InstanceStatusEnum;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.service.billing.impl.BillingAccountService;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;

/**
 * we take the service instance from the context 
 *    and get the billingAccount from the subscription of the serviceInstance 
 * for billingAccount
 * codeService=PR_SELF_DECLARATION AND Status=ACTIVE
 * sets customField CF_BA_IS_SELF=true
 * if the subscription has no CF_SUB_INITIAL_QUANTITY, it is set to the service instance quantity
 */

public class ScriptNotifServiceInstanceIngenico extends Script {

	private static final String CF_BA_IS_SELF = "CF_BA_IS_SELF";
	CustomFieldInstanceService customFieldInstanceService = (CustomFieldInstanceService) getServiceInterface("CustomFieldInstanceService");
	BillingAccountService billingAccountService = (BillingAccountService) getServiceInterface("BillingAccountService");
	SubscriptionService subscriptionService = (SubscriptionService) getServiceInterface("SubscriptionService");

	private static final String CF_SUB_INITIAL_QUANTITY = "CF_SUB_INITIAL_QUANTITY";


	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {

		// The context entity is expected to be a ServiceInstance that is already linked to a
		// subscription and user account.
		ServiceInstance serviceInstance = (ServiceInstance) methodContext.get(CONTEXT_ENTITY);
		Subscription subscription = serviceInstance.getSubscription();
		BillingAccount billingAccount = subscription.getUserAccount().getBillingAccount();		
		if(null != serviceInstance && serviceInstance.getCode().equals("PR_SELF_DECLARATION") && 
				serviceInstance.getStatus().equals(InstanceStatusEnum.ACTIVE)) {
			// The flag is only ever set to true here; no branch clears it when the service is
			// inactive.
			customFieldInstanceService.setCFValue(billingAccount, CF_BA_IS_SELF, true);
			billingAccountService.update(billingAccount);
		}

		Double cfValue = (Double) customFieldInstanceService.getCFValue(subscription, CF_SUB_INITIAL_QUANTITY);
		// Because an existing value is kept, the first service instance that reaches this point
		// decides the initial quantity, and later instances leave it unchanged.
		if(null==cfValue) {
			customFieldInstanceService.setCFValue(subscription, CF_SUB_INITIAL_QUANTITY,serviceInstance.getQuantity());
			// The subscription is saved only when its field was just written, which avoids an
			// update when nothing changed.
			subscriptionService.update(subscription);
		}

	}

}
