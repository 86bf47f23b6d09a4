/*
 * Keeps an in-memory decommissioning history for the whole application, filtered by billing
 * account. The batch create turns each decommissioning response into one item under the given
 * account. The single create first requires an account and a serial number. Both end in store,
 * which dates undated items before adding them.
 */
package org.cyberix.api;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.admin.exception.BusinessException;
import org.cyberix.dto.history.HistoryItemResponseDTO;
import org.cyberix.dto.terminalDecommissioning.TerminalDecommissioningResponseDTO;

@ApplicationScoped
public class HistoryDecoApi {

	/**
	 * CopyOnWriteArrayList lets concurrent requests append and stream without locking.
	 */
	private final List<HistoryItemResponseDTO> items = new CopyOnWriteArrayList<>();

	public void create(List<TerminalDecommissioningResponseDTO> responses, String billingAccountCode) {
		for (TerminalDecommissioningResponseDTO response : responses) {
			HistoryItemResponseDTO item = new HistoryItemResponseDTO();
			item.setBillingAccountCode(billingAccountCode);
			item.setSerialNumber(response.getSerialNumber());
			item.setStatus(response.getStatus());
			item.setMessage(response.getMessage());
			store(item);
		}
	}

	public void create(HistoryItemResponseDTO item) throws BusinessException {
		if (StringUtils.isAnyBlank(item.getBillingAccountCode(), item.getSerialNumber())) {
			throw new BusinessException("billingAccountCode and serialNumber are required");
		}
		store(item);
	}

	private void store(HistoryItemResponseDTO item) {
		// A date set by the caller is kept; only a null date gets the current time.
		if (item.getDate() == null) {
			item.setDate(new Date());
		}
		items.add(item);
	}

	/**
	 * Objects.equals makes a null code match only items whose account code is also null.
	 */
	public List<HistoryItemResponseDTO> list(String billingAccountCode) {
		return items.stream().filter(item -> Objects.equals(billingAccountCode, item.getBillingAccountCode())).collect(Collectors.toList());
	}
}
