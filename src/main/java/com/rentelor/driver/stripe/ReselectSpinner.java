/*
 * Spinner that reports each setSelection call to an extra listener, even when the position does
 * not change.
 */
package com.rentelor.driver.stripe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class ReselectSpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener listener;

    public ReselectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        // The extra listener gets a null parent and view and an id of 0, so it can rely only on
        // position.
        if (listener != null)
            listener.onItemSelected(null, null, position, 0);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
