package com.rentelor.driver.utilities;

import android.content.Context;

import com.rentelor.core.utils.CommonUtils;
import com.rentelor.core.utils.ConnectionHelper;

import retrofit2.Response;

public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasNetworkConnection(Context context) {
        return ConnectionHelper.getInstance().isConnectingToInternet(context);
    }

    /** The server's message from the error body of a failed response, else the HTTP status text. */
    public String getErrorMessage(Response<?> response) {
        String message = response.errorBody() != null ? CommonUtils.getInstance().getErrorMessage(response.errorBody()) : null;
        return message == null || message.isEmpty() ? response.message() : message;
    }
}
