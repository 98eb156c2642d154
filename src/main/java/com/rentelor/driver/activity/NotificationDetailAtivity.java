package com.rentelor.driver.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rentelor.driver.R;
import com.rentelor.driver.ui.base.BaseActivity;

/**
 * One notification in full: its "title" and "desc" extras, from the notifications list or a push message.
 */
public class NotificationDetailAtivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtDescription)).setText(getIntent().getStringExtra("desc"));
        findViewById(R.id.backArrow).setOnClickListener(view -> onBackPressed());
    }
}
