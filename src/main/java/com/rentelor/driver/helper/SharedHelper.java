/*
 * Static wrapper over the private "Cache" SharedPreferences file. Each accessor reopens the file
 * from the given context and reads or writes one key. If anything throws, the accessor logs it and
 * returns a default: "" for strings, 0 for longs, false for booleans. Higher-level helpers build
 * on getKey and putKey for login state, language, tokens, leave and subscription flags, and the
 * wallet check. They store flags as the strings "true" or "1". Writes use apply, so memory updates
 * at once while the disk write happens in the background.
 */
package com.rentelor.driver.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.orhanobut.logger.Logger;
import com.rentelor.driver.utilities.Utilities;

public class SharedHelper {

    /**
     * Static slots overwritten by every call; they only hold the last preferences object and
     * editor used, not a cache.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String LOGGED_IN = "loggedIn";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String DEFAULT_ADDRESS = "default_address";
    private static final String DEFAULT_CITY = "default_city";

    private static final String DEVICE_TOKEN = "device_token";

    public static void putKey(Context context, String Key, String Value) {

        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString(Key, Value);
            // apply updates the in-memory map immediately, so a getKey that follows sees the new
            // value even before it reaches disk.
            editor.apply();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public static void putKey(Context context, String Key, long Value) {

        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putLong(Key, Value);
            editor.apply();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public static String getKey(Context context, String key) {

        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            // A missing key reads as "". A key holding a non-string value throws
            // ClassCastException, which is caught and also yields "".
            return sharedPreferences.getString(key, "");
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return "";
        }

    }

    public static long getKeyLong(Context context, String key) {

        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            // 0 is both the default and a valid stored value, so callers cannot tell an unset key
            // from a stored zero.
            return sharedPreferences.getLong(key, 0);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return 0;
        }

    }


    public static boolean getKeyBoolean(Context context, String key) {
        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, false);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return false;
        }
    }




    public static void clearSharedPreferences(Context context) {
        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            // Removes every key in the file, including the access token and login flag.
            sharedPreferences.edit().clear().apply();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public static void putKeyBoolean(Context context, String Key, boolean Value) {
        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean(Key, Value);
            editor.apply();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public static void setLanguage(Context context, String key) {
        putKey(context, "language", key);
    }

    public static String getLanguage(Context context) {
        String key = getKey(context, "language");
        // An unset language falls back to "en".
        if (key.isEmpty())
            key = "en";
        return key;
    }

    public static String getAccessToken(Context context) {
        String token = "Bearer " + getKey(context, "access_token");
        return token;
    }

    /**
     * Resets only these four keys; access_token and all other data stay until
     * clearSharedPreferences runs.
     */
    public static void setLoggedOut(Context context) {
        putKey(context, "current_status", "");
        putKey(context, LOGGED_IN, "false");
        putKey(context, "email", "");
        putKey(context, "login_by", "");

    }

    public static String userId(Context context) {
        String userId = getKey(context, "id");
        return userId;

    }

    public static void saveDeviceToken(Context context, String deviceToken) {
        // The "" concatenation turns a null token into the four-character string "null" rather
        // than storing nothing.
        putKey(context, DEVICE_TOKEN, "" + deviceToken);
    }


    public static String deviceId(Context context) {
        String deviceId = "";
        try {
            // If this throws, the method returns the fixed text set in the catch instead of an
            // empty string.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.d("Device ID:" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Failed to complete device ID");
            deviceId = "COULD NOT GET ID";
        }
        return deviceId;
    }

    public static String getDeviceToken(Context context) {
        String refreshedToken = "";

        try {
            // An empty stored token returns ""; otherwise the stored value is read again and
            // returned. The catch's fixed text is returned only if reading throws.
            if (getKey(context, DEVICE_TOKEN).equals("") || getKey(context, DEVICE_TOKEN) == null) {
                refreshedToken = "";
            } else {
                refreshedToken = getKey(context, DEVICE_TOKEN);
                Logger.d("GCM Registration Token: " + refreshedToken);
            }
        } catch (Exception e) {
            Logger.e("Failed to complete token refresh", e);
            refreshedToken = "COULD NOT GET FCM TOKEN";
        }
        return refreshedToken;
    }

    public static boolean isLoggedIn(Context context) {
        // The match ignores case, so "TRUE" also counts; a missing key reads "" and means logged
        // out.
        return getKey(context, LOGGED_IN).equalsIgnoreCase("true");
    }

    public static void setLoggedIn(Context context) {
        SharedHelper.putKey(context, LOGGED_IN, "true");
    }

    public static void setLeaveStatus(Context context, String status) {
        SharedHelper.putKey(context, "is_leave", status);
    }

    public static boolean isDriverOnLeave(Context context) {
        String status = getKey(context, "is_leave") != null ? getKey(context, "is_leave") : "0";
        // Only the exact string "1" counts; "0", "" or "true" all mean not on leave.
        return status.equals("1");
    }

    public static boolean hasSubscription(Context context) {
        String status = getKey(context, "isSubscriptionActive") != null ? getKey(context, "isSubscriptionActive") : "0";
        // Same rule as the leave check: only "1" means an active subscription.
        return status.equals("1");
    }

    public static boolean isWalletBalanceLow(Context context) {
        String wallet_balance = getKey(context, "wallet_balance") != null ? getKey(context, "wallet_balance") : "0";
        String wallet_cutoff = getKey(context, "wallet_minimum") != null ? getKey(context, "wallet_minimum") : "0";

        // Values that fail to parse stay at 0
        double walletBalanceValue = 0;
        double walletCutOffValue = 0;
        try {
            // If the balance throws NumberFormatException, the minimum is never parsed, so it
            // stays 0 as well.
            walletBalanceValue = wallet_balance != null && !wallet_balance.isEmpty() ? Utilities.convertToDouble(wallet_balance) : 0;
            walletCutOffValue = wallet_cutoff != null && !wallet_cutoff.isEmpty() ? Utilities.convertToDouble(wallet_cutoff) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Uses <=, so a balance equal to the minimum counts as low. For example, "5.0" against
        // "10" gives true, and with neither key stored both values are 0, which also gives true.
        return walletBalanceValue <= walletCutOffValue;
    }

    public static String getCompany(Context context) {
        // A missing company name reads as "".
        return getKey(context, "fleetName") != null ? getKey(context, "fleetName") : "";
    }


}
