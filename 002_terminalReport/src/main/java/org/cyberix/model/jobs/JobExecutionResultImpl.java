/*
 * Collects a job run's report lines in a copy-on-write list, so lines can be added from several
 * threads while the list is being read. getReport returns that live list.
 */
package org.cyberix.model.jobs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JobExecutionResultImpl {

	private final JobInstance jobInstance;
	private final List<String> report = new CopyOnWriteArrayList<>();

	public JobExecutionResultImpl(JobInstance jobInstance) {
		this.jobInstance = jobInstance;
	}

	public JobInstance getJobInstance() { return jobInstance; }
	public List<String> getReport() { return report; }

	public void addReport(String line) {
		report.add(line);
	}
}
