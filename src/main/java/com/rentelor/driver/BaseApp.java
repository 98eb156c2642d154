/*
 * Application class that stores itself in a static field on creation, installs the process-wide
 * Picasso instance, builds one Volley queue on demand for every request, and pulls the first
 * validation message out of error bodies. getInstance returns null until onCreate has run.
 */
package com.rentelor.driver;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.rentelor.core.utils.AppSetting;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class BaseApp extends Application {

    private static BaseApp instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed once here so later Picasso.get calls share this configured instance.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
    }

    public static BaseApp getInstance() {
        return instance;
    }

    /** The root of the app's Firebase Realtime Database; callers name full paths such as Android_Dev/Chats/<ride_id>. */
    public static DatabaseReference getFirebaseRef() {
        return FirebaseDatabase.getInstance(AppSetting.FIREBASE_URL).getReference();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on first use and reused for every later request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /** The first validation message of an error body such as {"email":["..."]}, or "" when there is none. */
    public static String trimMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Keys are tried in the object's iteration order and the first key holding a non-empty
            // array wins, e.g. {"email":["taken"]} gives "taken"; keys whose value is not an array
            // are skipped because optJSONArray returns null for them.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                JSONArray messages = object.optJSONArray(keys.next());
                if (messages != null && messages.length() > 0) {
                    return messages.optString(0);
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
