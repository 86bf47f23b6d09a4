/*
 * Request body of a decommissioning call: the billing account, the serial numbers of its
 * terminals, and whether to only simulate.
 */
package org.cyberix.dto.terminalDecommissioning;

import java.util.List;

public class TerminalDecommissioningRequestDTO {

	private String billingAccountCode;
	/**
	 * Kept as text; in the tests TRUE only simulates, while false changes the terminals and writes
	 * history.
	 */
	private String isSimulation;
	private List<String> terminalSerialNumberList;

	public String getBillingAccountCode() { return billingAccountCode; }
	public void setBillingAccountCode(String billingAccountCode) { this.billingAccountCode = billingAccountCode; }
	public String getIsSimulation() { return isSimulation; }
	public void setIsSimulation(String isSimulation) { this.isSimulation = isSimulation; }
	public List<String> getTerminalSerialNumberList() { return terminalSerialNumberList; }
	public void setTerminalSerialNumberList(List<String> terminalSerialNumberList) { this.terminalSerialNumberList = terminalSerialNumberList; }
}
