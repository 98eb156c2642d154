/* Stand-in for Stripe's CVC field (com.stripe.android.view.CvcEditText), not served here: a digits-only field of up to
 * four digits. */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CvcEditText extends AppCompatEditText {

    public CvcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        if (getHint() == null) setHint("CVC");
    }
}
