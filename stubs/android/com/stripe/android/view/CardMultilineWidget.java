/* Stand-in for Stripe's card entry widget (com.stripe.android.view.CardMultilineWidget), not served here: plain fields
 * for the card number, expiry (MM/YY), CVC and postal code (tags card_number, expiry_date, cvc, postal_code); it checks
 * them and marks the fields that fail. */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethodCreateParams;

public class CardMultilineWidget extends LinearLayout {
    private final EditText number, expiry, postalCode;
    private final CvcEditText cvc;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = field(new EditText(context), "card_number", "Card number", InputType.TYPE_CLASS_NUMBER);
        expiry = field(new EditText(context), "expiry_date", "MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvc = field(new CvcEditText(context, null), "cvc", "CVC", InputType.TYPE_CLASS_NUMBER);
        postalCode = field(new EditText(context), "postal_code", "Postal code", InputType.TYPE_CLASS_TEXT);
    }

    private <T extends EditText> T field(T view, String tag, String hint, int inputType) {
        view.setTag(tag);
        view.setHint(hint);
        view.setInputType(inputType);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setShouldShowPostalCode(boolean shouldShowPostalCode) {
        postalCode.setVisibility(shouldShowPostalCode ? View.VISIBLE : View.GONE);
    }

    /** The card as typed, or null while the number or expiry is missing or not in its form. */
    public Card getCard() {
        String digits = number.getText().toString().replaceAll("[\\s-]", "");
        String[] monthYear = expiry.getText().toString().trim().split("/");
        if (digits.isEmpty() || monthYear.length != 2 || !monthYear[0].matches("\\d{1,2}") || !monthYear[1].matches("\\d{2}|\\d{4}"))
            return null;
        int year = Integer.parseInt(monthYear[1]);
        return new Card(digits, Integer.parseInt(monthYear[0]), year < 100 ? 2000 + year : year, cvc.getText().toString());
    }

    /** The params of a card that passes every check, or null, with the failing fields marked. */
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        Card card = getCard();
        boolean numberValid = card != null && card.validateNumber();
        boolean expiryValid = card != null && card.validateExpiryDate();
        boolean cvcValid = card != null && card.validateCvc();
        number.setError(numberValid ? null : "Invalid card number");
        expiry.setError(expiryValid ? null : "Invalid expiry date");
        cvc.setError(cvcValid ? null : "Invalid CVC");
        return numberValid && expiryValid && cvcValid ? new PaymentMethodCreateParams(card) : null;
    }
}
