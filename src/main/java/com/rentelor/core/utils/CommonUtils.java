/*
 * Stateless helpers for input checks, messages, server error parsing, image loading and the list
 * of place fields to request. Most callers reach them through the lazily created getInstance
 * singleton, which has no Context. loadImage instead relies on the Context given to the public
 * constructor.
 */
package com.rentelor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * Static flags shared by every instance and by all callers.
     */
    public static Boolean shouldEnableCash = false;
    public static Boolean shouldEnableWallet = false;
    private Context context;

    private CommonUtils() {

    }

    private static CommonUtils INSTANCE;

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static CommonUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommonUtils();
        }
        return INSTANCE;
    }

    public CommonUtils(Context context) {
        this.context = context;
    }

    public String deviceId(Context ctx) {
        // This placeholder text is returned if reading the secure setting throws.
        String ANDROID_ID = "COULD NOT GET ID";
        try {
            ANDROID_ID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }


    /**
     * Rejects input made only of letters, then requires 6 to 13 characters. For example, "abcdef"
     * fails the letter test, "12345" is too short, and "+919876543210" has 13 characters and
     * passes. Mixed input such as "abc123" passes the letter test.
     */
    public boolean isValidMobile(String phone) {
        boolean check;
        Pattern p;
        Matcher m;

        String PHONE_STRING = "[a-zA-Z]+";

        p = Pattern.compile(PHONE_STRING);

        m = p.matcher(phone);
        // a number consisting only of letters is rejected
        check = !m.matches();

        if (check) {
            check = phone.length() >= 6 && phone.length() <= 13 ? true : false;
        }
        return check;
    }

    /**
     * The value must be non-null, since length() is called on it directly.
     */
    public static boolean isEmpty(String value) {
        return value.length() == 0;
    }

    public static boolean isValidEmail(String email) {
        // A null email returns false without running the pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public String getErrorMessage(ResponseBody errorBody) {
        try {
            // Keys are checked in order password, phone, email, error. For example,
            // {"password":["too short"]} gives "too short", and {"error":"x"} gives "x". An
            // unparsable body returns the exception message, and when none of the keys is present
            // the result is an empty string.
            JSONObject jsonObject = new JSONObject(errorBody.string());
            String errorString = "";
            if (jsonObject.has("password")) {
                errorString = jsonObject.optJSONArray("password").get(0).toString();
            } else if (jsonObject.has("phone")) {
                errorString = jsonObject.optString("phone");
            } else if (jsonObject.has("email")) {
                errorString = jsonObject.optString("email");
            } else errorString = jsonObject.optString("error");
            return errorString;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public void showSnackBar(Activity activity, String message) {
        try {
            // Same anchor rules as the activity version: use the focused view, otherwise or on any
            // exception show a toast.
            if (activity.getCurrentFocus() != null) {
                Snackbar.make(activity.getCurrentFocus(), message, Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            } else showToast(activity, message);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, message);
        }
    }

    public void loadImage(ImageView imageView, String url, int placeHolder) {
        // Glide is bound to the stored context, so the instance must come from the Context
        // constructor. The placeholder is shown while loading and on error.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                ).into(imageView);
    }

    public List<Place.Field> getAllFields(){
       // Arrays.asList returns a fixed-size list of these five fields, so callers cannot add to it
       // or remove from it.
       List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,
               Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
       return placeFields;
    }

}
