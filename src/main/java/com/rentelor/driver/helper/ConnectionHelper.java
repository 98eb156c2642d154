/*
 * Adapts the core library's shared connection checker to a per-context object, passing the stored
 * Context on each query.
 */
package com.rentelor.driver.helper;

import android.content.Context;

public class ConnectionHelper {

    private final Context context;

    public ConnectionHelper(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return com.rentelor.core.utils.ConnectionHelper.getInstance().isConnectingToInternet(context);
    }
}
