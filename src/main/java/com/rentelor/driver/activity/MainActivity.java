/*
 * Hosts the home map and a navigation drawer. On first creation the map fragment fills the
 * container. Drawer items either start a separate activity or swap a fragment into that same
 * container on the back stack. The logout item posts a logout call and then wipes stored
 * preferences and returns to sign-in, whatever the server answers. Permission results reach the
 * map only while it is the fragment in the container.
 */
package com.rentelor.driver.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.fragment.SupportFragment;
import com.rentelor.driver.fragment.MapRideFragment;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.ui.wallet.WalletFragment;
import com.rentelor.driver.ui.wallet.WalletHistoryFragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The home screen; its drawer opens every other screen.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static boolean isForceUnlock;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Skipped after recreation because the fragment manager restores the container's fragment
        // itself, and replacing it would throw away that restored fragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MapRideFragment()).commit();
    }

    /** A location grant asked for by requestLocationPermission goes on to the home map. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only while the map is the container's current fragment; with a
        // drawer fragment such as the wallet showing, the grant is not passed on. Only the first
        // result is checked, and an empty array, as for a cancelled request, counts as no grant.
        Fragment map = getSupportFragmentManager().findFragmentById(R.id.container);
        if (map instanceof MapRideFragment && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ((MapRideFragment) map).onPermissionsGranted(requestCode);
    }

    /**
     * Opens the drawer from the start edge; drawer is assigned in onCreate, so this needs onCreate
     * to have run.
     */
    public void OpenDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes before any item's action, and true is returned for every item,
        // including ids no case matches, so the tapped item is shown as selected.
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_net_earnings:
                startActivity(new Intent(this, NetEarningsActivity.class));
                break;
            case R.id.nav_notifications:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.nav_summary:
                startActivity(new Intent(this, SummaryDashboardActivity.class));
                break;
            case R.id.nav_wallet:
                openFragment(new WalletFragment());
                break;
            case R.id.nav_wallet_history:
                openFragment(new WalletHistoryFragment());
                break;
            case R.id.nav_subscription:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case R.id.nav_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.nav_support:
                openFragment(new SupportFragment());
                break;
            case R.id.nav_vehicles:
                startActivity(new Intent(this, VehiclesListActivity.class));
                break;
            case R.id.nav_documents:
                // The from extra marks the documents screen as opened from this drawer menu.
                startActivity(new Intent(this, UploadDocumentsActivity.class).putExtra("from", "driver_documents_menu"));
                break;
            case R.id.nav_logout:
                logout();
                break;
        }
        return true;
    }

    /** Shows a drawer screen that is a fragment in the container; back returns to the screen before. */
    private void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    private void logout() {
        // The static flag on LocationPickService is set before the server call, whatever that
        // call's outcome.
        LocationPickService.isLoggedOut = true;
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AccessDetails.serviceurl + URLHelper.LOGOUT,
                new JSONObject(), response -> signOut(), error -> signOut()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // The Authorization value is used exactly as SharedHelper.getAccessToken returns
                // it; no prefix is added here.
                headers.put("Authorization", SharedHelper.getAccessToken(MainActivity.this));
                return headers;
            }
        };
        makeLog(LOGTAG, request);
        BaseApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Runs as a Volley callback on the main thread: it hides the spinner, clears the stored
     * preferences, then opens sign-in on a cleared task.
     */
    private void signOut() {
        hideProgressDialog();
        SharedHelper.clearSharedPreferences(this);
        ActivityEmail.goToSignIn(this);
        finish();
    }
}
