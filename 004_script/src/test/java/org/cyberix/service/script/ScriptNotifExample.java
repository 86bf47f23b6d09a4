/*
 * Builds plain billing objects in memory: a subscription coded from its billing account, and
 * service instances attached to it with an optional PRICE attribute. run hands an entity to a
 * script under Script.CONTEXT_ENTITY. main starts an embedded container, because Script looks
 * services up through CDI.current(), then prints the custom fields and quantity the scripts leave
 * behind.
 */
package org.cyberix.service.script;

import java.math.BigDecimal;
import java.util.Map;

import javax.ejb.embeddable.EJBContainer;

import org.cyberix.model.billing.Attribute;
import org.cyberix.model.billing.AttributeInstance;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.billing.InstanceStatusEnum;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.billing.UserAccount;

/**
 * Does the platform's part: builds a subscription with its service instances and runs the notification scripts
 * on them, as the platform does when they are created.
 */
public class ScriptNotifExample {

	static Subscription subscription(String billingAccountCode) {
		Subscription subscription = new Subscription();
		// The code derives from the account, e.g. BA1 gives SUB_BA1, the code the tests look up in
		// the subscription service.
		subscription.setCode("SUB_" + billingAccountCode);
		subscription.setUserAccount(new UserAccount());
		subscription.getUserAccount().setBillingAccount(new BillingAccount());
		subscription.getUserAccount().getBillingAccount().setCode(billingAccountCode);
		return subscription;
	}

	static ServiceInstance serviceInstance(Subscription subscription, String code, String quantity, InstanceStatusEnum status, Double price) {
		ServiceInstance serviceInstance = new ServiceInstance();
		serviceInstance.setCode(code);
		// Parsed from text so fractions such as 2.5 stay exact; a malformed string throws
		// NumberFormatException.
		serviceInstance.setQuantity(new BigDecimal(quantity));
		serviceInstance.setStatus(status);
		serviceInstance.setSubscription(subscription);
		// A null price adds no PRICE attribute at all.
		if (price != null) {
			AttributeInstance attributeInstance = new AttributeInstance();
			attributeInstance.setAttribute(new Attribute());
			attributeInstance.getAttribute().setCode("PRICE");
			attributeInstance.setDoubleValue(price);
			serviceInstance.getAttributeInstances().add(attributeInstance);
		}
		// The instance is linked both ways, to its subscription and in the subscription's list, so
		// scripts can reach either side from the other.
		subscription.getServiceInstances().add(serviceInstance);
		return serviceInstance;
	}

	static void run(Script script, Object entity) throws Exception {
		// Map.of builds an immutable context and throws NullPointerException for a null entity.
		script.execute(Map.of(Script.CONTEXT_ENTITY, entity));
	}

	public static void main(String[] args) throws Exception {
		try (EJBContainer container = EJBContainer.createEJBContainer()) {
			Subscription subscription = subscription("BA1");
			// Each service instance goes through the service instance script as it is built, and
			// the whole subscription then goes through the initial quantity script.
			ServiceInstance slmServer = serviceInstance(subscription, "PR_SLM_SERVER", "2.5", InstanceStatusEnum.ACTIVE, 10d);
			run(new ScriptNotifServiceInstanceIngenico(), slmServer);
			run(new ScriptNotifServiceInstanceIngenico(), serviceInstance(subscription, "PR_SELF_DECLARATION", "1", InstanceStatusEnum.ACTIVE, null));
			run(new ScriptNotifInitialQuantitySubscriptionIngenico(), subscription);

			System.out.println("Subscription " + subscription.getCode() + " custom fields: " + subscription.getCfValues());
			System.out.println("PR_SLM_SERVER quantity: " + slmServer.getQuantity());
			System.out.println("Billing account BA1 custom fields: " + subscription.getUserAccount().getBillingAccount().getCfValues());
		}
	}
}
