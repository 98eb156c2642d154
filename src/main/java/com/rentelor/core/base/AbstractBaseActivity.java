/*
 * Base activity that gives screens a shared set of helpers: a blocking progress dialog, toast and
 * snackbar messages, a Play Services check, location permission checks and requests, reverse
 * geocoding and a network check. onCreate relaxes the thread policy and then builds the dialog, so
 * showProgressDialog and hideProgressDialog only do anything after super.onCreate has run.
 * Messages go through the CommonUtils singleton, and the network check goes through the
 * ConnectionHelper singleton.
 */
package com.rentelor.core.base;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.rentelor.core.utils.CommonUtils;
import com.rentelor.core.utils.ConnectionHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public abstract class AbstractBaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and shared by the show and hide methods; it stays null before onCreate,
     * which is why both methods check for null.
     */
    CustomDialog customDialog;
    /**
     * Passed to requestPermissions by requestLocationPermission, so the permission result callback
     * receives this code for the fine and coarse location request.
     */
    public static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code in onCreate, so main-thread disk and network calls later
        // in the screen are not flagged by StrictMode on this thread.
        enableStrictMode();
        initProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initProgressDialog() {
        customDialog = new CustomDialog(this);
        // With cancel turned off, back presses and outside touches cannot close the dialog, so
        // only hideProgressDialog closes it.
        customDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        if (customDialog != null) {
            customDialog.show();
        }
    }

    public void hideProgressDialog() {
        // The isShowing check means calling hide when nothing is shown does nothing.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * Sets a thread policy that permits all operations
     */
    public void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
    }


    public void toast(String msg) {
        CommonUtils.getInstance().showToast(this, msg);
    }

    public void showSnackBar(String message) {
        try {
            // Snackbar needs a view to find its parent layout, so the focused view is used as the
            // anchor. With no focused view, or if make throws, the message falls back to a toast.
            if (getCurrentFocus() != null) {
                Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            } else toast(message);
        } catch (Exception e) {
            e.printStackTrace();
            toast(message);
        }
    }

    //Request code for the Google Play Services error dialog
    public static final int PLAY_SERVICES_REQUEST = 1000;

    /**
     * Returns true only on SUCCESS. A resolvable error shows the Google dialog under
     * PLAY_SERVICES_REQUEST, and any other error closes the activity. Both of those cases return
     * false.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_REQUEST).show();
            } else {
                toast("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * method prints the hash key of the app signatures
     */
    public void printHashKey() {
        try {
            // Each signing certificate is hashed with SHA-1 and logged as Base64. A missing
            // package or algorithm is logged as an error instead of being thrown.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("KeyHash:", e.getMessage());
        }
    }

    public boolean hasNetworkConnection() {
        return ConnectionHelper.getInstance().isConnectingToInternet(this);
    }

    /*
     * method to enable full screen
     */
    public void enableSystemFullScreen() {
        // Below API 21 this does nothing. The flags let content lay out behind the status bar, but
        // they do not hide the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public Address getGecodeAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this);
        Address address = null;
        try {
            // Asks for at most one match. The method returns that match, or null when the list is
            // empty or the lookup throws, because every exception is swallowed.
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0);
            }
        } catch (Exception ignored) {
        }
        return address;
    }

    public boolean isPermissionGranted(String permission) {
        return (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasLocationPermission() {
        // Both fine and coarse location must be granted; if only one is granted, this returns
        // false.
        return (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public void requestLocationPermission() {
        // The snackbar stays until dismissed and is anchored to the content root, and the system
        // permission dialog opens only when the user taps ENABLE.
        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to start service",
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("ENABLE",
                        v -> ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                }, ASK_MULTIPLE_PERMISSION_REQUEST_CODE)).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean shouldRefreshToken(int status) {
        // Only status 401 returns true. For example, 403 or 500 returns false.
        if (status == 401) {
            return true;
        } else {
            return false;
        }
    }

}
