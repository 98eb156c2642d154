/*
 * Checks the sign-up fields when Next is tapped and passes them on. Each value is read fresh from
 * its field and trimmed, so a field holding only spaces counts as empty.
 */
package com.rentelor.driver.activity.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.rentelor.driver.R;
import com.rentelor.driver.activity.RegisterVehicleActivity;
import com.rentelor.driver.ui.base.BaseActivity;

/**
 * First sign-up step, opened from ActivityEmail: the new driver's name, email and phone, handed on to
 * RegisterVehicleActivity as the extras it reads.
 */
public class ActivitySignUp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            // Referred-by is the one optional field; when empty it is still passed on as an empty
            // string.
            if (text(R.id.edtName).isEmpty() || text(R.id.edtEmail).isEmpty() || text(R.id.edtCcp).isEmpty()
                    || text(R.id.edtMobile).isEmpty()) {
                toast(getString(R.string.all_fields_mandatory));
                return;
            }
            Intent intent = new Intent(this, RegisterVehicleActivity.class);
            intent.putExtra("name", text(R.id.edtName));
            intent.putExtra("email", text(R.id.edtEmail));
            intent.putExtra("ccp", text(R.id.edtCcp));
            intent.putExtra("mobile", text(R.id.edtMobile));
            intent.putExtra("refer_by", text(R.id.edtReferBy));
            startActivity(intent);
        });
    }

    /**
     * Casts the view to EditText, so the id must belong to one.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
