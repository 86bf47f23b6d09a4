/*
 * Immutable result for one terminal of a decommissioning request: its serial number, a status such
 * as OK or KO, and a message. HistoryDecoApi copies all three into a history item.
 */
package org.cyberix.dto.terminalDecommissioning;

public class TerminalDecommissioningResponseDTO {

	private final String serialNumber;
	private final String status;
	private final String message;

	public TerminalDecommissioningResponseDTO(String serialNumber, String status, String message) {
		this.serialNumber = serialNumber;
		this.status = status;
		this.message = message;
	}

	public String getSerialNumber() { return serialNumber; }
	public String getStatus() { return status; }
	public String getMessage() { return message; }
}
