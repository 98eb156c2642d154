/*
 * Base class for the driver activities. onCreate builds apiInterface from the core Retrofit
 * client, so a subclass can use it only after calling super.onCreate. The class also supplies a
 * debug logger and permission checks.
 */
package com.rentelor.driver.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.rentelor.core.base.AbstractBaseActivity;
import com.rentelor.driver.retrofit.ApiInterface;
import com.rentelor.driver.retrofit.RetrofitClient;

public class BaseActivity extends AbstractBaseActivity {

    /**
     * Holds the runtime class's simple name, so each subclass logs under its own tag.
     */
    protected String LOGTAG = getClass().getSimpleName();
    public ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = RetrofitClient.getMainClient(this).create(ApiInterface.class);
    }

    /** Logs a Volley or OkHttp request before it goes out. */
    public void makeLog(String tag, Object request) {
        // String.valueOf turns a null request into the text "null" instead of throwing.
        Log.d(tag, String.valueOf(request));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted. With no permissions passed, the loop
        // never runs and the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when this activity holds every one of the permissions. */
    public boolean hasPermissions(String[] permissions) {
        return hasPermissions(this, permissions);
    }
}
