/*
 * Tests the two notification scripts on in-memory subscriptions inside one embedded EJB container,
 * reusing the builders and the run helper of ScriptNotifExample. The first test feeds service
 * instances to the service instance script one by one. The second runs the subscription script
 * twice, then on a subscription without prices. Results are read from custom field values and from
 * the services' findByCode.
 */
package org.cyberix.service.script;

import static org.cyberix.model.billing.InstanceStatusEnum.ACTIVE;
import static org.cyberix.model.billing.InstanceStatusEnum.INACTIVE;
import static org.cyberix.service.script.ScriptNotifExample.run;
import static org.cyberix.service.script.ScriptNotifExample.serviceInstance;
import static org.cyberix.service.script.ScriptNotifExample.subscription;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import javax.ejb.embeddable.EJBContainer;
import javax.enterprise.inject.spi.CDI;

import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.service.billing.impl.BillingAccountService;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptNotifTest {

	private static EJBContainer container;

	@BeforeClass
	public static void start() {
		// The container provides the CDI context that the scripts need for their service lookups.
		container = EJBContainer.createEJBContainer();
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	@Test
	public void serviceInstanceScriptFlagsActiveSelfDeclarationAndFillsInitialQuantityOnce() throws Exception {
		Subscription subscription = subscription("BA_SELF");
		run(new ScriptNotifServiceInstanceIngenico(), serviceInstance(subscription, "PR_SLM_SERVER", "3", ACTIVE, null));
		run(new ScriptNotifServiceInstanceIngenico(), serviceInstance(subscription, "PR_SELF_DECLARATION", "7", INACTIVE, null));
		// An active PR_SLM_SERVER and an inactive PR_SELF_DECLARATION neither flag the account nor
		// register it with the billing account service.
		assertNull(subscription.getUserAccount().getBillingAccount().getCfValues().get("CF_BA_IS_SELF"));
		assertNull(CDI.current().select(BillingAccountService.class).get().findByCode("BA_SELF"));

		run(new ScriptNotifServiceInstanceIngenico(), serviceInstance(subscription, "PR_SELF_DECLARATION", "5", ACTIVE, null));
		// Only an active PR_SELF_DECLARATION sets CF_BA_IS_SELF to true and registers that same
		// account object.
		assertEquals(true, subscription.getUserAccount().getBillingAccount().getCfValues().get("CF_BA_IS_SELF"));
		assertSame(subscription.getUserAccount().getBillingAccount(), CDI.current().select(BillingAccountService.class).get().findByCode("BA_SELF"));
		// The initial quantity is the PR_SLM_SERVER quantity 3 as a Double, not the
		// self-declaration's 5.
		assertEquals(3d, subscription.getCfValues().get("CF_SUB_INITIAL_QUANTITY"));
		// The subscription itself is registered under SUB_BA_SELF.
		assertSame(subscription, CDI.current().select(SubscriptionService.class).get().findByCode("SUB_BA_SELF"));
	}

	@Test
	public void subscriptionScriptComputesFromFirstServiceInstanceThenResetsSlmServer() throws Exception {
		Subscription subscription = subscription("BA_SLM");
		ServiceInstance slmServer = serviceInstance(subscription, "PR_SLM_SERVER", "2.5", ACTIVE, 10d);
		serviceInstance(subscription, "PR_SELF_DECLARATION", "4", ACTIVE, 99d);
		// The first run resets the PR_SLM_SERVER quantity to zero.
		run(new ScriptNotifInitialQuantitySubscriptionIngenico(), subscription);
		assertEquals(BigDecimal.ZERO, slmServer.getQuantity());
		slmServer.setQuantity(BigDecimal.ONE);
		// The quantity is set to 1 and the script runs again, yet the initial quantity stays 2.5,
		// the value from the first run.
		run(new ScriptNotifInitialQuantitySubscriptionIngenico(), subscription);
		assertEquals(2.5d, subscription.getCfValues().get("CF_SUB_INITIAL_QUANTITY"));
		assertEquals(720d, subscription.getCfValues().get("CF_SUB_REMAINING_OPENING_OF_THE_PERIOD"));

		// With no PRICE attribute and no PR_SLM_SERVER, the remaining opening is 0 and the
		// self-declaration quantity keeps its 4.
		Subscription withoutPrice = subscription("BA_NO_PRICE");
		ServiceInstance selfDeclaration = serviceInstance(withoutPrice, "PR_SELF_DECLARATION", "4", ACTIVE, null);
		run(new ScriptNotifInitialQuantitySubscriptionIngenico(), withoutPrice);
		assertEquals(0d, withoutPrice.getCfValues().get("CF_SUB_REMAINING_OPENING_OF_THE_PERIOD"));
		assertEquals(new BigDecimal("4"), selfDeclaration.getQuantity());
	}
}
