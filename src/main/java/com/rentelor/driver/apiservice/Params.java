/*
 * Builds the request parameters the API layer sends: a string map of device details for profile
 * calls, and Gson JSON bodies for a password-grant sign-in. Each builder reads the device id and
 * device token from SharedHelper through the given Context. The sign-in bodies also carry the
 * client id and secret from AccessDetails and the password stored under the "password" key.
 * Callers share one lazily created instance.
 */
package com.rentelor.driver.apiservice;

import android.content.Context;

import com.google.gson.JsonObject;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private static Params INSTANCE = null;

    private Params() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Params getInstance() {
        if (INSTANCE == null)
            INSTANCE = new Params();
        return INSTANCE;
    }

    /*
     * These are available params
     * */

    public Map<String, String> getProfileParams(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "android");
        params.put("device_id", SharedHelper.deviceId(mContext));
        params.put("device_token", SharedHelper.getDeviceToken(mContext));
        return params;
    }

    /**
     * Sends "ccp" and "phone" as empty strings, so the body matches the four-argument form called
     * with empty ccp and phone.
     */
    public JsonObject getSignInParams(Context context, String username) {
        JsonObject object = new JsonObject();
        object.addProperty("grant_type", "password");
        object.addProperty("client_id", AccessDetails.clientid);
        object.addProperty("client_secret", AccessDetails.passport);
        object.addProperty("username", username);
        object.addProperty("ccp", "");
        object.addProperty("phone", "");
        object.addProperty("scope", "");
        // The password is not a parameter, so it must already be saved under the "password" key
        // before this is called.
        object.addProperty("password", SharedHelper.getKey(context, "password"));
        object.addProperty("device_type", "android");
        object.addProperty("device_id", SharedHelper.deviceId(context));
        object.addProperty("device_token", SharedHelper.getDeviceToken(context));

        return object;
    }

    /**
     * Same body as the username-only form, except that ccp and phone come from the caller.
     */
    public JsonObject getSignInParams(Context context, String username, String ccp , String phone) {
        JsonObject object = new JsonObject();
        object.addProperty("grant_type", "password");
        object.addProperty("client_id", AccessDetails.clientid);
        object.addProperty("client_secret", AccessDetails.passport);
        object.addProperty("username", username);
        object.addProperty("ccp", ccp);
        object.addProperty("phone", phone);
        object.addProperty("scope", "");
        object.addProperty("password", SharedHelper.getKey(context, "password"));
        object.addProperty("device_type", "android");
        object.addProperty("device_id", SharedHelper.deviceId(context));
        object.addProperty("device_token", SharedHelper.getDeviceToken(context));
        return object;
    }
}
