/*
 * Accepts terminal report uploads and passes them to the report service, answering with a fixed
 * success status once that call returns.
 */
package org.cyberix.api.rest.terminalreport.impl;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

import org.cyberix.api.TerminalReportApi;
import org.cyberix.api.dto.ActionStatus;
import org.cyberix.api.dto.ActionStatusEnum;
import org.cyberix.api.logging.WsRestApiInterceptor;
import org.cyberix.api.rest.impl.BaseRs;
import org.cyberix.api.rest.terminalreport.TerminalReportRs;
import org.cyberix.dto.terminalreport.ReportRequestDTO;

@RequestScoped
@Interceptors({ WsRestApiInterceptor.class })
public class TerminalReportRsImpl extends BaseRs implements TerminalReportRs {

	@Inject
	private TerminalReportApi terminalReportApi;

	@Override
	public ActionStatus integrateSLMReport(ReportRequestDTO postData) {
		// Both endpoints call the same service method and differ only in this flag: false here,
		// true for the self report.
		terminalReportApi.integrateSLMReport(postData, false);
		// No exception is caught, so a failure in the service skips this success status and
		// propagates to the caller.
		return new ActionStatus(ActionStatusEnum.SUCCESS, "File received by Android Billing plateform");
	}

	@Override
	public ActionStatus integrateSelfReport(ReportRequestDTO postData) {
		terminalReportApi.integrateSLMReport(postData, true);
		return new ActionStatus(ActionStatusEnum.SUCCESS, "File received by Android Billing plateform");
	}
}
