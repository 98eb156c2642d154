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
        Card card = read();
        return card.getNumber().isEmpty() || card.getExpMonth() == null ? null : card;
    }

    /** The fields as they are; the expiry month and year are null when it is not MM/YY or MM/YYYY. */
    private Card read() {
        String digits = number.getText().toString().replaceAll("[\\s-]", "");
        String[] monthYear = expiry.getText().toString().trim().split("/");
        boolean expiryForm = monthYear.length == 2 && monthYear[0].matches("\\d{1,2}") && monthYear[1].matches("\\d{2}|\\d{4}");
        Integer month = expiryForm ? Integer.valueOf(monthYear[0]) : null;
        Integer year = expiryForm ? Integer.valueOf(monthYear[1]) : null;
        return new Card(digits, month, year != null && year < 100 ? 2000 + year : year, cvc.getText().toString());
    }

    /** The params of a card that passes every check, or null, with the failing fields marked. */
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        Card card = read();
        boolean numberValid = card.validateNumber();
        boolean expiryValid = card.validateExpiryDate();
        boolean cvcValid = card.validateCvc();
        number.setError(numberValid ? null : "Invalid card number");
        expiry.setError(expiryValid ? null : "Invalid expiry date");
        cvc.setError(cvcValid ? null : "Invalid CVC");
        return numberValid && expiryValid && cvcValid ? new PaymentMethodCreateParams(card) : null;
    }
}
