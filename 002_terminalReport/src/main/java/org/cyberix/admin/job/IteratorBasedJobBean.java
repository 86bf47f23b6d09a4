package org.cyberix.admin.job;

import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;

/**
 * A job that processes one by one the items that its init step returns.
 */
public abstract class IteratorBasedJobBean<T> {

	/** The three last steps are optional: after the init, after the items, and last. */
	protected void execute(JobExecutionResultImpl jobExecutionResult, JobInstance jobInstance,
			Function<JobExecutionResultImpl, Optional<Iterator<T>>> initFunction, BiConsumer<T, JobExecutionResultImpl> processItemFunction,
			Consumer<JobExecutionResultImpl> afterInitFunction, Consumer<JobExecutionResultImpl> afterItemsFunction,
			Consumer<JobExecutionResultImpl> finalizeFunction) {
		Iterator<T> iterator = initFunction.apply(jobExecutionResult).orElse(Collections.emptyIterator());
		Optional.ofNullable(afterInitFunction).ifPresent(step -> step.accept(jobExecutionResult));
		while (iterator.hasNext()) {
			try {
				processItemFunction.accept(iterator.next(), jobExecutionResult);
			} catch (RuntimeException e) {
				jobExecutionResult.addReport("Failed to process an item of job " + jobInstance.getCode() + ": " + e.getMessage());
				if (!isProcessItemInNewTx()) {
					break;
				}
			}
		}
		Optional.ofNullable(afterItemsFunction).ifPresent(step -> step.accept(jobExecutionResult));
		Optional.ofNullable(finalizeFunction).ifPresent(step -> step.accept(jobExecutionResult));
	}

	/** True when a failing item does not stop the others. */
	protected abstract boolean isProcessItemInNewTx();

	protected Object getParamOrCFValue(JobInstance jobInstance, String name, Object defaultValue) {
		Object value = jobInstance.getCfValues().get(name);
		return value != null ? value : defaultValue;
	}
}
