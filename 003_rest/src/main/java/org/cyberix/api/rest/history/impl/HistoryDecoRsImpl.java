/*
 * Lists and creates decommissioning history entries by delegating to the history service. The two
 * methods report failures differently: listing turns them into a server-error response, while
 * creating returns an ActionStatus filled by processException instead of throwing.
 */
package org.cyberix.api.rest.history.impl;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.interceptor.Interceptors;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.cyberix.api.HistoryDecoApi;
import org.cyberix.api.dto.ActionStatus;
import org.cyberix.api.dto.ActionStatusEnum;
import org.cyberix.api.logging.WsRestApiInterceptor;
import org.cyberix.api.rest.history.HistoryDecoRs;
import org.cyberix.api.rest.impl.BaseRs;
import org.cyberix.dto.history.HistoryItemResponseDTO;

@RequestScoped
@Interceptors({ WsRestApiInterceptor.class })
public class HistoryDecoRsImpl extends BaseRs implements HistoryDecoRs {

	@Inject
	private HistoryDecoApi historyDecoApi;

	@Override
	public List<HistoryItemResponseDTO> list(String billingAccountCode) {
		ActionStatus result = new ActionStatus();
		// Any exception from the lookup is handed to processException, and the caller then gets an
		// error response carrying that status.
		try {
			return historyDecoApi.list(billingAccountCode);
		} catch (Exception e) {
			processException(e, result);
		}
		// Reached only through the catch, since a successful lookup returns inside the try;
		// Response.serverError() gives HTTP 500.
		throw new WebApplicationException(Response.serverError().entity(result).build());
	}

	@Override
	public ActionStatus create(HistoryItemResponseDTO historyItemResponseDTO) {
		ActionStatus actionStatus = new ActionStatus();
		try {
			historyDecoApi.create(historyItemResponseDTO);
			// Success is recorded only once create has returned; on an exception the status is
			// left to processException and is still returned as a normal result.
			actionStatus.setStatus(ActionStatusEnum.SUCCESS);
			actionStatus.setMessage("Decommissioned history created successfully");
		} catch (Exception e) {
			processException(e, actionStatus);
		}

		return actionStatus;
	}

}
