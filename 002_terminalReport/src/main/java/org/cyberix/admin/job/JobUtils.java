package org.cyberix.admin.job;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.cyberix.model.jobs.JobExecutionResultImpl;

public class JobUtils {

	/**
	 * Waits for each future; a failed one is written into the job's report.
	 */
	public static void waitForFuturesToComplete(List<Future<String>> futures, JobExecutionResultImpl jobExecutionResult, String jobName) {
		for (Future<String> future : futures) {
			try {
				future.get();
			} catch (InterruptedException | ExecutionException e) {
				jobExecutionResult.addReport(jobName + ": a work set failed: " + e.getMessage());
			}
		}
	}
}
