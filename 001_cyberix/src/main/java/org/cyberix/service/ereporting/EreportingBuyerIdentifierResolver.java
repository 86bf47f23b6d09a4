package org.cyberix.service.ereporting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.model.RegistrationNumber;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.shared.Address;
import org.cyberix.service.billing.impl.UblElectronicAddressResolver;

/**
 * Resolves identification scheme and company ID for e-reporting buyers. Scheme codes are 4-character ISO 6523
 * International Code Designators.
 *
 * <p>
 * Resolution order (first match wins):
 * </p>
 * <ol>
 * <li>Buyers with a SIREN are reported under scheme 0002 and must have a VAT number, otherwise they are excluded.</li>
 * <li>Otherwise, a registration number with ISO ICD 0228 is reported under scheme 0228.</li>
 * <li>Otherwise, a registration number with ISO ICD 0229 is reported under scheme 0229.</li>
 * <li>Otherwise, the registered office country (seat) decides: buyers without a seat are excluded; EU member states
 * report their prefixed VAT number under scheme 0223 (excluded when there is no VAT number); NC and PF buyers are
 * excluded; WF and all other countries are reported under scheme 0227 with a company ID built from the country and
 * the billing account description.</li>
 * </ol>
 */
public class EreportingBuyerIdentifierResolver {

