/*
 * Driver-package name for the core CustomDialog; it only forwards the context.
 */
package com.rentelor.driver.helper;

import android.content.Context;

public class CustomDialog extends com.rentelor.core.base.CustomDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
