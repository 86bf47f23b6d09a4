/*
 * Holds in memory the received report records and the stored terminals, and provides the steps of
 * the terminal report. The steps chain as follows: PENDING records are listed, each report file is
 * read by path, the coherent terminals are kept and stored, each subscription's service quantity
 * is set, and the record gets its status and its OK and KO counts. Error lines go to a
 * StringBuilder and counts go to two maps keyed by subscription code; the caller passes these in
 * and shares them across the steps.
 */
package org.cyberix.service.terminal;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.json.bind.Jsonb;
import javax.json.bind.JsonbBuilder;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.api.dto.custom.CustomTableRecordDto;
import org.cyberix.dto.terminal.TerminalDTO;
import org.cyberix.dto.terminalreport.ReportRequestDTO_V2;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.service.billing.impl.ServiceInstanceService;
import org.cyberix.service.billing.impl.SubscriptionService;

/**
 * The received report files with their records, and the terminals, stored by serial number.
 */
@ApplicationScoped
public class TerminalService {

	/**
	 * One shared JSON-B instance, reused for every report read.
	 */
	public static final Jsonb JSONB = JsonbBuilder.create();

	/**
	 * Report file records, kept in a copy-on-write list so that listing them while records are
	 * added does not fail.
	 */
	private final List<CustomTableRecordDto> slmFiles = new CopyOnWriteArrayList<>();

	/**
	 * Terminal records keyed by serial number; a ConcurrentHashMap rejects a null serial.
	 */
	private final Map<String, CustomTableRecordDto> terminals = new ConcurrentHashMap<>();

	@Inject
	private SubscriptionService subscriptionService;

	@Inject
	private ServiceInstanceService serviceInstanceService;

	public List<CustomTableRecordDto> getSlmFiles() {
		return slmFiles;
	}

	/**
	 * @return the PENDING records of SLM reports, or of self declarations
	 */
	public Optional<Iterator<CustomTableRecordDto>> initJobAndGetDataToProcess(Boolean isSelfDeclaration) {
		// The stream runs over a snapshot of the list taken now, but each record's values are
		// tested only when the iterator reaches it. Boolean.equals matches only a stored Boolean,
		// so a record without self_declaration is never listed. The argument must not be null.
		return Optional.of(slmFiles.stream().filter(slmFile -> "PENDING".equals(slmFile.getValues().get("status"))
				&& isSelfDeclaration.equals(slmFile.getValues().get("self_declaration"))).iterator());
	}

	public Path getPathForSLMFile(String filename, String billingAccountCode) {
		// Uses cyberix.slm.dir, or else java.io.tmpdir plus /cyberix-slm, then one folder per
		// billing account: tmpdir /tmp, account BA1 and file r.json give
		// /tmp/cyberix-slm/BA1/r.json.
		return Paths.get(System.getProperty("cyberix.slm.dir", System.getProperty("java.io.tmpdir") + "/cyberix-slm"), billingAccountCode, filename);
	}

	public ReportRequestDTO_V2 generateJsonV2(Path path) throws IOException {
		// Reads the whole file as UTF-8. A missing file throws IOException, and malformed JSON
		// throws a runtime JsonbException.
		return JSONB.fromJson(Files.readString(path), ReportRequestDTO_V2.class);
	}

	private static String serviceCode(Boolean isSelfDeclaration) {
		return isSelfDeclaration ? "PR_SELF_DECLARATION" : "PR_SLM_SERVER";
	}

	private static ServiceInstance findServiceInstance(Subscription subscription, String serviceCode) {
		// Returns the first service instance whose code matches; a null subscription or no match
		// gives null.
		return subscription == null ? null
				: subscription.getServiceInstances().stream().filter(serviceInstance -> serviceCode.equals(serviceInstance.getCode())).findFirst().orElse(null);
	}

	/**
	 * A terminal is coherent when it has a serial number and its subscription exists, belongs to the report's billing
	 * account and holds the service counted. Each terminal adds whether it is coherent to completed.
	 *
	 * @return the coherent terminals
	 */
	public List<TerminalDTO> checkDataCoherenceV2(ReportRequestDTO_V2 report, Boolean isSelfDeclaration, List<Boolean> completed,
			JobExecutionResultImpl jobExecutionResult, StringBuilder errorHistory, Map<String, Integer> subscriptionKoMap) {
		String serviceCode = serviceCode(isSelfDeclaration);
		List<TerminalDTO> coherentTerminals = new ArrayList<>();
		for (TerminalDTO terminal : report.getTerminals()) {
			Subscription subscription = subscriptionService.findByCode(terminal.getSubscriptionCode());
			// The checks run in order and the first failure names the error, so a blank serial
			// with an unknown subscription reports no serial number.
			String error = StringUtils.isBlank(terminal.getSerialNumber()) ? "no serial number"
					: subscription == null ? "unknown subscription"
					: !subscription.getUserAccount().getBillingAccount().getCode().equals(report.getBillingAccountCode()) ? "subscription of another billing account"
					: findServiceInstance(subscription, serviceCode) == null ? "subscription without " + serviceCode : null;
			// Adds one entry per terminal, in report order; any false makes updateSlmFileStatus
			// write ERROR.
			completed.add(error == null);
			if (error == null) {
				coherentTerminals.add(terminal);
			} else {
				String line = String.format("Terminal [%s] subscription [%s]: %s", terminal.getSerialNumber(), terminal.getSubscriptionCode(), error);
				errorHistory.append(line).append('\n');
				jobExecutionResult.addReport(line);
				// String.valueOf keys a missing subscription code as the text null, not as a null
				// key.
				subscriptionKoMap.merge(String.valueOf(terminal.getSubscriptionCode()), 1, Integer::sum);
			}
		}
		return coherentTerminals;
	}

