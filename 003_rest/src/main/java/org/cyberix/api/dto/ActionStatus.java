/*
 * Result of a REST action: a SUCCESS or FAIL status with a message, which BaseRs.processException
 * sets to FAIL and the exception's text when a call fails.
 */
package org.cyberix.api.dto;

public class ActionStatus {

	private ActionStatusEnum status;
	private String message;

	public ActionStatus() {
	}

	public ActionStatus(ActionStatusEnum status, String message) {
		this.status = status;
		this.message = message;
	}

	public ActionStatusEnum getStatus() { return status; }
	public void setStatus(ActionStatusEnum status) { this.status = status; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
