/*
 * Stores one work set of terminals on a container thread and counts each terminal as OK or KO
 * under its subscription code. The maps and the error buffer are locked on themselves because
 * other work sets write to them at the same time. The future's message counts every terminal,
 * failed ones included.
 */
package org.cyberix.admin.job.terminalReport.async;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.ejb.AsyncResult;
import javax.ejb.Asynchronous;
import javax.ejb.Stateless;
import javax.inject.Inject;

import org.cyberix.dto.terminal.TerminalDTO;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.service.terminal.TerminalService;

@Stateless
public class AsyncTerminalJobBean {

	@Inject
	private TerminalService terminalService;

	/**
	 * Stores the terminals of a work set, counting each under its subscription code. The maps and errorHistory are
	 * shared by all the work sets.
	 */
	@Asynchronous
	public Future<String> launchAndForget(List<TerminalDTO> terminals, JobExecutionResultImpl jobExecutionResult, StringBuilder errorHistory,
			Map<String, Integer> subscriptionKoMap, Map<String, Integer> subscriptionOkMap, String month, String gidate) {
		for (TerminalDTO terminal : terminals) {
			// A terminal counts as OK unless the store throws, so a failure only moves the count:
			// A stored and B failing, both under S1, give OK {S1=1} and KO {S1=1}.
			Map<String, Integer> counts = subscriptionOkMap;
			try {
				terminalService.createOrUpdateTerminal(terminal, month, gidate);
			} catch (RuntimeException e) {
				counts = subscriptionKoMap;
				synchronized (errorHistory) {
					errorHistory.append(String.format("Terminal [%s]: %s%n", terminal.getSerialNumber(), e.getMessage()));
				}
			}
			synchronized (counts) {
				counts.merge(terminal.getSubscriptionCode(), 1, Integer::sum);
			}
		}
		return new AsyncResult<>(terminals.size() + " terminals processed");
	}
}
