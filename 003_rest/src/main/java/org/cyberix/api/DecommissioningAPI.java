/*
 * Answers a decommissioning request for one terminal. It resolves the subscription from the
 * terminal record's subscription_code and compares that subscription's billing account code with
 * the caller's. Only an OK answer outside a simulation changes anything, by setting the record's
 * status.
 */
package org.cyberix.api;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.cyberix.api.dto.custom.CustomTableRecordDto;
import org.cyberix.dto.terminalDecommissioning.TerminalDecommissioningResponseDTO;
import org.cyberix.model.billing.Subscription;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.terminal.TerminalService;

@ApplicationScoped
public class DecommissioningAPI {

	@Inject
	private TerminalService terminalService;

	@Inject
	private SubscriptionService subscriptionService;

	/**
	 * A terminal of the billing account, through its subscription, that is not decommissioned yet answers OK, and
	 * outside a simulation becomes DECOMMISSIONED; any other answers KO.
	 */
	public TerminalDecommissioningResponseDTO decommissionTerminal(String serialNumber, String billingAccountCode, boolean isSimulation) {
		CustomTableRecordDto terminal = terminalService.findTerminal(serialNumber);
		Subscription subscription = terminal == null ? null : subscriptionService.findByCode((String) terminal.getValues().get("subscription_code"));
		// The checks run in order: a missing terminal first, then an unknown subscription or one
		// of another account, then an already decommissioned terminal. The first match gives the
		// KO message.
		String error = terminal == null ? "Terminal not found"
				: subscription == null || !subscription.getUserAccount().getBillingAccount().getCode().equals(billingAccountCode) ? "Terminal not under billing account " + billingAccountCode
				: "DECOMMISSIONED".equals(terminal.getValues().get("status")) ? "Terminal already decommissioned" : null;
		if (error != null) {
			return new TerminalDecommissioningResponseDTO(serialNumber, "KO", error);
		}
		if (!isSimulation) {
			// A later createOrUpdateTerminal for this serial keeps this status, because it sets
			// ACTIVE only when it creates a record.
			terminal.getValues().put("status", "DECOMMISSIONED");
		}
		return new TerminalDecommissioningResponseDTO(serialNumber, "OK", isSimulation ? "Terminal can be decommissioned" : "Terminal decommissioned");
	}
}