    /**
     * EU member state country codes (France not included)
     */
    private static final Set<String> EU_MEMBER_STATES = new HashSet<>(Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE",
            "DK", "EE", "ES", "FI", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE",
            "SI", "SK"));

    /**
     * Result of the buyer identifier resolution: either a scheme and company ID, or an exclusion with its reason.
     */
    public static class BuyerIdentifier {
        private final String schemeId;
        private final String companyId;
        private final boolean requiresVatRegistration;
        private final String vatRegistrationId;
        private final boolean excluded;
        private final String exclusionReason;

        public BuyerIdentifier(String schemeId, String companyId, boolean requiresVatRegistration,
                String vatRegistrationId) {
            this.schemeId = schemeId;
            this.companyId = companyId;
            this.requiresVatRegistration = requiresVatRegistration;
            this.vatRegistrationId = vatRegistrationId;
            this.excluded = false;
            this.exclusionReason = null;
        }

        /**
         * Exclusions are built only through excluded(), so an excluded result always has null
         * scheme, company ID and VAT fields.
         */
        private BuyerIdentifier(String exclusionReason) {
            this.schemeId = null;
            this.companyId = null;
            this.requiresVatRegistration = false;
            this.vatRegistrationId = null;
            this.excluded = true;
            this.exclusionReason = exclusionReason;
        }

        public String getSchemeId() {
            return schemeId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public boolean isRequiresVatRegistration() {
            return requiresVatRegistration;
        }

        public String getVatRegistrationId() {
            return vatRegistrationId;
        }

        public boolean isExcluded() {
            return excluded;
        }

        public String getExclusionReason() {
            return exclusionReason;
        }

        public static BuyerIdentifier excluded(String reason) {
            return new BuyerIdentifier(reason);
        }
    }

    /**
     * Resolves the buyer identifier for e-reporting based on billing account data.
     *
     * @param billingAccount the billing account to resolve identifier for
     * @param prefixVatNumber function taking the VAT number and a country code and returning the prefixed VAT number
     * @return the buyer identifier with scheme, company ID, and VAT information, or an excluded result when the buyer
     *         cannot be reported
     */
    public static BuyerIdentifier resolveBuyerIdentifier(BillingAccount billingAccount,
            BiFunction<String, String, String> prefixVatNumber) {
        if (billingAccount == null) {
            return BuyerIdentifier.excluded("Billing account is null");
        }

        // May be null when the billing address or its country is missing. Only the SIREN branch
        // uses it; later branches use the seat, which can also come from the customer address.
        String billingCountryCode = (billingAccount.getAddress() != null && billingAccount.getAddress().getCountry() != null)
                ? billingAccount.getAddress().getCountry().getCountryCode()
                : null;

        // A SIREN wins over any 0228 or 0229 registration number on the same account.
        String siren = UblElectronicAddressResolver.resolveSiren(billingAccount.getRegistrationNumbers());
        if (StringUtils.isNotBlank(siren)) {
            String vatNo = billingAccount.getVatNo();
            if (StringUtils.isBlank(vatNo)) {
                return BuyerIdentifier.excluded("Buyer has SIREN but no VAT number");
            }
            // The country code can be null here, so prefixVatNumber has to accept a null country.
            String prefixedVatNo = prefixVatNumber.apply(vatNo, billingCountryCode);
            return new BuyerIdentifier("0002", siren, true, prefixedVatNo);
        }

        String ridet = findRegistrationNumberByIsoIcd(billingAccount, "0228");
        if (StringUtils.isNotBlank(ridet)) {
            return new BuyerIdentifier("0228", ridet, false, null);
        }

        String tahiti = findRegistrationNumberByIsoIcd(billingAccount, "0229");
        if (StringUtils.isNotBlank(tahiti)) {
            return new BuyerIdentifier("0229", tahiti, false, null);
        }

        // No SIREN and no 0228 / 0229 registration number: classify by registered office country (seat)
        String seat = resolveRegisteredOfficeCountry(billingAccount);

        if (StringUtils.isBlank(seat)) {
            return BuyerIdentifier.excluded("Buyer has no registered office country");
        }

        // France is not in this set. A seat of "FR" that reaches this point falls through to
        // scheme 0227.
        if (EU_MEMBER_STATES.contains(seat)) {
            String vatNo = billingAccount.getVatNo();
            if (StringUtils.isBlank(vatNo)) {
                return BuyerIdentifier.excluded("its buyer is in the EU but has no VAT number; "
                        + "review the buyer's VAT status before it can be reported (BR-14)");
            }
            // This is prefixed with the seat, which may come from the customer address, not with
            // the billing address country.
            String prefixedVatNo = prefixVatNumber.apply(vatNo, seat);
            // Company ID and VAT registration ID carry the same prefixed VAT number
            return new BuyerIdentifier("0223", prefixedVatNo, true, prefixedVatNo);
        }

        // Reaching here means no non-blank 0228 or 0229 number was found, so these seats are
        // always excluded.
        if ("NC".equals(seat) || "PF".equals(seat)) {
            String scheme = "NC".equals(seat) ? "RIDET" : "TAHITI";
            return BuyerIdentifier.excluded("its buyer is seated in New Caledonia or French Polynesia but has no "
                    + scheme + " number; add it to the billing account before the invoice can be reported (BR-20)");
        }

        // WF and all other countries: scheme 0227 with a country prefix followed by the start of the description
        String name = billingAccount.getDescription();
        // A blank or whitespace-only description becomes empty, so the company ID is just the
        // prefix, for example "DE". A non-blank description keeps its leading spaces.
        if (StringUtils.isBlank(name)) {
            name = "";
        }
        if ("WF".equals(seat)) {
            // The 4-character prefix plus at most 14 description characters gives at most 18
            // characters.
            return new BuyerIdentifier("0227", "FRWF" + StringUtils.left(name, 14), false, null);
        }
        // The 2-character seat plus at most 16 characters also caps at 18. For example, "US" and
        // "Acme Corporation Holdings" give "USAcme Corporation".
        return new BuyerIdentifier("0227", seat + StringUtils.left(name, 16), false, null);
    }

    /**
     * Resolves the buyer's registered office country.
     *
     * <p>
     * Resolution order:
     *
     * <ol>
     * <li>Billing account address country</li>
     * <li>Customer address country (via customer account)</li>
     * </ol>
     *
     * @param billingAccount the buyer's billing account
     * @return the country code of the registered office or null if not available
     */
    private static String resolveRegisteredOfficeCountry(BillingAccount billingAccount) {
        if (billingAccount == null) {
            return null;
        }

        // Option 1: Check billing account address
        Address baAddress = billingAccount.getAddress();
        // When the billing address has a country, its code is returned even if null or blank. The
        // customer address is then not consulted, and the buyer is excluded.
        if (baAddress != null && baAddress.getCountry() != null) {
            return baAddress.getCountry().getCountryCode();
        }

        // Option 2: Check customer address (via customer account)
        CustomerAccount customerAccount = billingAccount.getCustomerAccount();
        if (customerAccount != null) {
            Customer customer = customerAccount.getCustomer();
            if (customer != null) {
                Address customerAddress = customer.getAddress();
                if (customerAddress != null && customerAddress.getCountry() != null) {
                    return customerAddress.getCountry().getCountryCode();
                }
            }
        }

        return null;
    }

    /**
     * Returns the first non-blank registration number whose {@code isoIcd.code} matches {@code isoIcdCode}
     * (e.g. {@code "0228"} or {@code "0229"}). Returns null when no such entry exists.
     */
    private static String findRegistrationNumberByIsoIcd(BillingAccount billingAccount, String isoIcdCode) {
        // A null list or blank ICD code yields null rather than an exception, and the caller then
        // moves on to the next rule.
        if (billingAccount == null || billingAccount.getRegistrationNumbers() == null || StringUtils.isBlank(isoIcdCode)) {
            return null;
        }
        // Entries are taken in list order. A blank number is skipped, so a later entry with the
        // same ICD can still be used.
        return billingAccount.getRegistrationNumbers().stream()
                .filter(rn -> rn.getIsoIcd() != null && isoIcdCode.equals(rn.getIsoIcd().getCode()))
                .map(RegistrationNumber::getRegistrationNo)
                .filter(StringUtils::isNotBlank)
                .findFirst()
                .orElse(null);
    }
}
