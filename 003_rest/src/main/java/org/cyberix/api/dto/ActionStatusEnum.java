/*
 * The two outcomes an ActionStatus can report for a REST call.
 */
package org.cyberix.api.dto;

public enum ActionStatusEnum {
	SUCCESS, FAIL
}
