/*
 * Shows the details of one finished trip to the driver: the route, booking id, payment mode, a
 * fare invoice overlay and a payout summary. onCreate parses the trip JSON passed in the launching
 * intent. getRequestDetails then fetches the full record from the provider history details
 * endpoint, and its response handler fills the screen and stores the payment object in the payment
 * field. Two dialogs are built on demand from that data: the fare breakup reads the intent JSON,
 * while the commissions dialog reads the stored payment. The main content stays hidden until a
 * non-empty response arrives, and a 401 reply logs the driver out.
 */
package com.rentelor.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.snackbar.Snackbar;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LOGTAG and makeLog, used before the request is queued, are inherited rather than declared here.
 */
public class EarningsDetailsActivity extends BaseActivity {


    Boolean isInternet;
    ConnectionHelper helper;
    Activity activity;
    Context context;
    View viewLayout;
    CustomDialog customDialog;
    TextView tripSource;
    TextView tripDestination;
    TextView tripId;
    TextView txtAmountPaid;
    TextView txt04Total;
    TextView txt04AmountToPaid;
    TextView txtCustomerBill;
    TextView txtServiceTax;
    LinearLayout lnrTimeTaken;
    LinearLayout lnrDistanceTravelled;
    LinearLayout sourceAndDestinationLayout;
    /**
     * Each dialog is rebuilt every time it is opened; the field keeps the latest instance so its
     * close icon can dismiss it.
     */
    AlertDialog commissionsDialog, breakupDialog;
    TextView txtAppToCollectSummary;
    TextView txtAppToPaySummary;
    TextView txtOperatorBillSummary;
    LinearLayout lrAppToPaySummary;
    LinearLayout lrAppToCollectSummary;
    Utilities utils = new Utilities();
    TextView invoice_txt;
    ImageView backArrow;
    ImageView btnClose;
    Button btnViewInvoice;
    TextView txPaymentType;
    LinearLayout lnrInvoice, lnrInvoiceSub;
    TextView lblDiscountPrice, lblDistancePrice, lblMinutePrice, lblSubTotal, lblMinimumFare, lblMinimumPrice, lblTitleMinimumPrice, lblWaitingCharge, lblCancellationCharge, lblNightCharge, lblPeakHourCharge;
    TextView lblBookingID, lblDistanceCovered, lblTimeTaken, lblTaxPrice, lblWalletPrice;
    TextView lblTimeTakenNew, lblDistanceCoveredNew;
    LinearLayout lnrBookingID, lnrDistanceFare, lnrSubTotal, lnrTax, lnrDiscount, lnrWallet;
    LinearLayout lnrWaitingCharge, lnrCancellationCharge, lnrNightCharge, lyMinuteFare, lnrMinimumFare, lnrPeakHourCharge;
    LinearLayout lnrBottomLayout;
    /**
     * Payment object from the last response that carried one; null until the response handler
     * stores it. showFareCommisions reads it.
     */
    private JSONObject payment;
    TextView txtBreakup, txtBreakupOperatorBill;
    TextView txtCommissions;
    LinearLayout lyAdminCommission, lyProviderCommission;
    TextView txtAdminCommission, txtProviderCommission;
    LinearLayout parentLayout;
    /**
     * These dialog views are looked up again each time the commissions dialog is built, so they
     * point into the newest dialog layout.
     */
    TextView txtProviderPay, txtAdminToPay, txtDriverToPay;
    LinearLayout lyProviderPay, lyAdminToPay, lyDriverToPay;
    private View lyAmountPaid;
    private ImageView imgPaymentTypeInvoice;
    private TextView lblPaymentTypeInvoice;
    /**
     * Trip JSON from the intent's post_value extra, or null when the extra is missing or not valid
     * JSON. Its id forms the request URL, and its service_type and cost_per_distance feed the
     * breakup dialog.
     */
    public JSONObject jsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_details);

        // Views must be bound before getRequestDetails runs, because its response handler writes
        // into them. This call also hides parentLayout.
        findViewByIdAndInitialize();

        try {
            // getExtras() returns null when no extras were sent; the resulting exception lands in
            // the catch below, the same as invalid JSON.
            String post_value = getIntent().getExtras().getString("post_value");
            jsonObject = new JSONObject(post_value);

        } catch (Exception e) {
            jsonObject=null;
            e.printStackTrace();
        }

        // Without trip JSON no request is made, so parentLayout stays hidden and only the back
        // arrow responds.
        if(jsonObject!=null){
            getRequestDetails();
        }
        backArrow.setOnClickListener(view -> {
            onBackPressed();
        });
}

    public void findViewByIdAndInitialize() {
            activity = this;
        context = this;
        helper = new ConnectionHelper(activity);

        //check if internet is available
        isInternet = helper.isConnectingToInternet();

        txtAppToCollectSummary = findViewById(R.id.txtAppToCollectSummary);
        txtAppToPaySummary = findViewById(R.id.txtAppToPaySummary);
        txtOperatorBillSummary = findViewById(R.id.txtOperatorBillSummary);
        lrAppToPaySummary = findViewById(R.id.lrAppToPaySummary);
        lrAppToCollectSummary = findViewById(R.id.lrAppToCollectSummary);
        txtAppToPaySummary = findViewById(R.id.txtAppToPaySummary);
        lnrBottomLayout = findViewById(R.id.lnrBottomLayout);
        txtBreakup = findViewById(R.id.txtBreakup);
        txtBreakupOperatorBill = findViewById(R.id.txtBreakupOperatorBill);
        txtCommissions = findViewById(R.id.txtCommissions);
        lnrWaitingCharge = findViewById(R.id.lnrWaitingCharge);
        lyMinuteFare = findViewById(R.id.lyMinuteFare);
        lnrCancellationCharge = findViewById(R.id.lnrCancellationCharge);
        lnrNightCharge = findViewById(R.id.lnrNightCharge);
        lnrPeakHourCharge = findViewById(R.id.lnrPeakHourCharge);
        lblPeakHourCharge = findViewById(R.id.lblPeakHourCharge);
        lblNightCharge = findViewById(R.id.lblNightCharge);
        lblCancellationCharge = findViewById(R.id.lblCancellationCharge);
        lblWaitingCharge = findViewById(R.id.lblWaitingCharge);
        parentLayout = findViewById(R.id.parentLayout);
        // Stays hidden until getRequestDetails receives a non-empty array; errors and empty
        // replies leave it hidden.
        parentLayout.setVisibility(View.GONE);
        tripSource = findViewById(R.id.tripSource);
        tripDestination = findViewById(R.id.tripDestination);
        invoice_txt = findViewById(R.id.invoice_txt);
        txt04Total = findViewById(R.id.txt04Total);
        lblSubTotal = findViewById(R.id.lblSubTotal);
        // lblMinimumFare and lblMinimumPrice both look up R.id.lblMinimumPrice, so they name the
        // same label. bindPayment writes to it through lblMinimumFare.
        lblMinimumFare = findViewById(R.id.lblMinimumPrice);
        lblTitleMinimumPrice = findViewById(R.id.lblTitleMinimumPrice);
        txt04AmountToPaid = findViewById(R.id.txt04AmountToPaid);
        txtAmountPaid = findViewById(R.id.txtAmountPaid);
        txPaymentType = findViewById(R.id.txPaymentType);
        tripId = findViewById(R.id.trip_id);
        sourceAndDestinationLayout = findViewById(R.id.sourceAndDestinationLayout);
        viewLayout = findViewById(R.id.ViewLayout);
        btnClose = findViewById(R.id.imgClose);
        btnViewInvoice = findViewById(R.id.btnViewInvoice);
        lnrInvoice = findViewById(R.id.lnrInvoice);
        lnrInvoiceSub = findViewById(R.id.lnrInvoiceSub);
        backArrow = findViewById(R.id.backArrow);
        lnrBookingID = findViewById(R.id.lnrBookingID);
        lnrDistanceTravelled = findViewById(R.id.lnrDistanceTravelled);
        lnrTimeTaken = findViewById(R.id.lnrTimeTaken);
        lnrMinimumFare = findViewById(R.id.lyMinimumFare);
        lnrDistanceFare = findViewById(R.id.lnrDistanceFare);
        lnrSubTotal = findViewById(R.id.lnrSubTotal);
        lnrTax = findViewById(R.id.lnrTax);
        lnrDiscount = findViewById(R.id.lnrDiscount);
        lnrWallet = findViewById(R.id.lnrWallet);
        lblBookingID = findViewById(R.id.lblBookingID);
        lblDistanceCovered = findViewById(R.id.lblDistanceCovered);
        lblDistanceCoveredNew = findViewById(R.id.lblDistanceCoveredNew);
        lblTimeTaken = findViewById(R.id.lblTimeTaken);
        lblTimeTakenNew = findViewById(R.id.lblTimeTakenNew);
        lblTaxPrice = findViewById(R.id.lblTaxPrice);
        txtCustomerBill = findViewById(R.id.txtCustomerBill);
        txtServiceTax = findViewById(R.id.txtServiceTax);
        lblDistancePrice = findViewById(R.id.lblDistancePrice);
        lblMinutePrice = findViewById(R.id.lblMinutePrice);
        lblMinimumPrice = findViewById(R.id.lblMinimumPrice);
        lblDiscountPrice = findViewById(R.id.lblDiscountPrice);
        lblWalletPrice = findViewById(R.id.lblWalletPrice);
        imgPaymentTypeInvoice = findViewById(R.id.imgPaymentTypeInvoice);
        lblPaymentTypeInvoice = findViewById(R.id.lblPaymentTypeInvoice);
        lyAmountPaid = findViewById(R.id.lyAmountPaid);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrInvoice.setVisibility(View.GONE);
            }
        });

        // The invoice overlay lnrInvoice is shown by this button and hidden by the close icon or
        // by a tap on its own background.
        btnViewInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrInvoice.setVisibility(View.VISIBLE);
            }
        });

        lnrInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrInvoice.setVisibility(View.GONE);
            }
        });

        // Consumes taps so they do not reach the outer invoice layout
        lnrInvoiceSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Both breakup links open the same dialog.
        txtBreakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFareBreakup();
            }
        });
        txtBreakupOperatorBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFareBreakup();
            }
        });
        txtCommissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFareCommisions();
            }
        });
    }

    /**
     * Builds and shows a new fare breakup dialog from the intent JSON, not from the fetched
     * record. The vehicle image and name come from service_type, the base and per-minute fares
     * from its fixed and minute values, and the per-km fare from the top-level cost_per_distance.
     * Each amount is prefixed with the stored currency key and passed through
     * Utilities.convertToDouble.
     */
    private void showFareBreakup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.fare_breakup_dialog, null);

        ImageView imgVehicle = alertLayout.findViewById(R.id.imgVehicle);
        TextView txtServiceType = alertLayout.findViewById(R.id.txtServiceType);
        TextView txtBaseFare = alertLayout.findViewById(R.id.txtBaseFare);
        TextView txtKiloMeter = alertLayout.findViewById(R.id.txtKiloMeter);
        TextView txtRideTimeFare = alertLayout.findViewById(R.id.txtRideTimeFare);
        ImageView imgClose = alertLayout.findViewById(R.id.imgClose);

        // A missing service_type or key throws here. Labels set before the failure keep their
        // values, later ones keep their layout text, and the dialog is still shown.
        try {
            JSONObject object = jsonObject.getJSONObject("service_type");
            // The image value is appended directly to the service base URL, so it has to be a path
            // under that URL.
            Picasso.get().load(AccessDetails.serviceurl + object.getString("image"))
                    .fit()
                    .into(imgVehicle);
            txtServiceType.setText(object.getString("name"));
            txtBaseFare.setText(SharedHelper.getKey(context, "currency") + Utilities.convertToDouble(object.getString("fixed")));
            txtKiloMeter.setText( SharedHelper.getKey(context, "currency") + Utilities.convertToDouble(jsonObject.getString("cost_per_distance")) + "/km");
            txtRideTimeFare.setText( SharedHelper.getKey(context, "currency") + Utilities.convertToDouble(object.getString("minute")) + "/min");

        } catch (Exception e) {
            e.printStackTrace();
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time of a click the field refers to the most recently created breakup
                // dialog, which is the one holding this icon.
                if (breakupDialog != null && breakupDialog.isShowing()) {
                    breakupDialog.cancel();
                }
            }
        });
        builder.setView(alertLayout);
        breakupDialog = builder.create();
        // Clears the default dialog window background so only the inflated layout is drawn.
        breakupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        breakupDialog.show();
    }

    /**
     * Builds the commissions dialog, fills its rows from the stored payment through
     * setCommissions, then shows it. It expects payment to have been stored by the response
     * handler. The rows are filled before the dialog is created because they belong to the newly
     * inflated layout.
     */
    private void showFareCommisions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.fare_commissions_dialog, null);

        txtProviderPay = alertLayout.findViewById(R.id.txtProviderPay);
        txtAdminToPay = alertLayout.findViewById(R.id.txtAdminToPay);
        txtDriverToPay = alertLayout.findViewById(R.id.txtDriverToPay);
        lyProviderPay = alertLayout.findViewById(R.id.lyProviderPay);
        lyAdminToPay = alertLayout.findViewById(R.id.lyAdminToPay);
        lyDriverToPay = alertLayout.findViewById(R.id.lyDriverToPay);
        lyProviderCommission = alertLayout.findViewById(R.id.lyProviderCommission);
        lyAdminCommission = alertLayout.findViewById(R.id.lyAdminCommission);
        txtProviderCommission = alertLayout.findViewById(R.id.txtProviderCommission);
        txtAdminCommission = alertLayout.findViewById(R.id.txtAdminCommission);
        ImageView imgClose = alertLayout.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commissionsDialog is assigned below, before show, so it is set by the time this
                // icon can be tapped.
                commissionsDialog.dismiss();
            }
        });
        setCommissions(payment);
        builder.setView(alertLayout);
        commissionsDialog = builder.create();
        commissionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commissionsDialog.show();
    }

    /**
     * Fetches the full trip record and fills the screen. The loading dialog cannot be cancelled
     * and is closed by both listeners, so the user waits for either outcome.
     */
    public void getRequestDetails() {
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);
        customDialog.show();

        // No body is passed, so Volley sends a GET. optString gives an empty string when the
        // intent JSON has no id, which leaves request_id= with nothing after it.
        final JsonArrayRequest userReq = new JsonArrayRequest(AccessDetails.serviceurl+"/api/provider/requests/history/details?request_id=" + jsonObject.optString("id"),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Utilities.print("Get Trip details", response.toString());
                        // Only the first array element is read. An empty array just closes the
                        // loader and leaves parentLayout hidden.
                        if (response != null && response.length() > 0) {
                            // A JSON null or absent payment gives no payment object. That case
                            // hides the whole bottom earnings layout and skips every payment
                            // binding.
                            if (response.optJSONObject(0).optJSONObject("payment") != null) {
                                payment = response.optJSONObject(0).optJSONObject("payment");
                                Log.e("History Details", "onResponse: Currency"+SharedHelper.getKey(context, "currency"));
                                lblTaxPrice.setText( SharedHelper.getKey(context, "currency") + payment.optString("tax"));
                                txtServiceTax.setText( SharedHelper.getKey(context, "currency") + payment.optString("tax"));
                                lblBookingID.setText("" + response.optJSONObject(0).optString("booking_id"));
                                lblDistanceCovered.setText(response.optJSONObject(0).optString("distance") + " KM");
                                lblDistanceCoveredNew.setText(response.optJSONObject(0).optString("distance") + " KM");
                                lblTimeTaken.setText(response.optJSONObject(0).optString("travel_time") + " mins");
                                lblTimeTakenNew.setText(response.optJSONObject(0).optString("travel_time") + " mins");
                                // The minus sign goes after the currency; for example, a currency
                                // key of $ and a discount of 5 give $-5.
                                lblDiscountPrice.setText( SharedHelper.getKey(context, "currency") + "-" + payment.optString("discount"));
                                lblWalletPrice.setText( SharedHelper.getKey(context, "currency") + payment.optString("wallet"));
                                // The wallet and discount rows are only made visible when the raw
                                // string differs from 0; a value such as 0.00 still counts as
                                // non-zero here. Nothing in this handler hides them again.
                                if (!payment.optString("wallet").equalsIgnoreCase("0") && payment.optString("wallet") != null) {
                                    lnrWallet.setVisibility(View.VISIBLE);
                                }
                                if (!payment.optString("discount").equalsIgnoreCase("0") && payment.optString("discount") != null) {
                                    lnrDiscount.setVisibility(View.VISIBLE);
                                }

                                lblSubTotal.setText( SharedHelper.getKey(context, "currency") + payment.optString("subtotal"));
                                txtCustomerBill.setText( SharedHelper.getKey(context, "currency") + payment.optString("total"));
                                // This is provisional: setPayoutSummary on the next line
                                // overwrites the label with payout_amount when payout_type is
                                // Admin. For example, a provider_commission of 12 and an Admin
                                // payout of 30 leave the label showing the currency followed by
                                // 30.
                                if (payment.has("provider_commission"))
                                    txtAppToPaySummary.setText( SharedHelper.getKey(context, "currency" ) + payment.optString("provider_commission"));
                                setPayoutSummary(payment);
                                // bindPayment runs after the summary, and it fills the invoice
                                // overlay rows from the same payment object.
                                bindPayment(payment);
                                // The earnings block is shown only on this branch, once every
                                // payment label above has been written.
                                lnrBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                lnrBottomLayout.setVisibility(View.GONE);
                            }

                            // The invoice icon and payment-type labels follow the request's own
                            // payment_mode. The amount-paid row is shown for cash and hidden for
                            // wallet. Any other mode leaves the icon, labels and row as they were.
                            if (response.optJSONObject(0).optString("payment_mode").equalsIgnoreCase("CASH")) {
                                imgPaymentTypeInvoice.setImageResource(R.drawable.money1);
                                lyAmountPaid.setVisibility(View.VISIBLE);
                                lblPaymentTypeInvoice.setText(getResources().getString(R.string.cash));
                                txPaymentType.setText(getResources().getString(R.string.cash));
                            } else if (response.optJSONObject(0).optString("payment_mode").equalsIgnoreCase("WALLET")) {
                                imgPaymentTypeInvoice.setImageResource(R.drawable.baseline_account_balance_wallet_black_24);
                                lblPaymentTypeInvoice.setText(getResources().getString(R.string.wallet));
                                txPaymentType.setText(getResources().getString(R.string.wallet));
                                lyAmountPaid.setVisibility(View.GONE);
                            }

                            String sFname = "";
                            if (response.optJSONObject(0).optJSONObject("user") != null) {
                                sFname = response.optJSONObject(0).optJSONObject("user").optString("first_name");
                                String sLname = response.optJSONObject(0).optJSONObject("user").optString("last_name");
                                String sPassengerName = "";
                                if (Utilities.isValidNotEmptyString(response.optJSONObject(0).optString("passanger_name"))) {
                                    sPassengerName = response.optJSONObject(0).optString("passanger_name");
                                }
                            }
                            tripId.setText(response.optJSONObject(0).optString("booking_id"));
                            // The route is shown only when both addresses are non-empty; optString
                            // turns a missing address into an empty string. Otherwise
                            // sourceAndDestinationLayout and viewLayout are hidden.
                            if (response.optJSONObject(0).optString("s_address") != null && response.optJSONObject(0).optString("d_address") != null && !response.optJSONObject(0).optString("d_address").equals("") && !response.optJSONObject(0).optString("s_address").equals("")) {
                                tripSource.setText(response.optJSONObject(0).optString("s_address"));
                                tripDestination.setText(response.optJSONObject(0).optString("d_address"));
                            } else {
                                sourceAndDestinationLayout.setVisibility(View.GONE);
                                viewLayout.setVisibility(View.GONE);
                            }
                            // Revealed last, after every field it contains has been filled or
                            // hidden.
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                        Utilities.closeDialog(customDialog);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closed first, so every error path below ends with the loader gone.
                Utilities.closeDialog(customDialog);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {

                    try {
                        // A body that is not JSON throws here and falls to the generic message at
                        // the end. The status switch, including the 401 logout, runs only for JSON
                        // bodies.
                        JSONObject obj = new JSONObject(new String(networkResponse.data));

                        switch (networkResponse.statusCode) {

                            // These codes show the server's message field; optString gives an
                            // empty string when that field is absent.
                            case 500:
                            case 405:
                            case 400:
                                try {
                                    displayMessage(obj.optString("message"));
                                } catch (Exception e) {
                                    displayMessage(getString(R.string.something_went_wrong));
                                    e.printStackTrace();
                                }

                                break;
                            case 401:
                                // An unauthorized reply ends the session and returns to the email
                                // sign-in screen.
                                GoToBeginActivity();
                                break;
                            case 422:
                                // For validation errors the raw body is passed through
                                // BaseApp.trimMessage, and the generic retry text is used when
                                // that gives nothing to show.
                                String json = BaseApp.trimMessage(new String(networkResponse.data));
                                if (json != "" && json != null) {
                                    displayMessage(json);
                                } else {
                                    displayMessage(getString(R.string.please_try_again));
                                }
                                break;
                            case 503:
                                displayMessage(getString(R.string.server_down));
                                break;
                            default:
                                displayMessage(getString(R.string.please_try_again));
                        }


                    } catch (Exception e) {
                        displayMessage(getString(R.string.something_went_wrong));
                        e.printStackTrace();
                    }

                } else if (error instanceof NoConnectionError) {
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

                final HashMap<String, String> headers = new HashMap<>();
                // The stored access_token is sent as a bearer token on every attempt of this
                // request.
                headers.put("X-Requested-With", "XMLHttpRequest");
                 headers.put("Authorization", "Bearer " + SharedHelper.getKey(context, "access_token"));
                return headers;
            }
        };
        makeLog(LOGTAG, userReq);
        // The request goes to the shared queue held by BaseApp; the listeners above run when it
        // completes.
        BaseApp.getInstance().addToRequestQueue(userReq);
    }

    /**
     * Fills the commission rows of the commissions dialog. The admin commission row shows
     * provider_pay and the provider commission row shows provider_commission. A row is hidden when
     * its key is absent.
     */
    private void setCommissions(JSONObject payment) {
        try {
            if (payment.has("provider_pay"))
                txtAdminCommission.setText( SharedHelper.getKey(context, "currency") + payment.optString("provider_pay"));
            else lyAdminCommission.setVisibility(View.GONE);

            if (payment.has("provider_commission"))
                txtProviderCommission.setText( SharedHelper.getKey(context, "currency" ) + payment.optString("provider_commission"));
            else lyProviderCommission.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the payout rows are filled even if a commission row fails.
        setPayout(payment);
    }

    /**
     * Fills the on-screen payout summary, but only when payout_type is present. Admin puts
     * payout_amount in the app-to-pay row and hides the collect row; Driver does the reverse. The
     * match is case-sensitive, and any other value leaves both rows as they were.
     */
    private void setPayoutSummary(JSONObject payment) {
        if (payment.has("payout_type")) {
            try {
                // optString returns an empty string when payout_amount is absent, so the chosen
                // row then shows only the currency.
                String payout_amount = payment.optString("payout_amount");
                Log.w("payout_amount", payout_amount);
                // The operator bill summary always takes provider_commission when that key exists,
                // whatever the payout type.
                if (payment.has("provider_commission"))
                    txtOperatorBillSummary.setText( SharedHelper.getKey(context, "currency" ) + payment.optString("provider_commission"));
                if (payment.getString("payout_type").equals("Admin")) {
                    txtAppToPaySummary.setText( SharedHelper.getKey(context, "currency") + payout_amount);
                    lrAppToPaySummary.setVisibility(View.VISIBLE);
                    lrAppToCollectSummary.setVisibility(View.GONE);
                } else if (payment.getString("payout_type").equals("Driver")) {
                    txtAppToCollectSummary.setText( SharedHelper.getKey(context, "currency") + payout_amount);
                    lrAppToCollectSummary.setVisibility(View.VISIBLE);
                    lrAppToPaySummary.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same branching as setPayoutSummary, applied to the admin-to-pay and driver-to-pay
     * rows of the commissions dialog. It must run after those views are looked up in
     * showFareCommisions.
     */
    private void setPayout(JSONObject payment) {
        if (payment.has("payout_type")) {
            try {
                String payout_amount = payment.optString("payout_amount");
                Log.w("payout_amount", payout_amount);
                if (payment.getString("payout_type").equals("Admin")) {
                    txtAdminToPay.setText( SharedHelper.getKey(context, "currency") + payout_amount);
                    lyAdminToPay.setVisibility(View.VISIBLE);
                    lyDriverToPay.setVisibility(View.GONE);
                } else if (payment.getString("payout_type").equals("Driver")) {
                    txtDriverToPay.setText( SharedHelper.getKey(context, "currency") + payout_amount);
                    lyDriverToPay.setVisibility(View.VISIBLE);
                    lyAdminToPay.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a short Snackbar anchored on parentLayout; the action is added without a listener.
     */
    public void displayMessage(String toastString) {
        Snackbar.make(findViewById(R.id.parentLayout), toastString, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    /**
     * Marks the session as logged out, then starts the email onboarding screen in a new task and
     * clears the old one, so Back cannot return to this screen.
     */
    public void GoToBeginActivity() {
        // Session logout
        SharedHelper.putKey(activity, "loggedIn", getString(R.string.False));
        Intent mainIntent = new Intent(activity, ActivityEmail.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        activity.finish();
    }

    /**
     * Fills the invoice overlay rows from payment. Each Utilities.checkNotNullNotZero call gets a
     * payment key together with the row and label that display it.
     */
    private void bindPayment(JSONObject payment) {

        // The fare row is first bound to fixed under the Base Fare title, and a usable minimum
        // replaces both. For example, fixed 50 with minimum 80 ends as Minimum Fare bound to the
        // minimum value. A minimum of 0 or null keeps Base Fare bound to fixed.
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "fixed", lnrMinimumFare, lblMinimumFare);
        lblTitleMinimumPrice.setText("Base Fare");
        try {
            // minimum counts only when the key is present and its value is not 0, not the text
            // null and not empty. getString throws when the key is absent, so the has check comes
            // first.
            if (payment.has("minimum") && !payment.getString("minimum").equalsIgnoreCase("0") && !payment.getString("minimum").equalsIgnoreCase("null") && payment.getString("minimum").length() > 0) {
                Utilities.checkNotNullNotZero(getApplicationContext(), payment, "minimum", lnrMinimumFare, lblMinimumFare);
                lblTitleMinimumPrice.setText("Minimum Fare");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        txt04Total.setText( SharedHelper.getKey(context, "currency") + payment.optString("total"));
        // payable is written to both amount labels first; the mode check below may then replace
        // txtAmountPaid.
        txtAmountPaid.setText( SharedHelper.getKey(context, "currency") + payment.optString("payable"));
        txt04AmountToPaid.setText( SharedHelper.getKey(context, "currency") + payment.optString("payable"));

        // This check reads payment_mode from the payment object, while the invoice icon is chosen
        // from the request's own payment_mode.
        if (payment.optString("payment_mode").equalsIgnoreCase("CASH")) {
            txtAmountPaid.setText( SharedHelper.getKey(context, "currency") + payment.optString("payable"));
        } else if (payment.optString("payment_mode").equalsIgnoreCase("WALLET")) {
            txtAmountPaid.setText( SharedHelper.getKey(context, "currency") + payment.optString("wallet"));
        }

        // The remaining charge rows each go through the same helper with their own key, row and
        // label.
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "subtotal", lnrSubTotal, lblSubTotal);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "minute", lyMinuteFare, lblMinutePrice);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "distance", lnrDistanceFare, lblDistancePrice);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "waiting_charge", lnrWaitingCharge, lblWaitingCharge);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "cancellation_charge", lnrCancellationCharge, lblCancellationCharge);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "night_charge", lnrNightCharge, lblNightCharge);
        Utilities.checkNotNullNotZero(getApplicationContext(), payment, "peak_hour_charge", lnrPeakHourCharge, lblPeakHourCharge);
    }
}
