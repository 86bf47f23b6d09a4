package org.cyberix.admin.async;

import java.util.List;

/**
 * Splits a list into at most a given number of work sets of consecutive items.
 */
public class SubListCreator<T> {

	private final List<T> list;
	private final int workSetSize;
	private int from;

	public SubListCreator(List<T> list, int nbWorkSets) {
		this.list = list;
		this.workSetSize = Math.max(1, (list.size() + nbWorkSets - 1) / nbWorkSets);
	}

	public boolean isHasNext() {
		return from < list.size();
	}

	public List<T> getNextWorkSet() {
		List<T> workSet = list.subList(from, Math.min(from + workSetSize, list.size()));
		from += workSet.size();
		return workSet;
	}
}
