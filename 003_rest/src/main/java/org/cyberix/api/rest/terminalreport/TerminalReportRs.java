/*
 * JAX-RS contract for submitting terminal reports. Both POST endpoints take the same JSON report
 * body, /slm for SLM reports and /self for self-declared ones, and answer with an ActionStatus.
 */
package org.cyberix.api.rest.terminalreport;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.cyberix.api.dto.ActionStatus;
import org.cyberix.dto.terminalreport.ReportRequestDTO;

@Path("/terminalReport")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface TerminalReportRs {

	@POST
	@Path("/slm")
	ActionStatus integrateSLMReport(ReportRequestDTO postData);

	@POST
	@Path("/self")
	ActionStatus integrateSelfReport(ReportRequestDTO postData);
}
