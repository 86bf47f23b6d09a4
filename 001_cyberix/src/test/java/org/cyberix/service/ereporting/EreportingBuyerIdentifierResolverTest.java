/*
 * Checks how a buyer identifier is resolved from a billing account: which scheme and company id
 * are reported, when a VAT id is added, and when the buyer is excluded. Each case is built by
 * buyer and rendered by resolve into one string to compare.
 */
package org.cyberix.service.ereporting;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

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

    private static Address address(String countryCode) {
        Address address = new Address();
        address.setCountry(new Country());
        address.getCountry().setCountryCode(countryCode);
        return address;
    }

    /**
     * A null seat leaves the account without an address. icdAndNumbers is read as ICD and number
     * pairs, so it needs an even length.
     */
    private static BillingAccount buyer(String seat, String vatNo, String description, String... icdAndNumbers) {
        BillingAccount billingAccount = new BillingAccount();
        billingAccount.setAddress(seat == null ? null : address(seat));
        billingAccount.setVatNo(vatNo);
        billingAccount.setDescription(description);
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

    /**
     * The VAT formatter just prefixes the country, so DE and 999999999 give DE999999999. An id
     * that is not excluded renders as scheme, company id and VAT id joined by spaces, with a null
     * shown as null.
     */
    private static String resolve(BillingAccount billingAccount) {
        BuyerIdentifier id = EreportingBuyerIdentifierResolver.resolveBuyerIdentifier(billingAccount, (vatNo, country) -> country + vatNo);
        return id.isExcluded() ? "excluded" : id.getSchemeId() + " " + id.getCompanyId() + " " + id.getVatRegistrationId();
    }

    @Test
    public void sirenNeedsVatNumberAndWinsOverOtherNumbers() {
        // The blank 0002 entry is skipped, and the later SIREN wins over the earlier 0228 number.
        // A blank VAT number excludes even a buyer that has a SIREN.
        assertEquals("0002 123456789 FR12345678901", resolve(buyer("FR", "12345678901", null, "0228", "R1", "0002", " ", "0002", "123456789")));
        assertEquals("excluded", resolve(buyer("FR", " ", null, "0002", "123456789", "0228", "R1")));
    }

    @Test
    public void ridetThenTahitiNumbersSkippingBlankOnes() {
        // 0228 is taken before an earlier 0229, blank numbers are skipped, and no VAT id is
        // reported.
        assertEquals("0228 R2 null", resolve(buyer("NC", null, null, "0229", "T1", "0228", "", "0228", "R2")));
        assertEquals("0229 T2 null", resolve(buyer("PF", null, null, "0229", " ", "0229", "T2")));
    }

    @Test
    public void euSeatReportsVatNumberPrefixedBySeat() {
        // With a VAT number, the company id and the VAT id are both the formatted VAT; without
        // one, the buyer is excluded.
        assertEquals("0223 DE999999999 DE999999999", resolve(buyer("DE", "999999999", null)));
        assertEquals("excluded", resolve(buyer("IT", null, null)));
    }

    @Test
    public void newCaledoniaAndFrenchPolynesiaWithoutNumberAreExcluded() {
        // A VAT number and a description do not save NC or PF buyers that lack a registration
        // number.
        assertEquals("excluded", resolve(buyer("NC", "1", "New Caledonia Ltd")));
        assertEquals("excluded", resolve(buyer("PF", "1", "Tahiti Ltd")));
    }

    @Test
    public void otherSeatsUseCountryAndDescriptionCappedAt18() {
        // The company id is a country prefix plus the description, cut to 18 characters, so FRWF
        // plus Wallis Trading Company gives FRWFWallis Trading. No VAT id is reported here, and a
        // blank description leaves just FR.
        assertEquals("0227 FRWFWallis Trading null", resolve(buyer("WF", null, "Wallis Trading Company")));
        assertEquals("0227 USAcme Corporation null", resolve(buyer("US", "1", "Acme Corporation Holdings")));
        assertEquals("0227 FR null", resolve(buyer("FR", null, "   ")));
    }

    @Test
    public void noSeatIsExcludedAndSeatFallsBackToCustomerAddress() {
        // A buyer with no seat and no customer is excluded. Once a customer is added, its BE
        // address stands in for the missing seat.
        assertEquals("excluded", resolve(buyer(null, "1", "No Seat")));
        BillingAccount billingAccount = buyer(null, "999999999", null);
        billingAccount.setCustomerAccount(new CustomerAccount());
        billingAccount.getCustomerAccount().setCustomer(new Customer());
        billingAccount.getCustomerAccount().getCustomer().setAddress(address("BE"));
        assertEquals("0223 BE999999999 BE999999999", resolve(billingAccount));
    }
}
