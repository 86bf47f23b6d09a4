package org.cyberix.dto.terminalreport;

/**
 * A report as the V2 job reads it back from its file.
 */
public class ReportRequestDTO_V2 extends ReportRequestDTO {
}
