package com.rentelor.driver;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.SharedHelper;

/**
 * The launcher: a signed-in driver goes to the home screen, any other to sign-in.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = SharedHelper.getKey(this, "loggedIn").equalsIgnoreCase("true");
        startActivity(new Intent(this, loggedIn ? MainActivity.class : ActivityEmail.class));
        finish();
    }
}
