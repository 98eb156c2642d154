package com.rentelor.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rentelor.driver.R;
import com.rentelor.driver.SplashScreen;
import com.rentelor.driver.ui.base.BaseActivity;

/**
 * Shown instead of the home map while the account is new, onboarding or banned; "check again" goes back through the
 * start screen, whose home map asks the server for the account status again.
 */
public class WaitingForApproval extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_for_approval);
        findViewById(R.id.btn_check_again).setOnClickListener(v -> {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        });
    }
}
