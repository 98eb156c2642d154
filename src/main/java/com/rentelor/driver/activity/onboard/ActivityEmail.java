/*
 * Signs a driver in. The email and password are checked for emptiness and stored. requestToken
 * posts them to the login endpoint and stores the returned token. getProfile then loads the
 * profile through the Retrofit interface, marks the driver signed in and opens the home screen on
 * a fresh task. requestToken and goToSignIn are static so other screens can call them.
 */
package com.rentelor.driver.activity.onboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.apiservice.Params;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Sign-in with email and password; the start for a driver who is not signed in.
 */
public class ActivityEmail extends BaseActivity {

    private EditText emailEt, passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        emailEt = findViewById(R.id.email);
        passwordEt = findViewById(R.id.password);
        Button signIn = findViewById(R.id.sign_in_btn);
        signIn.setOnClickListener(v -> signIn());
        findViewById(R.id.sign_up_btn).setOnClickListener(v -> startActivity(new Intent(this, ActivitySignUp.class)));
    }

    private void signIn() {
        String email = emailEt.getText().toString().trim();
        // The password is not trimmed, so surrounding spaces count; only the email is trimmed.
        String password = passwordEt.getText().toString();
        if (email.isEmpty()) {
            toast(getString(R.string.email_validation));
            return;
        }
        if (password.isEmpty()) {
            toast(getString(R.string.password_validation));
            return;
        }
        // requestToken reads the email from storage, not from the field, so it has to be saved
        // first.
        SharedHelper.putKey(this, "email", email);
        SharedHelper.putKey(this, "password", password);
        showProgressDialog();
        requestToken(this, this::getProfile, error -> {
            hideProgressDialog();
            // An error with no HTTP reply starts from "", which is not JSON, so the generic
            // message is shown. A JSON body shows its error field, or the raw body when that field
            // is absent. A body that is not JSON shows the generic message.
            String message = error.networkResponse == null ? "" : new String(error.networkResponse.data);
            try {
                message = new JSONObject(message).optString("error", message);
            } catch (JSONException e) {
                message = getString(R.string.something_went_wrong);
            }
            toast(message);
        });
    }

    /** Posts the stored email and password to URLHelper.LOGIN and keeps the token it answers. */
    public static void requestToken(Context context, Runnable onSignedIn, Response.ErrorListener onError) {
        JSONObject params;
        try {
            // The parameters are copied into a new JSONObject through their string form, so
            // whatever getSignInParams returns becomes the JSON body Volley sends.
            params = new JSONObject(Params.getInstance().getSignInParams(context, SharedHelper.getKey(context, "email")).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BaseApp.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + URLHelper.LOGIN, params, response -> {
            // Missing keys store empty strings; onSignedIn runs only after both values are stored,
            // so the code it runs reads the new ones.
            SharedHelper.putKey(context, "access_token", response.optString("access_token"));
            SharedHelper.putKey(context, "token_type", response.optString("token_type"));
            onSignedIn.run();
        }, onError));
    }

    private void getProfile() {
        apiInterface.getUserDetails().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                hideProgressDialog();
                try {
                    // A failed status or an empty body is turned into a JSONException so the
                    // single catch below handles it with the generic message.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new JSONException(response.message());
                    }
                    // Profile values are stored before loggedIn becomes true, the flag
                    // SplashScreen checks on later launches.
                    Utilities.updateProfilePreferences(ActivityEmail.this, new JSONObject(response.body().string()));
                    SharedHelper.putKey(ActivityEmail.this, "loggedIn", "true");
                    Intent intent = new Intent(ActivityEmail.this, MainActivity.class);
                    // The new-task flags drop sign-in and everything under it, so back from the
                    // home screen leaves the app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    toast(getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                hideProgressDialog();
                toast(t.getMessage());
            }
        });
    }

    /** Back to sign-in with nothing behind it. */
    public static void goToSignIn(Context context) {
        Intent intent = new Intent(context, ActivityEmail.class);
        // NEW_TASK lets a context that is not an activity start this screen; CLEAR_TASK also drops
        // every screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
