/*
 * Every minute, outside any transaction and with a non-persistent timer, runs the terminal report
 * bean twice: first for SLM reports, then for self declarations. Each pass gets a fresh job
 * instance and result, so report lines never carry over. A report that is not empty is logged as
 * one multi-line message.
 */
package org.cyberix.admin.job.terminalReport;

import javax.annotation.PostConstruct;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

import org.jfree.util.Log;
import org.jfree.util.PrintStreamLogTarget;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;

/**
 * Runs the terminal report job every minute, for SLM reports and for self declarations.
 */
@Singleton
public class TerminalReportJobV2 {

	@Inject
	private TerminalReportJobBeanV2 terminalReportJobBeanV2;

	@PostConstruct
	void logToConsole() {
		// Gives the shared log a print-stream target so that Log.info output is written somewhere.
		Log.getInstance().addTarget(new PrintStreamLogTarget());
	}

	@Schedule(minute = "*", hour = "*", persistent = false)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void execute() {
		for (Boolean isSelfDeclaration : new Boolean[] { false, true }) {
			JobInstance jobInstance = new JobInstance();
			jobInstance.setCode("TerminalReportJobV2");
			jobInstance.getCfValues().put("TerminalReportJobV2_isSelfDeclaration", isSelfDeclaration);
			jobInstance.getCfValues().put("nbRuns", -1L);
			JobExecutionResultImpl jobExecutionResult = new JobExecutionResultImpl(jobInstance);
			terminalReportJobBeanV2.execute(jobExecutionResult, jobInstance);
			if (!jobExecutionResult.getReport().isEmpty()) {
				Log.info(String.join("\n", jobExecutionResult.getReport()));
			}
		}
	}
}
