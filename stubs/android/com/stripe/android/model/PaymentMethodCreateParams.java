/* Stand-in for Stripe's PaymentMethodCreateParams (com.stripe.android.model), not served here: the checked card a
 * payment method would be made from. */
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    private final Card card;

    public PaymentMethodCreateParams(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
