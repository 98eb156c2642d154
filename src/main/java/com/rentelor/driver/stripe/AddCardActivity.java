/*
 * Collects card details from a Stripe multiline card widget and posts them to the app's own
 * backend as a SaveCard request. onCreate inflates the layout and wires the widget and buttons
 * through initView. The add button calls addCard only when the widget can build payment method
 * params, which serves as the validity check. addCard shows the progress dialog, fills the request
 * from the widget's card and sends it asynchronously.
 */
package com.rentelor.driver.stripe;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.rentelor.driver.R;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.ui.base.BaseActivity;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardMultilineWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardActivity extends BaseActivity {

    CardMultilineWidget cardInputWidget;
    ImageView navigation_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card_activity);
        initView();
    }


    private void initView() {

        cardInputWidget = findViewById(R.id.cardInputWidget);
        // Postal code entry is hidden, so the widget checks only number, expiry and CVC.
        cardInputWidget.setShouldShowPostalCode(false);

        navigation_back = findViewById(R.id.navigation_back);

        navigation_back.setOnClickListener(view -> finish());
        findViewById(R.id.add_card_Button).setOnClickListener(view -> {

                // This returns null while the entered card is incomplete or invalid, so nothing is
                // sent then; the params object is used only for this check.
                PaymentMethodCreateParams params = cardInputWidget.getPaymentMethodCreateParams();

                if (params != null) {
                    Log.e("Payment", "Payment method params created");
                    addCard();
                }

        });
    }

    /**
     * The progress dialog stays up until one of the two callbacks hides it.
     */
    public void addCard() {
        showProgressDialog();

        Card card = cardInputWidget.getCard();

        SaveCard saveCard = new SaveCard();
        saveCard.setUser_id(SharedHelper.userId(this));
        saveCard.setCard_type(card.getBrand().getCode());
        saveCard.setMasked_pan(card.getNumber());
        saveCard.setLast_four(card.getLast4());
        saveCard.setCvc(card.getCvc());
        saveCard.setMonth(String.valueOf(card.getExpMonth()));
        saveCard.setYear(String.valueOf(card.getExpYear()));

        // Retrofit calls onResponse for any HTTP reply, error statuses included, so the screen
        // closes then; only a network-level failure keeps the user here with the entered data.
        apiInterface.saveCard(saveCard).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }
}
