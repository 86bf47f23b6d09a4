/*
 * JAX-RS contract for the decommissioning history under /historyDeco. GET lists the items of the
 * billing account given as a query parameter. POST adds one item and reports failure as an
 * ActionStatus instead of throwing.
 */
package org.cyberix.api.rest.history;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.cyberix.api.dto.ActionStatus;
import org.cyberix.dto.history.HistoryItemResponseDTO;

@Path("/historyDeco")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface HistoryDecoRs {

	@GET
	List<HistoryItemResponseDTO> list(@QueryParam("billingAccountCode") String billingAccountCode);

	@POST
	ActionStatus create(HistoryItemResponseDTO historyItemResponseDTO);
}
