/*
 * A plain AppCompatButton that layouts can inflate through its two-argument constructor; it adds
 * no behaviour of its own.
 */
package com.rentelor.driver.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButton extends AppCompatButton {
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
