/*
 * Shows a driver's earnings for a chosen date range, together with the bookings in that range. On
 * create and on each Apply tap, getNetEarnings posts the from and to dates in year-month-day form
 * to the provider netEarnings endpoint with the stored bearer token. It then fills the summary
 * fields with currency-prefixed amounts and lists the returned history in a RecyclerView. Tapping
 * either date field sets isFromDate before opening a picker, and onDateSet uses that flag to
 * decide which date and field to update. A 401 reply clears the logged-in flag and restarts at the
 * email sign-in screen.
 */
package com.rentelor.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.rentelor.driver.adapter.BookingsAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.HistoryModel;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetEarningsActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    Context context = this;
    private Activity activity = this;
    Boolean isInternet;
    ConnectionHelper helper;
    CustomDialog customDialog;
    private String url;
    RecyclerView recyclerBookings;
    RelativeLayout errorLayout;
    ArrayList<HistoryModel> historyModels;

    ImageView imgBack;
    EditText txtFromDate, txtToDate;
    TextView txtApply;

    private TextView lblTitle;
    BookingsAdapter bookingsAdapter;

    private DatePickerDialog dpd;
    private Calendar now;

    /**
     * formatedFromDate and formatedToDate hold year-month-day strings and are the dates sent in
     * the request. fromDate and toDate hold the month-name form built in onDateSet.
     */
    private String fromDate, toDate, formatedFromDate, formatedToDate;

    private TextView txtOverallEarnings, txtOverallBookings, txtTotalEarnings, txtTotalBookings,
            txtOperatorBill, txtIncentive, txtTollsAndParking, txtTax,
            txtNetEarnings, txtCashCollected, txtAdminToPay, txtDriverToPay;

    /**
     * Chooses which end of the range onDateSet fills. It starts true, and onClick sets it before
     * each picker opens.
     */
    boolean isFromDate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_earnings);
        initUI();
        initListeners();

        lblTitle.setText(getResources().getString(R.string.net_earnings));

        // Both ends of the range start at the current date, so the first request covers just
        // today.
        formatedFromDate = Utilities.getCurrentDate();
        formatedToDate = Utilities.getCurrentDate();

        txtFromDate.setText(Utilities.getCurrentDateUI());
        txtToDate.setText(Utilities.getCurrentDateUI());

        // Without a connection no request is made and no message is shown. The fields keep their
        // layout text until Apply is tapped while online.
        if (helper.isConnectingToInternet()) {
            getNetEarnings();
        }
    }

    private void showDatePicker() {
        // The picker always opens on today, not on the date already chosen, and setMaxDate keeps
        // future days from being picked.
        now = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setMaxDate(now);

        getFragmentManager();
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // We will get date here
        String monthN, dayN;
        // monthOfYear is zero-based, so one is added, and month and day are padded to two digits.
        // For example, monthOfYear 2 and dayOfMonth 7 give monthN "03" and dayN "07".
        int monthTo = monthOfYear + 1;
        if (monthTo < 10) monthN = "0" + monthTo;
        else monthN = "" + monthTo;

        if (dayOfMonth < 10) dayN = "0" + dayOfMonth;
        else dayN = "" + dayOfMonth;

        String MonthString = "";
        // Utilities.getMonth parses this day-month-year string to get the month text. If it throws
        // ParseException, the two-digit month number is used instead.
        String date = dayN + "-" + monthN + "-" + year;

        fromDate = dayN + "-" + monthN + "-" + year;
        try {
            MonthString = Utilities.getMonth(date);
        } catch (ParseException e) {
            e.printStackTrace();
            MonthString = monthN;
        }

        // Only the side picked by isFromDate changes and the other keeps its earlier value. No
        // request is sent until Apply is tapped.
        if (isFromDate) {
            fromDate = MonthString + " " + dayN + ", " + year;

            // This year-month-day string is the value sent in the request, while the text field
            // shows it after convertDateFormatUI reformats it.
            formatedFromDate = year + "-" + monthN + "-" + dayN;
            txtFromDate.setText(Utilities.convertDateFormatUI(formatedFromDate));
        } else {
            toDate = MonthString + " " + dayN + ", " + year;

            formatedToDate = year + "-" + monthN + "-" + dayN;
            txtToDate.setText(Utilities.convertDateFormatUI(formatedToDate));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getNetEarnings() {
        // The dialog is created once and reused by later calls. It cannot be cancelled, so it
        // stays up until a listener closes it.
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
            customDialog.setCancelable(false);
        }

        if (customDialog != null) {
            customDialog.show();
        }

        JSONObject object = new JSONObject();
        try {
            // The range is sent as "date" and "to_date", both in year-month-day form.
            object.put("date", formatedFromDate);
            object.put("to_date", formatedToDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        url = AccessDetails.serviceurl + "/api/provider/netEarnings";
        Utilities.print("NetEarnings ", url + " " + object.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                Log.w("NetEarnings", response.toString());

                                // Only status "1" updates the screen; any other status leaves the
                                // earlier values and just closes the dialog. Each getString throws
                                // if its key is missing, which lands in the catch below with the
                                // generic message.
                                if (response.getString("status").equals("1")) {
                                    // The total, net and operator-bill fields all show
                                    // total_earnings, each prefixed with the stored currency text.
                                    txtTotalEarnings.setText(SharedHelper.getKey(activity, "currency") + response.getString("total_earnings"));
                                    txtNetEarnings.setText(SharedHelper.getKey(activity, "currency") + response.getString("total_earnings"));
                                    txtOperatorBill.setText(SharedHelper.getKey(activity, "currency") + response.getString("total_earnings"));

                                    // overall_earnings and overall_bookings are optional. When
                                    // either is absent, the matching period total is copied in its
                                    // place.
                                    if (response.has("overall_earnings"))
                                        txtOverallEarnings.setText(SharedHelper.getKey(activity, "currency") + response.getString("overall_earnings"));
                                    else
                                        txtOverallEarnings.setText(txtTotalEarnings.getText().toString());

                                    txtTotalBookings.setText(response.getString("total_bookings"));

                                    if (response.has("overall_bookings"))
                                        txtOverallBookings.setText(response.getString("overall_bookings"));
                                    else
                                        txtOverallBookings.setText(txtTotalBookings.getText().toString());

                                    txtIncentive.setText(SharedHelper.getKey(activity, "currency") + response.getString("incentive"));
                                    txtTollsAndParking.setText(SharedHelper.getKey(activity, "currency") + response.getString("tolls_and_parking"));
                                    txtTax.setText(SharedHelper.getKey(activity, "currency") + response.getString("tax"));

                                    txtCashCollected.setText(SharedHelper.getKey(activity, "currency") + response.getString("cash_collected"));
                                    txtAdminToPay.setText(SharedHelper.getKey(activity, "currency") + response.getString("admin_to_pay"));
                                    txtDriverToPay.setText(SharedHelper.getKey(activity, "currency") + response.getString("driver_to_pay"));

                                    // Gson maps the history array to HistoryModel objects, and the
                                    // adapter receives both these objects and the raw JSONArray.
                                    // An empty array shows errorLayout in place of the list.
                                    JSONArray jsonArray = response.getJSONArray("history");
                                    Type type = new TypeToken<ArrayList<HistoryModel>>() {
                                    }.getType();
                                    historyModels = new Gson().fromJson(jsonArray.toString(), type);
                                    if (jsonArray.length() != 0) {
                                        errorLayout.setVisibility(View.GONE);
                                        bookingsAdapter = new BookingsAdapter(activity, jsonArray, historyModels);
                                        recyclerBookings.setAdapter(bookingsAdapter);
                                        recyclerBookings.setVisibility(View.VISIBLE);
                                    } else {
                                        errorLayout.setVisibility(View.VISIBLE);
                                        recyclerBookings.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A null response shows the empty state.
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerBookings.setVisibility(View.GONE);
                            }
                            // The dialog is closed on both the success path and the exception path
                            // of this try.
                            Utilities.closeDialog(customDialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.closeDialog(customDialog);
                            displayMessage(getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first, so it goes away on every error branch.
                Utilities.closeDialog(customDialog);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        // The body is parsed as JSON before the status is checked. A body that is
                        // not JSON therefore ends in the something-went-wrong message, even on a
                        // 401.
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));

                        // For 400, 405 and 500 the server's "message" text is shown, and optString
                        // gives an empty string when that key is absent.
                        if (networkResponse.statusCode == 400 || networkResponse.statusCode == 405 || networkResponse.statusCode == 500) {
                            try {
                                displayMessage(jsonObject.optString("message"));

                            } catch (Exception e) {
                                displayMessage(getString(R.string.something_went_wrong));
                            }
                        } else if (networkResponse.statusCode == 401) {
                            GoToBeginActivity();
                        } else if (networkResponse.statusCode == 422) {
                            // For 422, BaseApp.trimMessage extracts the text to show. When it
                            // returns null or empty, a retry prompt is shown instead.
                            String json = BaseApp.trimMessage(new String(networkResponse.data));
                            if (json != null && !json.isEmpty())
                                displayMessage(json);
                            else
                                displayMessage(getString(R.string.please_try_again));
                        } else if (networkResponse.statusCode == 503) {
                            displayMessage(getString(R.string.server_down));
                        } else {
                            displayMessage(getString(R.string.please_try_again));
                        }
                    } catch (Exception e) {
                        displayMessage(getString(R.string.something_went_wrong));
                    }
                } else if (error instanceof NoConnectionError) {
                    // Without a response body, connection, network and timeout failures get their
                    // own messages, and any other error type shows nothing.
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof NetworkError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof TimeoutError) {
                    displayMessage(getString(R.string.oops_api_time_out_error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt for each request, so the access_token stored at send time is
                // the one used.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(activity, "access_token"));
                return headers;
            }
        };

        // makeLog comes from BaseActivity. The request then goes on the app-wide Volley queue,
        // whose listeners run on the main thread.
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void initListeners() {
        imgBack.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        txtApply.setOnClickListener(this);
    }

    private void initUI() {
        txtOverallEarnings = findViewById(R.id.txtOverallEarnings);
        txtOverallBookings = findViewById(R.id.txtOverallBookings);
        txtTotalEarnings = findViewById(R.id.txtTotalEarnings);
        txtTotalBookings = findViewById(R.id.txtTotalBookings);
        txtOperatorBill = findViewById(R.id.txtOperatorBill);
        txtIncentive = findViewById(R.id.txtIncentive);
        txtTollsAndParking = findViewById(R.id.txtTollsAndParking);
        txtTax = findViewById(R.id.txtTax);
        txtNetEarnings = findViewById(R.id.txtNetEarnings);
        txtCashCollected = findViewById(R.id.txtCashCollected);
        txtAdminToPay = findViewById(R.id.txtAdminToPay);
        txtDriverToPay = findViewById(R.id.txtDriverToPay);

        imgBack = findViewById(R.id.backArrow);
        lblTitle = findViewById(R.id.lblTitle);
        txtFromDate = findViewById(R.id.edtFromDate);
        txtToDate = findViewById(R.id.edtToDate);
        txtApply = findViewById(R.id.txtApply);
        recyclerBookings = findViewById(R.id.recyclerBookings);
        // Nested scrolling is turned off and the layout manager is set once here. Each successful
        // response only replaces the adapter.
        recyclerBookings.setHasFixedSize(true);
        recyclerBookings.setNestedScrollingEnabled(false);
        recyclerBookings.setLayoutManager(new LinearLayoutManager(this));
        errorLayout = findViewById(R.id.errorLayout);
        // errorLayout stays hidden until a response reports no history.
        errorLayout.setVisibility(View.GONE);
        helper = new ConnectionHelper(context);
        isInternet = helper.isConnectingToInternet();
    }

    @Override
    public void onClick(View v) {
        // Each case keys on a view id wired in initListeners, and other ids are ignored.
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.edtFromDate:
                // isFromDate must be set before the picker opens, because onDateSet reads it when
                // the chosen date comes back.
                isFromDate = true;
                showDatePicker();
                break;
            case R.id.edtToDate:
                isFromDate = false;
                showDatePicker();
                break;
            case R.id.txtApply:
                // Apply re-sends the current range, and taps while offline do nothing.
                if (helper.isConnectingToInternet()) {
                    getNetEarnings();
                }
                break;
        }
    }

    /**
     * A Snackbar needs a view to attach to. If getCurrentFocus gives none and make throws, a Toast
     * with the same text is shown instead.
     */
    public void displayMessage(String toastString) {
        try {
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
        // Marks the driver as logged out, then starts ActivityEmail in a new task that clears the
        // back stack, so Back cannot return here.
        SharedHelper.putKey(context, "loggedIn", getString(R.string.False));
        Intent mainIntent = new Intent(context, ActivityEmail.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }
}
