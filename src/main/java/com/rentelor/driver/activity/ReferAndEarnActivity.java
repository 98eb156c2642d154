/*
 * Fetches the driver's invite message once per creation when a connection exists, shows it, and
 * shares it as plain text. The referral activities fragment is embedded below. A 401 reply sends
 * the driver back to sign-in; any other failure only shows a toast.
 */
package com.rentelor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.fragment.ReferralActivitiesFragment;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Refer and earn: the driver's invite message from the server, shared through any app that sends text, above the
 * driver's referral activities.
 */
public class ReferAndEarnActivity extends BaseActivity {

    private TextView txtInviteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        txtInviteMessage = findViewById(R.id.txtInviteMessage);
        findViewById(R.id.backArrow).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(view -> share());
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would put a second copy in referralActivities.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.referralActivities, new ReferralActivitiesFragment()).commit();
        }
        if (new ConnectionHelper(this).isConnectingToInternet()) {
            getInviteMessage();
        } else {
            toast(getString(R.string.oops_connect_your_internet));
        }
    }

    private void getInviteMessage() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AccessDetails.serviceurl + URLHelper.INVITE_EARN, null,
                response -> txtInviteMessage.setText(response.optString("message")), error -> {
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                ActivityEmail.goToSignIn(this);
                finish();
            } else {
                // No network response means no HTTP reply arrived, for example no connection or a
                // timeout, so the connect-to-internet message is shown; any other status asks the
                // driver to try again.
                toast(getString(error.networkResponse == null ? R.string.oops_connect_your_internet : R.string.please_try_again));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", SharedHelper.getAccessToken(ReferAndEarnActivity.this));
                return headers;
            }
        };
        makeLog(LOGTAG, request);
        BaseApp.getInstance().addToRequestQueue(request);
    }

    /** The invite message through the driver's choice of app. */
    private void share() {
        // Shares the text view's current text, which stays as the layout left it if the fetch
        // failed or has not finished.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, txtInviteMessage.getText().toString());
        startActivity(Intent.createChooser(send, getString(R.string.invite_via)));
    }
}
