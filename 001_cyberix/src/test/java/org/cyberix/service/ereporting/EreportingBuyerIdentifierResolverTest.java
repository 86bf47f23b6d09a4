package org.cyberix.service.ereporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.function.BiFunction;

import org.cyberix.model.IsoIcd;
import org.cyberix.model.RegistrationNumber;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.shared.Address;
import org.cyberix.model.shared.Country;
import org.cyberix.service.ereporting.EreportingBuyerIdentifierResolver.BuyerIdentifier;
import org.junit.Test;

public class EreportingBuyerIdentifierResolverTest {

    private static final BiFunction<String, String, String> PREFIX = (vatNo, country) -> country + vatNo;

    private static Address address(String countryCode) {
        Address address = new Address();
        if (countryCode != null) {
            address.setCountry(new Country());
            address.getCountry().setCountryCode(countryCode);
        }
        return address;
    }

    private static BillingAccount buyer(String country, String vatNo, String... icdAndNumbers) {
        BillingAccount billingAccount = new BillingAccount();
        billingAccount.setAddress(address(country));
        billingAccount.setVatNo(vatNo);
        billingAccount.setRegistrationNumbers(new ArrayList<>());
        for (int i = 0; i < icdAndNumbers.length; i += 2) {
            RegistrationNumber registrationNumber = new RegistrationNumber();
            registrationNumber.setIsoIcd(new IsoIcd());
            registrationNumber.getIsoIcd().setCode(icdAndNumbers[i]);
            registrationNumber.setRegistrationNo(icdAndNumbers[i + 1]);
            billingAccount.getRegistrationNumbers().add(registrationNumber);
        }
        return billingAccount;
    }

    private static BuyerIdentifier resolve(BillingAccount billingAccount) {
        return EreportingBuyerIdentifierResolver.resolveBuyerIdentifier(billingAccount, PREFIX);
    }

    private static void assertIdentifier(String scheme, String companyId, BuyerIdentifier identifier) {
        assertFalse(identifier.isExcluded());
        assertEquals(scheme, identifier.getSchemeId());
        assertEquals(companyId, identifier.getCompanyId());
    }

    @Test
    public void sirenNeedsVatNumberAndWinsOverOtherNumbers() {
        BuyerIdentifier identifier = resolve(buyer("FR", "12345678901", "0228", "R1", "0002", " ", "0002", "123456789"));
        assertIdentifier("0002", "123456789", identifier);
        assertTrue(identifier.isRequiresVatRegistration());
        assertEquals("FR12345678901", identifier.getVatRegistrationId());

        BuyerIdentifier withoutVat = resolve(buyer("FR", " ", "0002", "123456789", "0228", "R1"));
        assertTrue(withoutVat.isExcluded());
        assertNull(withoutVat.getSchemeId());
    }

    @Test
    public void ridetThenTahitiNumbersSkippingBlankOnes() {
        assertIdentifier("0228", "R2", resolve(buyer("NC", null, "0229", "T1", "0228", "", "0228", "R2")));
        BuyerIdentifier tahiti = resolve(buyer("PF", null, "0229", " ", "0229", "T2"));
        assertIdentifier("0229", "T2", tahiti);
        assertFalse(tahiti.isRequiresVatRegistration());
    }

    @Test
    public void euSeatReportsVatNumberPrefixedBySeat() {
        BuyerIdentifier identifier = resolve(buyer("DE", "999999999"));
        assertIdentifier("0223", "DE999999999", identifier);
        assertEquals("DE999999999", identifier.getVatRegistrationId());
        assertTrue(resolve(buyer("IT", null)).isExcluded());
    }

    @Test
    public void newCaledoniaAndFrenchPolynesiaWithoutNumberAreExcluded() {
        assertTrue(resolve(buyer("NC", "1")).getExclusionReason().contains("RIDET"));
        assertTrue(resolve(buyer("PF", "1")).getExclusionReason().contains("TAHITI"));
    }

    @Test
    public void otherSeatsUseCountryAndDescriptionCappedAt18() {
        BillingAccount wallis = buyer("WF", null);
        wallis.setDescription("Wallis Trading Company");
        assertIdentifier("0227", "FRWFWallis Trading", resolve(wallis));

        BillingAccount acme = buyer("US", null);
        acme.setDescription("Acme Corporation Holdings");
        assertIdentifier("0227", "USAcme Corporation", resolve(acme));

        BillingAccount blank = buyer("FR", null);
        blank.setDescription("   ");
        assertIdentifier("0227", "FR", resolve(blank));
    }

    @Test
    public void noSeatIsExcludedAndSeatFallsBackToCustomerAddress() {
        assertTrue(resolve(buyer(null, "1")).isExcluded());
        assertTrue(resolve(null).isExcluded());

        BillingAccount billingAccount = buyer(null, "999999999");
        billingAccount.setCustomerAccount(new CustomerAccount());
        billingAccount.getCustomerAccount().setCustomer(new Customer());
        billingAccount.getCustomerAccount().getCustomer().setAddress(address("BE"));
        assertIdentifier("0223", "BE999999999", resolve(billingAccount));
    }
}
