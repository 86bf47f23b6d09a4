/*
 * Stores an incoming terminal report for later processing. After the account check, the report is
 * serialized with the shared JSON-B instance into a newly named file, at a path the terminal
 * service builds from the name and the account. Only then is the file record appended, so a failed
 * write adds no record.
 */
package org.cyberix.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.api.dto.custom.CustomTableRecordDto;
import org.cyberix.dto.terminalreport.ReportRequestDTO;
import org.cyberix.exception.IngenicoBusinessException;
import org.cyberix.service.terminal.TerminalService;

@ApplicationScoped
public class TerminalReportApi {

	@Inject
	private TerminalService terminalService;

	/**
	 * Saves the report in a new file and adds its PENDING record, which the terminal report job processes.
	 */
	public void integrateSLMReport(ReportRequestDTO reportRequestDTO, boolean isSelfDeclaration) {
		String billingAccountCode = reportRequestDTO.getBillingAccountCode();
		if (StringUtils.isBlank(billingAccountCode)) {
			throw new IngenicoBusinessException("billingAccountCode is required");
		}
		// The random UUID gives each report its own file, so reports of one account never
		// overwrite each other.
		String filename = ("report_" + UUID.randomUUID() + ".json").toLowerCase();
		try {
			Path path = terminalService.getPathForSLMFile(filename, billingAccountCode);
			// Creates any missing parent directories and succeeds if they already exist.
			Files.createDirectories(path.getParent());
			Files.writeString(path, TerminalService.JSONB.toJson(reportRequestDTO));
		} catch (IOException e) {
			// The IOException becomes the unchecked business exception, and only its message is
			// kept.
			throw new IngenicoBusinessException("Cannot save the report: " + e.getMessage());
		}
		CustomTableRecordDto slmFile = new CustomTableRecordDto();
		slmFile.getValues().put("billing_account_code", billingAccountCode);
		slmFile.getValues().put("filename", filename);
		slmFile.getValues().put("self_declaration", isSelfDeclaration);
		slmFile.getValues().put("status", "PENDING");
		terminalService.getSlmFiles().add(slmFile);
	}
}
