/*
 * One received report: the billing account its terminals must belong to, the month and gidate
 * copied onto each stored terminal, and the terminals themselves. The terminals list must not be
 * null, because the coherence check loops over it.
 */
package org.cyberix.dto.terminalreport;

import java.util.List;

import org.cyberix.dto.terminal.TerminalDTO;

public class ReportRequestDTO {

	private String billingAccountCode;
	private String month;
	private String gidate;
	private List<TerminalDTO> terminals;

	public String getBillingAccountCode() { return billingAccountCode; }
	public void setBillingAccountCode(String billingAccountCode) { this.billingAccountCode = billingAccountCode; }
	public String getMonth() { return month; }
	public void setMonth(String month) { this.month = month; }
	public String getGidate() { return gidate; }
	public void setGidate(String gidate) { this.gidate = gidate; }
	public List<TerminalDTO> getTerminals() { return terminals; }
	public void setTerminals(List<TerminalDTO> terminals) { this.terminals = terminals; }
}