	/**
	 * Sets the quantity of the counted service of each subscription to its number of terminals.
	 */
	public void updateServiceQuantityV2(Boolean isSelfDeclaration, StringBuilder errorHistory, List<TerminalDTO> terminals) {
		String serviceCode = serviceCode(isSelfDeclaration);
		// Terminals kept by checkDataCoherenceV2 have a non-null code, since findByCode gives null
		// for null, and groupingBy rejects a null key. Three terminals of S1 and one of S2 set S1
		// to 3 and S2 to 1, replacing any earlier quantity.
		terminals.stream().collect(Collectors.groupingBy(TerminalDTO::getSubscriptionCode, Collectors.counting())).forEach((subscriptionCode, count) -> {
			ServiceInstance serviceInstance = findServiceInstance(subscriptionService.findByCode(subscriptionCode), serviceCode);
			if (serviceInstance == null) {
				synchronized (errorHistory) {
					errorHistory.append(String.format("Subscription [%s]: no %s to update%n", subscriptionCode, serviceCode));
				}
			} else {
				serviceInstance.setQuantity(BigDecimal.valueOf(count));
				serviceInstanceService.update(serviceInstance);
			}
		});
	}

	public void updateSlmFileStatus(List<Boolean> completed, CustomTableRecordDto slmFile, String message, Map<String, Integer> subscriptionKoMap,
			Map<String, Integer> subscriptionOkMap) {
		Map<String, Object> values = slmFile.getValues();
		// An empty completed list gives SUCCESS. With OK {S1=2} and KO {S1=1, S2=1}, nb_ok is 2
		// and nb_ko is 2.
		values.put("status", completed.contains(false) ? "ERROR" : "SUCCESS");
		values.put("message", message);
		values.put("nb_ok", subscriptionOkMap.values().stream().mapToInt(Integer::intValue).sum());
		values.put("nb_ko", subscriptionKoMap.values().stream().mapToInt(Integer::intValue).sum());
	}

	/**
	 * @return one entry per subscription code with its OK and KO counts, e.g. "SUB1 (OK: 2, KO: 1)"
	 */
	public static String buildSubscriptionMap(Map<String, Integer> subscriptionKoMap, Map<String, Integer> subscriptionOkMap) {
		// Codes from both maps are merged, deduplicated and sorted, and a code missing from one
		// map counts 0 there. Two empty maps give an empty string.
		return Stream.concat(subscriptionOkMap.keySet().stream(), subscriptionKoMap.keySet().stream()).distinct().sorted()
				.map(code -> String.format("%s (OK: %d, KO: %d)", code, subscriptionOkMap.getOrDefault(code, 0), subscriptionKoMap.getOrDefault(code, 0)))
				.collect(Collectors.joining(", "));
	}

	/**
	 * Creates the terminal, ACTIVE, or updates the one of that serial number.
	 */
	public void createOrUpdateTerminal(TerminalDTO terminalDTO, String month, String gidate) {
		// computeIfAbsent creates at most one record per serial, even across work sets. It sets
		// ACTIVE only on creation, so an existing record keeps its status, such as DECOMMISSIONED.
		CustomTableRecordDto terminal = terminals.computeIfAbsent(terminalDTO.getSerialNumber(), serialNumber -> {
			CustomTableRecordDto created = new CustomTableRecordDto();
			created.getValues().put("serial_number", serialNumber);
			created.getValues().put("status", "ACTIVE");
			return created;
		});
		// The three writes are made under the record's lock, so two callers for the same serial do
		// not interleave them.
		synchronized (terminal) {
			terminal.getValues().put("subscription_code", terminalDTO.getSubscriptionCode());
			terminal.getValues().put("month", month);
			terminal.getValues().put("gidate", gidate);
		}
	}

	public CustomTableRecordDto findTerminal(String serialNumber) {
		// Returns null when the serial was never stored; a null serial throws.
		return terminals.get(serialNumber);
	}
}
