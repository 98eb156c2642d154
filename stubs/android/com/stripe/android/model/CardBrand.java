/* Stand-in for Stripe's card brand (com.stripe.android.model.CardBrand), not served here: the brand a card number's
 * leading digits name, and the CVC length that brand takes. */
package com.stripe.android.model;

public enum CardBrand {
    AmericanExpress("amex", 4, "34", "37"),
    Discover("discover", 3, "6011", "64", "65"),
    MasterCard("mastercard", 3, "51", "52", "53", "54", "55", "22", "23", "24", "25", "26", "27"),
    Visa("visa", 3, "4"),
    Unknown("unknown", 3);

    private final String code;
    private final int cvcLength;
    private final String[] prefixes;

    CardBrand(String code, int cvcLength, String... prefixes) {
        this.code = code;
        this.cvcLength = cvcLength;
        this.prefixes = prefixes;
    }

    public String getCode() {
        return code;
    }

    int getCvcLength() {
        return cvcLength;
    }

    static CardBrand fromCardNumber(String number) {
        for (CardBrand brand : values())
            for (String prefix : brand.prefixes)
                if (number != null && number.startsWith(prefix)) return brand;
        return Unknown;
    }
}
