/*
 * Shows referral options in a two-column grid, each with a title and an earning amount. onCreate
 * first shows two built-in options, and a server list can later replace them.
 * getreferralOptionsList sends an authenticated GET through the app's shared Volley queue. On a
 * status of "1" it rebuilds the grid from the server list. A 401 signs the driver out via
 * GoToBeginActivity, and connection or timeout errors show a message through displayMessage.
 * setAdapter switches between the grid and errorLayout depending on whether any options exist.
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.rentelor.driver.adapter.ReferralOptionsAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.ReferralOptionModel;
import com.rentelor.driver.ui.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryDashboardActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;

    ImageView imgBack;
    RecyclerView recyclerView;
    ReferralOptionsAdapter refrealOptionsAdapter;
    ConnectionHelper helper;
    Boolean isInternet;
    CustomDialog customDialog;
    RelativeLayout errorLayout;

    /**
     * Starts with the two built-in options. A successful server reply replaces the whole list
     * instead of adding to it.
     */
    List<ReferralOptionModel> referralOptionModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_dashboard);
        initUI();
        initListeners();
        // The request is asynchronous and Volley delivers its reply on the main thread after
        // onCreate returns. So the built-in options below are always shown first, then replaced if
        // the server answers.
        if (helper.isConnectingToInternet()) {
            getreferralOptionsList();
        }
        // Fallback options with fixed titles and earnings, shown offline or when the request
        // fails.
        ReferralOptionModel referralOptionModel = new ReferralOptionModel();
        referralOptionModel.setId("1");
        referralOptionModel.setTitle("Refer to customer");
        referralOptionModel.setEarning("35");
        referralOptionModel.setHeader("http://thorntons-recycling.ie/wp-content/themes/thorntons//include/img/refer_friend_background.png");
        referralOptionModels.add(referralOptionModel);
        ReferralOptionModel referralOptionModel1 = new ReferralOptionModel();
        referralOptionModel1.setId("1");
        referralOptionModel1.setTitle("Refer to Driver");
        referralOptionModel1.setEarning("15");
        referralOptionModel1.setHeader("https://i.marketingprofs.com/assets/images/articles/lg/161117-referral-join-us-lg.jpg");
        referralOptionModels.add(referralOptionModel1);
        setAdapter(referralOptionModels);
    }

    public void getreferralOptionsList() {

        // The dialog cannot be dismissed by the user, so it stays up until the success or error
        // callback dismisses it.
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);
        if (customDialog != null)
            customDialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AccessDetails.serviceurl + "/api/provider/referal/option", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.v("SignUpResponse", jsonObject.toString());
                if (customDialog != null && customDialog.isShowing())
                    customDialog.dismiss();
                try {
                    // The status must read as "1". Any other value shows errorLayout but leaves
                    // the built-in grid attached.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("notification");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<ReferralOptionModel>>() {
                            }.getType();
                            // Gson maps each element of the notification array onto
                            // ReferralOptionModel by field name. An empty array leads setAdapter
                            // to show errorLayout.
                            referralOptionModels = gson.fromJson(jsonArray.toString(), listType);
                            setAdapter(referralOptionModels);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // A missing status or notification key throws and lands here. It is only
                    // printed, so the built-in list stays on screen.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (customDialog != null && customDialog.isShowing())
                    customDialog.dismiss();
                // networkResponse is null when no server reply arrived, for example on timeout or
                // no connection, hence the null check before reading the status.
                NetworkResponse response = volleyError.networkResponse;
                // A 401 sends the driver to sign in. Only connection and timeout errors show a
                // message. Other server responses just dismiss the dialog.
                if (response != null && response.statusCode == 401) {
                    GoToBeginActivity();
                } else if (volleyError instanceof NoConnectionError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (volleyError instanceof NetworkError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (volleyError instanceof TimeoutError) {
                    displayMessage(getString(R.string.oops_api_time_out_error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // Token type and access token are read from stored preferences each time the
                // headers are built and joined by a space. For example "Bearer" and "abc" give
                // "Bearer abc".
                String auth = SharedHelper.getKey(context, "token_type") + " " + SharedHelper.getKey(context, "access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        makeLog(LOGTAG, jsonObjectRequest);
        // The request runs on the application-wide queue owned by BaseApp rather than a queue tied
        // to this activity.
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void setAdapter(List<ReferralOptionModel> referralOptionModels) {
        refrealOptionsAdapter = new ReferralOptionsAdapter(context, referralOptionModels);
        // Two options per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With an empty list, only errorLayout is shown and the new adapter is not attached, so
        // any previous adapter stays on the RecyclerView.
        if (refrealOptionsAdapter != null && refrealOptionsAdapter.getItemCount() > 0) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(refrealOptionsAdapter);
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
        helper = new ConnectionHelper(this.context);
        // isInternet is captured once here. onCreate asks the helper again rather than reading
        // this field.
        isInternet = helper.isConnectingToInternet();
        // Hidden at start. setAdapter and the response handler decide later whether it shows.
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backArrow:
                onBackPressed();
                break;

        }
    }

    public void displayMessage(String toastString) {
        try {

            // getCurrentFocus can return null, and Snackbar.make then throws, which drops through
            // to the Toast fallback below.
            Snackbar.make(getCurrentFocus(), toastString, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        } catch (Exception e) {
            try {
                Toast toast = Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e1) {
                // If the Toast also fails, the stack trace printed is the Snackbar's exception,
                // not the Toast's.
                e.printStackTrace();
            }
        }
    }


    public void GoToBeginActivity() {
        // Stores the text of the False string resource under loggedIn, then opens the email
        // screen.
        SharedHelper.putKey(context, "loggedIn", getString(R.string.False));
        Intent mainIntent = new Intent(context, ActivityEmail.class);
        // NEW_TASK with CLEAR_TASK removes every earlier screen, so Back cannot return to this
        // dashboard after sign-out.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();

    }
}
