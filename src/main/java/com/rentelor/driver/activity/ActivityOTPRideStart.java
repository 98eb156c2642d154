package com.rentelor.driver.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.rentelor.driver.R;
import com.rentelor.driver.ui.base.BaseActivity;

/**
 * Asks for the ride code the rider was given; answers RESULT_OK only when it equals the extra "otp", so the ride starts.
 */
public class ActivityOTPRideStart extends BaseActivity {

    private EditText otpEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_ride_start);
        otpEt = findViewById(R.id.otp);
        findViewById(R.id.btn_start_ride).setOnClickListener(v -> checkOtp());
    }

    private void checkOtp() {
        String otp = getIntent().getStringExtra("otp");
        if (otp != null && !otp.isEmpty() && otp.equals(otpEt.getText().toString().trim())) {
            setResult(RESULT_OK);
            finish();
        } else {
            otpEt.setError(getString(R.string.wrong_otp));
        }
    }
}
