/*
 * Fills in two custom fields on a subscription from its first service instance when they are
 * unset, then zeroes that instance's quantity if its code is PR_SLM_SERVER. Both fields are read
 * and set before the quantity is reset, so they keep the quantity the subscription started with.
 */
package org.cyberix.service.script;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Optional;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.billing.AttributeInstance;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.service.billing.impl.ServiceInstanceService;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;

public class ScriptNotifInitialQuantitySubscriptionIngenico extends Script {

	/**
	 * Service lookups run at construction, so both services are ready before execute is called.
	 */
	CustomFieldInstanceService customFieldInstanceService = (CustomFieldInstanceService) getServiceInterface("CustomFieldInstanceService");
	ServiceInstanceService serviceInstanceService = (ServiceInstanceService) getServiceInterface("ServiceInstanceService");

	final String CF_SUB_INITIAL_QUANTITY="CF_SUB_INITIAL_QUANTITY";
	final String CF_SUB_REMAINING_OPENING_OF_THE_PERIOD="CF_SUB_REMAINING_OPENING_OF_THE_PERIOD";
	
	/**
	 * Script run on a subscription.
	 * if CF Initial Quantity(CF_SUB_INITIAL_QUANTITY) has no value, then this SCRIPT sets initial quantity with
	 * the quantity of the first service instance.
	 * if CF_SUB_REMAINING_OPENING_OF_THE_PERIOD has no value, it is set to quantity * 36 * PRICE attribute.
	 * A PR_SLM_SERVER service instance gets its quantity reset to 0.
	 */
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		System.out.println(methodContext);
		Subscription subscription = (Subscription) methodContext.get(Script.CONTEXT_ENTITY);
		// Only the first service instance is used, and the script assumes the list holds at least
		// one.
		ServiceInstance serviceInstance = subscription.getServiceInstances().get(0);
		
		Double cfValue = (Double) customFieldInstanceService.getCFValue(subscription, CF_SUB_INITIAL_QUANTITY);
		// Only an unset value is written, so a later run never overwrites the initial quantity.
		if(cfValue == null) {
			customFieldInstanceService.setCFValue(subscription, CF_SUB_INITIAL_QUANTITY,serviceInstance.getQuantity());
		}
		
		Double cfValueRemaining = (Double) customFieldInstanceService.getCFValue(subscription, CF_SUB_REMAINING_OPENING_OF_THE_PERIOD);
		if(cfValueRemaining ==null) {
			String attributeCode ="PRICE";
			Optional<AttributeInstance> attributeInstance =
					serviceInstance.getAttributeInstances().stream().filter(instance->instance.getAttribute().getCode().equals(attributeCode)).findFirst();
			// A missing PRICE attribute gives a unit amount of 0, so the remaining field becomes 0
			// rather than staying unset.
			Double unitAmount = attributeInstance.isPresent() ?attributeInstance.get().getDoubleValue():0d;
			// longValue drops any fraction of the quantity, so a quantity of 2.7 with PRICE 10.0
			// gives 2 * 36 * 10.0 = 720.0.
			customFieldInstanceService.setCFValue(subscription, CF_SUB_REMAINING_OPENING_OF_THE_PERIOD,serviceInstance.getQuantity().longValue() * 36L *unitAmount);
		}

		System.out.println("serviceInstance.getCode() "+ serviceInstance.getCode());
		// The code check is done on the literal so that a null code gives false.
		if("PR_SLM_SERVER".equals(serviceInstance.getCode())) {
			// The reset has to come after the custom fields are set, because both of them read
			// this quantity.
			serviceInstance.setQuantity(BigDecimal.ZERO);
			System.out.println("before save");
			// Only the service instance is saved here; the subscription whose fields were set is
			// not updated in this method.
			serviceInstanceService.update(serviceInstance);
			System.out.println("after save");
		}
		System.out.println("after if");
	}
}
