/*
 * Decommissions a request's terminals one by one through the decommissioning service and returns
 * one response per distinct serial number. For a real run, it then records the whole result list
 * as history under the billing account. A simulation skips that step and only returns the results.
 */
package org.cyberix.api.rest.decommissioning.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

import org.cyberix.api.DecommissioningAPI;
import org.cyberix.api.HistoryDecoApi;
import org.cyberix.api.logging.WsRestApiInterceptor;
import org.cyberix.api.rest.decommissioning.DecommissioningRs;
import org.cyberix.api.rest.impl.BaseRs;
import org.cyberix.dto.terminalDecommissioning.TerminalDecommissioningRequestDTO;
import org.cyberix.dto.terminalDecommissioning.TerminalDecommissioningResponseDTO;
import org.cyberix.exception.IngenicoBusinessException;

@RequestScoped
@Interceptors({ WsRestApiInterceptor.class })
public class DecommissioningRsimpl extends BaseRs implements DecommissioningRs {

	@Inject
	private DecommissioningAPI decommissioningAPI;

	@Inject
	private HistoryDecoApi historyDecoApi;

	@Override
	public List<TerminalDecommissioningResponseDTO> decommissionTerminals(TerminalDecommissioningRequestDTO terminalDecommissioningRequestDTO) throws IngenicoBusinessException {
		List<TerminalDecommissioningResponseDTO> terminalDecommissioningResponseDTOList = new ArrayList<>();

		String billingAccountCode = terminalDecommissioningRequestDTO.getBillingAccountCode();
		// Only the text "true", in any letter case, turns simulation on; any other value, such as
		// "yes" or "1", means a real run.
		boolean isSimulation = terminalDecommissioningRequestDTO.getIsSimulation().toLowerCase(Locale.ROOT).equals("true");

		// Duplicates are dropped while keeping first-seen order, so serials [A, B, A] give two
		// calls, for A then B, and two responses.
		for (String serialNumber : terminalDecommissioningRequestDTO.getTerminalSerialNumberList().stream().distinct().collect(Collectors.toList())) {
			terminalDecommissioningResponseDTOList.add(decommissioningAPI.decommissionTerminal(serialNumber, billingAccountCode, isSimulation));
		}

		// History is written once, after every terminal has been processed, so one call covers the
		// full list.
		if (!isSimulation) {
			historyDecoApi.create(terminalDecommissioningResponseDTOList, billingAccountCode);
		}

		return terminalDecommissioningResponseDTOList;
	}
}
