/*
 * One decommissioning history entry: billing account, terminal serial number, the decommissioning
 * status and message, and the date it was recorded.
 */
package org.cyberix.dto.history;

import java.util.Date;

public class HistoryItemResponseDTO {

	private String billingAccountCode;
	private String serialNumber;
	private String status;
	private String message;
	/**
	 * Clients may leave this null; HistoryDecoApi then sets it to the time of storage, while a
	 * date already given is kept.
	 */
	private Date date;

	public String getBillingAccountCode() { return billingAccountCode; }
	public void setBillingAccountCode(String billingAccountCode) { this.billingAccountCode = billingAccountCode; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
}
