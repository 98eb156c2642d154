/*
 * Answers whether the device has an active network that is connected, through one shared instance.
 */
package com.rentelor.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

    private static final ConnectionHelper INSTANCE = new ConnectionHelper();

    public static ConnectionHelper getInstance() {
        return INSTANCE;
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected, so the
        // method answers false instead of failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
