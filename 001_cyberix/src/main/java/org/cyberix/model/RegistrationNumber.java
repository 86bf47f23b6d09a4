/*
 * Pairs a registration number with its ISO ICD scheme; the SIREN lookup reads the code through
 * isoIcd, which may be null.
 */
package org.cyberix.model;

public class RegistrationNumber {

    private IsoIcd isoIcd;
    private String registrationNo;

    public IsoIcd getIsoIcd() { return isoIcd; }
    public void setIsoIcd(IsoIcd isoIcd) { this.isoIcd = isoIcd; }
    public String getRegistrationNo() { return registrationNo; }
    public void setRegistrationNo(String registrationNo) { this.registrationNo = registrationNo; }
}
