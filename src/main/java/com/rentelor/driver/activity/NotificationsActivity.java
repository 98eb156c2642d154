/*
 * Loads the driver's notifications from the provider notifications endpoint, lists them, and opens
 * a detail screen for a tapped item. onCreate runs getNotificationsList when a connection is
 * present, and its GET request sends the stored bearer token. On status "1", Gson maps the
 * notification array to PojoNotification objects, which are handed to setAdapter. An empty or
 * failed load shows errorLayout, and a 401 clears the logged-in flag and returns to the email
 * sign-in screen.
 */
package com.rentelor.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.adapter.NotificationsAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.PojoNotification;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener {
    Context context = this;
    Boolean isInternet;
    ConnectionHelper helper;
    CustomDialog customDialog;

    RecyclerView recyclerView;
    RelativeLayout errorLayout;

    ImageView imgBack;

    NotificationsAdapter notificationsAdapter;
    /**
     * Starts empty and is replaced by the parsed list on each successful response.
     */
    List<PojoNotification> pojo_notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        initUI();
        initListeners();

        // Offline, no request is made and no message is shown.
        if (helper.isConnectingToInternet())
            getNotificationsList();
    }

    public void getNotificationsList() {
        // A new non-cancellable dialog is made on every call, and the listeners close whichever
        // dialog this field holds when they run.
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);

        if (customDialog != null) {
            customDialog.show();
        }

        // The request is a GET with a null body, so only the headers below carry the session.
        String URL = AccessDetails.serviceurl + "/api/provider/notifications";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("SignUpResponse", response.toString());
                        // The dialog is closed before parsing, so it closes even when the JSON
                        // handling below throws.
                        if (customDialog != null && customDialog.isShowing()) {
                            Utilities.closeDialog(customDialog);
                        }
                        try {
                            String status = response.getString("status");
                            // Any status other than "1" shows the empty state without a message.
                            if (status.equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("notification");

                                if (jsonArray != null) {

                                    Gson g = new Gson();
                                    Type type = new TypeToken<List<PojoNotification>>() {
                                    }.getType();
                                    // The parsed list replaces the field and is also passed to
                                    // setAdapter, which keeps its own reference for click
                                    // handling.
                                    pojo_notifications = g.fromJson(jsonArray.toString(), type);

                                    setAdapter(pojo_notifications);
                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A missing key only prints the stack trace, and the screen keeps
                            // whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first on every error path.
                if (customDialog != null && customDialog.isShowing()) {
                    Utilities.closeDialog(customDialog);
                }
                NetworkResponse networkResponse = error.networkResponse;
                // A 401 sends the driver to sign in. Connection, network and timeout errors have
                // their own messages; any other HTTP status asks to try again.
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    GoToBeginActivity();
                } else if (error instanceof NoConnectionError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof NetworkError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof TimeoutError) {
                    displayMessage(getString(R.string.oops_api_time_out_error));
                } else if (networkResponse != null) {
                    displayMessage(getString(R.string.please_try_again));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // The token is read from SharedHelper when the request is sent.
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(context, "access_token"));
                return headers;
            }
        };

        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(final List<PojoNotification> pojo_notifications) {
        // The click callback reads the title and description by position from this same list and
        // passes them on as the "title" and "desc" extras.
        notificationsAdapter = new NotificationsAdapter(context, pojo_notifications, new NotificationsAdapter.OnClickInterface() {
            @Override
            public void onClick(int position) {

                Intent i = new Intent(NotificationsActivity.this, NotificationDetailAtivity.class);
                i.putExtra("title", pojo_notifications.get(position).getTitle());
                i.putExtra("desc", pojo_notifications.get(position).getDescription());
                startActivity(i);
            }
        });

        // Creating a vertical linear layout manager
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no items, the adapter is not attached and errorLayout is shown; an adapter set by
        // an earlier load stays on the list.
        if (notificationsAdapter != null && notificationsAdapter.getItemCount() > 0) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(notificationsAdapter);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        imgBack.setOnClickListener(this);
    }

    private void initUI() {
        imgBack = findViewById(R.id.backArrow);
        recyclerView = findViewById(R.id.recyclerView);
        errorLayout = findViewById(R.id.errorLayout);
        // errorLayout stays hidden until a response shows there is nothing to list.
        errorLayout.setVisibility(View.GONE);
        helper = new ConnectionHelper(context);
        isInternet = helper.isConnectingToInternet();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired in initListeners, so it is the only case handled.
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
        }
    }

    public void displayMessage(String toastString) {
        try {
            // If no view has focus, Snackbar.make finds no parent and throws, so the text falls
            // back to a Toast.
            Snackbar.make(getCurrentFocus(), toastString, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        } catch (Exception e) {
            try {
                Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    public void GoToBeginActivity() {
        // Clears the logged-in flag and opens ActivityEmail in a fresh task, so Back cannot return
        // to this screen.
        SharedHelper.putKey(context, "loggedIn", getString(R.string.False));
        Intent mainIntent = new Intent(context, ActivityEmail.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }
}
