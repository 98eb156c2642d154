/*
 * Shows the subscription plans the driver can buy, marks the plans the driver already holds, and
 * buys the plan the driver taps with a card chosen on a payment screen. onCreate requests the user
 * profile first, and only that callback calls fetchPlans, so the adapter built in loadPlans always
 * gets the active plan IDs and end date. Tapping a plan calls onSelectSubscription, which stores
 * the plan ID and opens PaymentActivity. The chosen card comes back through onActivityResult,
 * which calls subscribe. subscribe sends the card together with the stored plan ID.
 */
package com.rentelor.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.adapter.SubscriptionAdapter;
import com.rentelor.driver.apiresponses.subscription.SubscriptionListItem;
import com.rentelor.driver.apiresponses.subscription.SubscriptionResponse;
import com.rentelor.driver.apiresponses.user.UserResponse;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.listeners.SubscriptionListener;
import com.rentelor.driver.stripe.PaymentActivity;
import com.rentelor.driver.stripe.response.CardInfo;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.AppHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener, SubscriptionListener {
    RecyclerView list_subscriptions;

    /**
     * Plan picked in onSelectSubscription, held across the trip to the payment screen so subscribe
     * can send it once the card comes back.
     */
    int subscriptionID = 0;
    /**
     * IDs of plans the user already holds, taken from the profile. A successful profile with a
     * subscription replaces the list rather than appending to it. It stays empty when the profile
     * call fails or reports no subscription.
     */
    List<Integer> activeSubscriptions = new ArrayList<>();
    /**
     * Subscription end date from the profile, handed unchanged to the adapter. It stays as
     * initialised when the profile has no subscription.
     */
    String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        initViews();
        // Only the profile request starts here. Plans are fetched from its callback, so the list
        // is never built before the active IDs are known.
        fetchUserInfo();
    }

    private void initViews() {
        list_subscriptions = findViewById(R.id.list_subscriptions);
        findViewById(R.id.backArrow).setOnClickListener(this);
    }

    private void loadPlans(List<SubscriptionListItem> subscriptions) {
        // This activity is passed as the listener, so tapping a plan in the adapter calls
        // onSelectSubscription.
        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(this, subscriptions, activeSubscriptions, endDate, this);
        list_subscriptions.setLayoutManager(new LinearLayoutManager(this));
        list_subscriptions.setAdapter(subscriptionAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5555 matches the request code used in onSelectSubscription. A cancelled payment screen
        // or any other request is ignored, and no subscribe call is made.
        if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
            CardInfo card = data.getParcelableExtra("card_info");
            if (card != null) {
                subscribe(card);
            }
        }
    }

    @Override
    public void onSelectSubscription(SubscriptionListItem subscription) {
        subscriptionID = subscription.getId();
        Intent cardList = new Intent(this, PaymentActivity.class);
        // The chosen card is not returned here. It arrives later in onActivityResult under the
        // "card_info" extra.
        startActivityForResult(cardList, 5555);
    }


    private void subscribe(CardInfo cardInfo) {
        if (AppHelper.getInstance().hasNetworkConnection(this)) {
            showProgressDialog();
            // Sends the stored user id, the plan picked earlier, and the card's id and cvv. If
            // subscriptionID was never set, the initial 0 is sent.
            apiInterface.subscribe(SharedHelper.userId(this), subscriptionID, cardInfo.cardId, cardInfo.cvv).enqueue(new Callback<SubscriptionResponse>() {
                @Override
                public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                    Log.w("api", call.request().url().toString() + " " + call.request().body());
                    hideProgressDialog();
                    SubscriptionResponse subscriptionResponse = response.body();
                    // Retrofit leaves the body null for non-2xx replies, so a null body counts as
                    // failure and the message is pulled from the raw error response.
                    if (subscriptionResponse != null) {
                        toast(getString(R.string.subscription_success));
                        // After success the screen closes; the plan list is not reloaded.
                        finish();
                    } else {
                        toast(AppHelper.getInstance().getErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                    hideProgressDialog();
                    toast(t.getMessage());
                }
            });
        } else {
            toast(getString(R.string.connect_to_network));
        }
    }

    private void fetchUserInfo() {
        apiInterface.getUserProfile().enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                makeLog(LOGTAG, call.request());
                if (response.isSuccessful()) {
                    UserResponse userResponse = response.body();
                    // A null body or a user without a subscription leaves activeSubscriptions and
                    // endDate unchanged.
                    if (userResponse != null && userResponse.hasSubscription()) {
                        activeSubscriptions = new ArrayList<>();
                        for(SubscriptionListItem subInfo: userResponse.getSubscriptionList())
                        {
                            activeSubscriptions.add(subInfo.getId());
                        }
                        endDate = userResponse.getSubscribe_end();
                    }
                }

                // Plans load whether or not the profile succeeded. Without it they show with no
                // plan marked active.
                fetchPlans();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                System.out.println(t.getMessage());
                // A failed profile request still goes on to load plans, just with empty active
                // data.
                fetchPlans();
            }
        });
    }

    private void fetchPlans() {
        // The connection check guards only the plan request. The profile request before it is sent
        // without one.
        if (AppHelper.getInstance().hasNetworkConnection(this)) {
            showProgressDialog();
            apiInterface.getSubscriptionPlans().enqueue(new Callback<SubscriptionResponse>() {
                @Override
                public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                    Log.w("api", call.request().url().toString() + " " + call.request().body());
                    hideProgressDialog();
                    SubscriptionResponse subscriptionResponse = response.body();
                    if (subscriptionResponse != null) {
                        loadPlans(subscriptionResponse.getSubscriptionList());
                    } else {
                        toast(AppHelper.getInstance().getErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                    hideProgressDialog();
                    toast(t.getMessage());
                }
            });
        } else {
            toast(getString(R.string.connect_to_network));
        }
    }

}
