/*
 * Shows the driver's wallet balance and lets the driver top it up through the Paytm SDK. On view
 * creation it labels the three preset buttons with the stored currency and fetches the user
 * profile, which fills the balance text and the low-balance hint and caches wallet values in
 * SharedHelper. A top-up runs as a chain of async steps: addFund requests a checksum from the
 * backend, the checksum response starts a Paytm transaction with this fragment as the callback,
 * and a TXN_SUCCESS result posts the amount and transaction id to addMoneyToWallet, after which
 * the field is cleared and the balance reloaded. The preset buttons only fill the amount field;
 * nothing is sent until the add-fund button is pressed.
 */
package com.rentelor.driver.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.rentelor.driver.R;
import com.rentelor.driver.apiresponses.user.UserResponse;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.paytm.Checksum;
import com.rentelor.driver.paytm.Paytm;
import com.rentelor.driver.ui.base.BaseFragment;
import com.rentelor.driver.utilities.MyBoldTextView;
import com.rentelor.driver.utilities.MyButton;
import com.rentelor.driver.utilities.MyEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends BaseFragment implements PaytmPaymentTransactionCallback {
    /**
     * Views are assigned by ButterKnife in onCreateView, so they are null before binding and after
     * the binding is cleared.
     */
    @BindView(R.id.balance_tv)
    MyBoldTextView balanceTv;
    @BindView(R.id.wallet_balance_hint)
    MyBoldTextView walletBalanceHint;
    @BindView(R.id.money_et)
    MyEditText moneyEt;
    @BindView(R.id.one)
    MyButton one;
    @BindView(R.id.two)
    MyButton two;
    @BindView(R.id.three)
    MyButton three;
    @BindView(R.id.add_fund_button)
    MyButton addFundButton;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying it clears the amount
     * field and reloads the balance.
     */
    private static final int SELECT_CARD = 5555;
    /**
     * Preset amounts kept as digit strings so they can be shown after the currency prefix and also
     * written unchanged into the amount field, e.g. AMOUNT_2 puts "599" in moneyEt.
     */
    private static final String AMOUNT_1 = "199";
    private static final String AMOUNT_2 = "599";
    private static final String AMOUNT_3 = "1099";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View mView = inflater.inflate(R.layout.wallet_fragment, container, false);
        // Binding has to come before init and fetchBalance, because both write to the bound views.
        ButterKnife.bind(this, mView);
        init();
        fetchBalance();
        return mView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results leave the field and balance untouched.
        if (requestCode == SELECT_CARD && resultCode == Activity.RESULT_OK) {
            moneyEt.setText("");
            fetchBalance();
        }
    }

    @OnClick(R.id.add_fund_button)
    void addFund() {
        // Only an empty field is rejected; any other text, including "0", goes unchanged into the
        // checksum request as the transaction amount.
        if (moneyEt.getText().toString().isEmpty())
            toast("Enter an amount greater than 0");
        else {
            getPaymentChecksum(moneyEt.getText().toString());
        }
    }

    @OnClick(R.id.one)
    void addFirstAmount() {
        // Each preset handler gives its own button the black border and the other two the plain
        // border, so only the last tapped preset looks selected.
        one.setBackground(getResources().getDrawable(R.drawable.border_stroke_black));
        two.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        three.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        setAmount(AMOUNT_1);
    }

    @OnClick(R.id.two)
    void addSecondAmount() {
        one.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        two.setBackground(getResources().getDrawable(R.drawable.border_stroke_black));
        three.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        setAmount(AMOUNT_2);
    }

    @OnClick(R.id.three)
    void addThirdAmount() {
        one.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        two.setBackground(getResources().getDrawable(R.drawable.border_stroke));
        three.setBackground(getResources().getDrawable(R.drawable.border_stroke_black));
        setAmount(AMOUNT_3);
    }

    private void setAmount(String amount) {
        moneyEt.setText(amount);
        // Puts the cursor after the inserted text, e.g. at index 3 after "599", so further typing
        // appends to the preset.
        moneyEt.setSelection(Objects.requireNonNull(moneyEt.getText()).length());
    }

    private void init() {
        // The stored currency is prefixed with no separator, so the label is the currency value
        // followed directly by the digits.
        String currency = SharedHelper.getKey(getActivity(), "currency");
        one.setText(String.format("%s%s", currency, AMOUNT_1));
        two.setText(String.format("%s%s", currency, AMOUNT_2));
        three.setText(String.format("%s%s", currency, AMOUNT_3));
    }

    /**
     * Every order field except MID and CHECKSUMHASH comes from the same Paytm instance used for
     * the checksum request, so the SDK receives the values the checksum was computed for.
     */
    private void initializePaytmPayment(String checksumHash, Paytm paytm) {
        //getting paytm service
        PaytmPGService Service = PaytmPGService.getStagingService();

        //creating a hashmap and adding all the values required
        Map<String, String> paramMap = new HashMap<>();
        // MID is a literal here rather than paytm.getmId(); it has to match the first Paytm
        // constructor argument in getPaymentChecksum.
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");

        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        paramMap.put("CALLBACK_URL", paytm.getCallBackUrl());
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());

        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder((HashMap<String, String>) paramMap);

        //intializing the paytm service
        Service.initialize(order, null);

        //finally starting the payment transaction
        Service.startPaymentTransaction(getActivity(), true, true, this);
    }

    /**
     * Shows the progress dialog, then loads the profile asynchronously; every response path hides
     * the dialog before doing anything else.
     */
    private void fetchBalance() {
        showProgressDialog();
        apiInterface.getUserProfile().enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                makeLog(LOGTAG, call.request());
                hideProgressDialog();
                if (response.isSuccessful()) {
                    final UserResponse userResponse = response.body();
                    // A successful response with a null body hides the dialog but leaves the
                    // balance text and cached values as they were.
                    if (userResponse != null) {
                        final String walletBalance = userResponse.getWalletBalance();
                        final String currency = userResponse.getCurrency();
                        balanceTv.setText(String.format("%s%s",currency,walletBalance));
                        SharedHelper.putKey(getActivity(), "wallet_balance", walletBalance);
                        SharedHelper.putKey(getActivity(), "wallet_minimum", userResponse.getWalletMinimum());
                        SharedHelper.putKey(getActivity(), "isSubscriptionActive", userResponse.getIsSubscriptionActive());
                        if (userResponse.getFleet() != null)
                            SharedHelper.putKey(getActivity(), "fleetName", userResponse.getFleet().getName());
                        // getString and ContextCompat.getColor need the fragment attached, so the
                        // hint update stops here if it was detached while the request was running.
                        if (!isAdded()) return;
                        // The same flag picks both the hint text and its colour: the low-balance
                        // string in red, otherwise the normal string in black.
                        walletBalanceHint.setText(userResponse.isMinimumBalanceLow() ? getString(R.string.wallet_balance_low) : getString(R.string.your_wallet_balance));
                        int red = ContextCompat.getColor(getActivity(), R.color.colorRed);
                        int black = ContextCompat.getColor(getActivity(), R.color.black_text_color);
                        walletBalanceHint.setTextColor(userResponse.isMinimumBalanceLow() ? red : black);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                hideProgressDialog();
                if (isAdded()) toast(t.getMessage());
            }
        });
    }

    /**
     * The amount is the only user-supplied value; the other constructor arguments are fixed
     * literals shared by every top-up.
     */
    private void getPaymentChecksum(String amount) {
        Paytm paytm = new Paytm("YOUR_PAYTM_MERCHANT_ID", "WAP", amount, "APPSTAGING",
                "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp", "Retail");
        apiInterface.getChecksum(paytm.getmId(), paytm.getOrderId(), paytm.getCustId(), paytm.getChannelId(),
                paytm.getTxnAmount(), paytm.getWebsite(), paytm.getCallBackUrl(), paytm.getIndustryTypeId()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body arrives as an untyped Object, so it is written back to JSON and
                // reparsed with Gson to read it as a Checksum.
                String stringResponse = new Gson().toJson(response.body());
                Log.w("PayTM res: ",stringResponse);
                Checksum checksum = new Gson().fromJson(stringResponse, Checksum.class);
                // The same paytm instance is passed on so the order matches the parameters sent
                // for the checksum.
                initializePaytmPayment(checksum.getChecksumHash(), paytm);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }

    /**
     * Reports a completed Paytm payment to the backend with the amount and transaction id taken
     * from the SDK response and the user id from SharedHelper.
     */
    private void onPaymentSuccess(String amount, String transactionId) {
        showProgressDialog();

        JsonObject params = new JsonObject();
        params.addProperty("user_id", SharedHelper.userId(getActivity()));
        params.addProperty("amount", amount);
        params.addProperty("token", "");
        params.addProperty("transaction_id", transactionId);

        apiInterface.addMoneyToWallet(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                makeLog(LOGTAG, call.request());
                hideProgressDialog();
                // The field is cleared and the balance reloaded even if the message cannot be read
                // or parsed, because those steps sit outside the try.
                if (response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        toast(jsonObject.optString("message"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    moneyEt.setText("");
                    fetchBalance();
                } else {
                    // A non-2xx reply shows the HTTP status message and keeps the entered amount.
                    showSnackBar(response.message());
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                hideProgressDialog();
                toast(t.getMessage());
            }
        });
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        try {
            Logger.d("PayTM SDKResponse:" + inResponse.toString());
            if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                onPaymentSuccess(inResponse.getString("TXNAMOUNT"), inResponse.getString("TXNID"));
            } else {
                toast(inResponse.getString("RESPMSG"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks have empty bodies, so network loss, authentication failure, page-load errors
     * and cancellations change nothing on screen.
     */
    @Override
    public void networkNotAvailable() {
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
    }

    @Override
    public void onErrorLoadingWebPage(int iError, String inErrorMessage, String inFailingUrl) {
    }

    @Override
    public void onBackPressedCancelTransaction() {
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
    }
}
