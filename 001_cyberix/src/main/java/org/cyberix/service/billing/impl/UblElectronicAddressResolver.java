/*
 * Finds a buyer's SIREN among registration numbers, scanning them in list order. Entries with no
 * ICD, with another code or with a blank number are skipped, so [0228 R1, 0002 " ", 0002
 * 123456789] gives 123456789. A null list, or one where every entry is skipped, gives null.
 */
package org.cyberix.service.billing.impl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.model.RegistrationNumber;

public class UblElectronicAddressResolver {

    private static final String SIREN_ISO_ICD = "0002";

    /** The SIREN: the first non-blank registration number with ISO ICD 0002, or null. */
    public static String resolveSiren(List<RegistrationNumber> registrationNumbers) {
        if (registrationNumbers != null) {
            for (RegistrationNumber registrationNumber : registrationNumbers) {
                if (registrationNumber.getIsoIcd() != null && SIREN_ISO_ICD.equals(registrationNumber.getIsoIcd().getCode())
                        && StringUtils.isNotBlank(registrationNumber.getRegistrationNo())) {
                    return registrationNumber.getRegistrationNo();
                }
            }
        }
        return null;
    }
}
