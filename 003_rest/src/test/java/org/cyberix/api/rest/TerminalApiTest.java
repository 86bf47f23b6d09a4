/*
 * Integration tests that start one embedded EJB container for the whole class and reach the REST
 * interfaces, the terminal report job and the services through CDI lookups. Reports go through
 * process, which posts a report, runs the job and returns the last file record. Helpers then read
 * terminal records, service quantities, decommissioning results and history to check the outcome.
 * All tests share the container's state, so each uses its own serial-number prefix.
 */
package org.cyberix.api.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.embeddable.EJBContainer;
import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.inject.spi.CDI;

import org.cyberix.admin.job.terminalReport.TerminalReportJobBeanV2;
import org.cyberix.admin.job.terminalReport.TerminalReportJobV2;
import org.cyberix.api.dto.ActionStatus;
import org.cyberix.api.dto.ActionStatusEnum;
import org.cyberix.api.dto.custom.CustomTableRecordDto;
import org.cyberix.api.rest.decommissioning.DecommissioningRs;
import org.cyberix.api.rest.history.HistoryDecoRs;
import org.cyberix.api.rest.terminalreport.TerminalReportRs;
import org.cyberix.dto.history.HistoryItemResponseDTO;
import org.cyberix.dto.terminal.TerminalDTO;
import org.cyberix.dto.terminalDecommissioning.TerminalDecommissioningRequestDTO;
import org.cyberix.dto.terminalreport.ReportRequestDTO;
import org.cyberix.exception.IngenicoBusinessException;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.terminal.TerminalService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TerminalApiTest {

	private static EJBContainer container;

	@BeforeClass
	public static void start() {
		// Set before the container is created, so the values are already in place when its beans
		// start.
		System.setProperty("cyberix.billing.data", "billing-data.json");
		System.setProperty("cyberix.slm.dir", "target/slm");
		container = EJBContainer.createEJBContainer();
		// Activates a request context on the test thread so request-scoped beans work outside an
		// HTTP request.
		bean(RequestContextController.class).activate();
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	/**
	 * Resolves a bean by type in the running CDI container; get() throws if no bean or several
	 * beans match.
	 */
	static <T> T bean(Class<T> type) {
		return CDI.current().select(type).get();
	}

	/**
	 * Builds a report for month 2026-12 from serial numbers and subscription codes given in pairs,
	 * e.g. "A1","SUB1","A2","SUB1" gives two terminals on SUB1; the argument count must be even.
	 */
	static ReportRequestDTO report(String billingAccountCode, String... serialAndSubscriptionCodes) {
		ReportRequestDTO report = new ReportRequestDTO();
		report.setBillingAccountCode(billingAccountCode);
		report.setMonth("2026-12");
		report.setTerminals(new ArrayList<>());
		for (int i = 0; i < serialAndSubscriptionCodes.length; i += 2) {
			TerminalDTO terminal = new TerminalDTO();
			terminal.setSerialNumber(serialAndSubscriptionCodes[i]);
			terminal.setSubscriptionCode(serialAndSubscriptionCodes[i + 1]);
			report.getTerminals().add(terminal);
		}
		return report;
	}

	/** Sends the report through REST, runs the job and returns the values of the report's file record. */
	static Map<String, Object> process(boolean isSelfDeclaration, String billingAccountCode, String... serialAndSubscriptionCodes) {
		ReportRequestDTO report = report(billingAccountCode, serialAndSubscriptionCodes);
		TerminalReportRs terminalReportRs = bean(TerminalReportRs.class);
		// The endpoint is picked by the flag, and SUCCESS is required here; problems found later
		// by the job show up only in the file record, as the incoherent test shows.
		assertEquals(ActionStatusEnum.SUCCESS, (isSelfDeclaration ? terminalReportRs.integrateSelfReport(report) : terminalReportRs.integrateSLMReport(report)).getStatus());
		// The job runs in the calling thread, so the record has been processed when it is read
		// below.
		bean(TerminalReportJobV2.class).execute();
		List<CustomTableRecordDto> slmFiles = bean(TerminalService.class).getSlmFiles();
		// The last record is this report's, because the report call appends it and nothing else
		// adds records before the job runs.
		return slmFiles.get(slmFiles.size() - 1).getValues();
	}

	/**
	 * Takes the first service instance with this code on the subscription; get() throws if there
	 * is none, and longValue drops any fraction.
	 */
	static long quantity(String subscriptionCode, String serviceCode) {
		return bean(SubscriptionService.class).findByCode(subscriptionCode).getServiceInstances().stream()
				.filter(serviceInstance -> serviceCode.equals(serviceInstance.getCode())).findFirst().get().getQuantity().longValue();
	}

	/**
	 * Reads one column of the terminal record for this serial number, or gives null when the job
	 * never stored the terminal.
	 */
	static Object terminal(String serialNumber, String name) {
		CustomTableRecordDto terminal = bean(TerminalService.class).findTerminal(serialNumber);
		return terminal == null ? null : terminal.getValues().get(name);
	}

	@Test
	public void coherentReportStoresEveryTerminalOverWorkSetsAndSetsQuantity() {
		// Five terminals on SUB1 all pass, so the message counts OK 5 and KO 0, each terminal gets
		// SUB1 and the report month, and the PR_SLM_SERVER quantity becomes 5.
		Map<String, Object> slmFile = process(false, "BA1", "A1", "SUB1", "A2", "SUB1", "A3", "SUB1", "A4", "SUB1", "A5", "SUB1");
		assertEquals("SUCCESS", slmFile.get("status"));
		assertTrue(slmFile.get("message").toString().contains("ba [BA1] terminals: [SUB1 (OK: 5, KO: 0)]"));
		for (String serialNumber : new String[] { "A1", "A2", "A3", "A4", "A5" }) {
			assertEquals("SUB1", terminal(serialNumber, "subscription_code"));
		}
		assertEquals("2026-12", terminal("A1", "month"));
		assertEquals(5, quantity("SUB1", "PR_SLM_SERVER"));
	}

	@Test
	public void incoherentTerminalsGiveErrorWhileGoodOnesAreStored() {
		// A blank serial, an unknown subscription, a subscription of another account and one
		// without PR_SLM_SERVER each count as KO. The counts are grouped by subscription code in
		// sorted order although the input order was SUB1, SUB1, UNKNOWN, SUB3, SUB2, and only B1
		// is stored.
		Map<String, Object> slmFile = process(false, "BA1", "B1", "SUB1", " ", "SUB1", "B3", "UNKNOWN", "B4", "SUB3", "B5", "SUB2");
		assertEquals("ERROR", slmFile.get("status"));
		String message = slmFile.get("message").toString();
		assertTrue(message, message.contains("[SUB1 (OK: 1, KO: 1), SUB2 (OK: 0, KO: 1), SUB3 (OK: 0, KO: 1), UNKNOWN (OK: 0, KO: 1)]"));
		assertTrue(message.contains("Terminal [B4] subscription [SUB3]: subscription of another billing account"));
		assertTrue(message.contains("Terminal [B5] subscription [SUB2]: subscription without PR_SLM_SERVER"));
		assertEquals("SUB1", terminal("B1", "subscription_code"));
		// B4 was rejected, so no terminal record exists and the helper gives null.
		assertNull(terminal("B4", "status"));

		// A report whose only terminal fails also ends in ERROR with the general consistency
		// message, and C1 is not stored.
		slmFile = process(false, "BA1", "C1", "SUB3");
		assertEquals("ERROR", slmFile.get("status"));
		assertTrue(slmFile.get("message").toString().contains("Error while checking consistency of data"));
		assertNull(terminal("C1", "status"));
	}

	@Test
	public void selfDeclarationCountsSelfDeclarationService() {
		// Self-declared reports count PR_SELF_DECLARATION per subscription: D1 and D2 give 2 on
		// SUB2, and D3 gives 1 on SUB1.
		assertEquals("SUCCESS", process(true, "BA1", "D1", "SUB2", "D2", "SUB2", "D3", "SUB1").get("status"));
		assertEquals(2, quantity("SUB2", "PR_SELF_DECLARATION"));
		assertEquals(1, quantity("SUB1", "PR_SELF_DECLARATION"));
	}

	@Test
	public void jobInstanceWithoutNbRunsUsesDefault() {
		// The report is posted directly, and the job bean is run with a JobInstance that has no
		// fields set, which must still process H1.
		bean(TerminalReportRs.class).integrateSLMReport(report("BA1", "H1", "SUB1"));
		JobInstance jobInstance = new JobInstance();
		bean(TerminalReportJobBeanV2.class).execute(new JobExecutionResultImpl(jobInstance), jobInstance);
		assertEquals("SUB1", terminal("H1", "subscription_code"));
	}

	@Test
	public void blankBillingAccountCodeIsRefused() {
		// A blank account code is refused with the exception reaching the caller rather than a
		// FAIL status.
		assertThrows(IngenicoBusinessException.class, () -> bean(TerminalReportRs.class).integrateSLMReport(report(" ", "E1", "SUB1")));
	}

	/**
	 * Returns each result as "serial status", joined by ", ", e.g. "F1 OK, F2 KO".
	 */
	static String decommission(String billingAccountCode, String isSimulation, String... serialNumbers) {
		TerminalDecommissioningRequestDTO request = new TerminalDecommissioningRequestDTO();
		request.setBillingAccountCode(billingAccountCode);
		request.setIsSimulation(isSimulation);
		request.setTerminalSerialNumberList(Arrays.asList(serialNumbers));
		return bean(DecommissioningRs.class).decommissionTerminals(request).stream()
				.map(response -> response.getSerialNumber() + " " + response.getStatus()).collect(Collectors.joining(", "));
	}

	/**
	 * Serial numbers of the account's history items in stored order, separated by spaces; the
	 * string is empty when there are none.
	 */
	static String history(String billingAccountCode) {
		return bean(HistoryDecoRs.class).list(billingAccountCode).stream().map(HistoryItemResponseDTO::getSerialNumber).collect(Collectors.joining(" "));
	}

	@Test
	public void decommissioningMarksTerminalsAndWritesHistoryOutsideSimulation() {
		// F1 and F2 become BA1 terminals and F3 a BA2 terminal, so for BA1 both F3 and the unknown
		// X9 must fail.
		process(false, "BA1", "F1", "SUB1", "F2", "SUB1");
		process(false, "BA2", "F3", "SUB3");
		// In simulation the duplicate F1 is answered only once, F1 stays ACTIVE and no history is
		// written.
		assertEquals("F1 OK, F2 OK, F3 KO, X9 KO", decommission("BA1", "TRUE", "F1", "F2", "F1", "F3", "X9"));
		assertEquals("ACTIVE", terminal("F1", "status"));
		assertEquals("", history("BA1"));

		// Outside simulation the same results come back, BA1's terminals become DECOMMISSIONED,
		// BA2's F3 is untouched, and one history item per result is written under BA1, KO ones
		// included.
		assertEquals("F1 OK, F2 OK, F3 KO, X9 KO", decommission("BA1", "false", "F1", "F2", "F1", "F3", "X9"));
		assertEquals("DECOMMISSIONED", terminal("F1", "status"));
		assertEquals("ACTIVE", terminal("F3", "status"));
		assertEquals("F1 F2 F3 X9", history("BA1"));
		// An already decommissioned terminal gives KO.
		assertEquals("F1 KO", decommission("BA1", "false", "F1"));
	}

	@Test
	public void historyItemNeedsBillingAccountAndSerialNumber() {
		HistoryItemResponseDTO item = new HistoryItemResponseDTO();
		item.setSerialNumber("G1");
		// Without a billing account the POST answers FAIL with the BusinessException's message
		// instead of throwing.
		ActionStatus status = bean(HistoryDecoRs.class).create(item);
		assertEquals(ActionStatusEnum.FAIL, status.getStatus());
		assertEquals("billingAccountCode and serialNumber are required", status.getMessage());

		item.setBillingAccountCode("BA9");
		// With both fields set the item is stored and then listed under BA9.
		assertEquals("Decommissioned history created successfully", bean(HistoryDecoRs.class).create(item).getMessage());
		assertEquals("G1", history("BA9"));
	}
}
