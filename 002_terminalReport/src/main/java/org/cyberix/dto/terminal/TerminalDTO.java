/*
 * One reported terminal: a serial number that keys its stored record, and a subscription code that
 * is looked up in the subscription store.
 */
package org.cyberix.dto.terminal;

public class TerminalDTO {

	private String serialNumber;
	private String subscriptionCode;

	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public String getSubscriptionCode() { return subscriptionCode; }
	public void setSubscriptionCode(String subscriptionCode) { this.subscriptionCode = subscriptionCode; }
}
