/*
 * Lists the driver's vehicles from the server, opens NewVehicleActivity to add or edit one, and
 * posts a change of current vehicle. The list field is replaced on each load and handed to the
 * adapter, so positions given back through OnClickInterface index into that same list. A
 * successful edit or change of current vehicle sets RESULT_OK for the opener, and an edit also
 * reloads the list. All requests share one header builder and one error handler.
 */
package com.rentelor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.adapter.VehicleListAdapter;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.VehiclesModel;
import com.rentelor.driver.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The driver's vehicles. A row opens NewVehicleActivity to edit it, "mark as active" makes it the current vehicle, the
 * add button opens NewVehicleActivity for a new one. Answers RESULT_OK once a vehicle or the current one changed, so the
 * map refreshes the vehicle's approval state.
 */
public class VehiclesListActivity extends BaseActivity implements VehicleListAdapter.OnClickInterface {

    /**
     * Request code shared by the add and edit launches, so either one coming back OK triggers the
     * same reload.
     */
    private static final int EDIT_VEHICLE_CODE = 30;

    /**
     * Starts empty so the adapter has a list before the first load; getVehicles swaps in a new
     * list rather than filling this one.
     */
    private ArrayList<VehiclesModel> vehiclesModels = new ArrayList<>();
    private VehicleListAdapter vehicleListAdapter;
    private TextView txtNoVehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicles_list);
        txtNoVehicles = findViewById(R.id.txtNoVehicles);
        RecyclerView recyclerVehicles = findViewById(R.id.recyclerVehicles);
        recyclerVehicles.setLayoutManager(new LinearLayoutManager(this));
        vehicleListAdapter = new VehicleListAdapter(this, vehiclesModels, this);
        recyclerVehicles.setAdapter(vehicleListAdapter);
        findViewById(R.id.fabAddVehicle).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewVehicleActivity.class), EDIT_VEHICLE_CODE));
        getVehicles();
    }

    private void getVehicles() {
        showProgressDialog();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                AccessDetails.serviceurl + URLHelper.GET_DRIVER_VEHICLES, null, response -> {
            hideProgressDialog();
            // Gson maps the JSON array straight to VehiclesModel objects; the TypeToken keeps the
            // element type that erasure would otherwise drop.
            vehiclesModels = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<VehiclesModel>>() {
            }.getType());
            vehicleListAdapter.notifyDatasChanged(vehiclesModels);
            txtNoVehicles.setVisibility(vehiclesModels.isEmpty() ? View.VISIBLE : View.GONE);
        }, this::displayError) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        makeLog(LOGTAG, request);
        BaseApp.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(int pos) {
        Intent intent = new Intent(this, NewVehicleActivity.class);
        // The whole model goes as an extra, so VehiclesModel has to be Parcelable or Serializable
        // for putExtra to accept it.
        intent.putExtra("vehicle", vehiclesModels.get(pos));
        startActivityForResult(intent, EDIT_VEHICLE_CODE);
    }

    @Override
    public void markAsActive(int pos) {
        JSONObject body = new JSONObject();
        try {
            body.put("vehicle_id", vehiclesModels.get(pos).getId());
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked rather than shown to the driver.
            throw new IllegalStateException(e);
        }
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + URLHelper.CHANGE_VEHICLE, body, response -> {
            hideProgressDialog();
            // The server's answer, not the tapped row, decides which vehicle id and status are
            // stored as current; missing keys are stored as empty strings.
            SharedHelper.putKey(this, "current_vehicle_id", response.optString("current_vehicle_id"));
            SharedHelper.putKey(this, "current_vehicle_status", response.optString("current_vehicle_status"));
            // The list itself is unchanged; it is passed back only to make the adapter redraw its
            // rows.
            vehicleListAdapter.notifyDatasChanged(vehiclesModels);
            // RESULT_OK stays set even if the driver then leaves with back, so the opener learns
            // that the current vehicle changed.
            setResult(RESULT_OK);
        }, this::displayError) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        makeLog(LOGTAG, request);
        BaseApp.getInstance().addToRequestQueue(request);
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        // The token is read raw from the access_token key and given the Bearer prefix here, e.g.
        // abc becomes "Bearer abc".
        headers.put("Authorization", "Bearer " + SharedHelper.getKey(this, "access_token"));
        return headers;
    }

    private void displayError(VolleyError error) {
        hideProgressDialog();
        // No network response means no HTTP reply arrived. A 401 marks the driver signed out and
        // opens sign-in on a cleared task. Any other status shows the body's error field, or a
        // generic message when the body is not JSON or lacks that field.
        if (error.networkResponse == null) {
            toast(getString(R.string.oops_connect_your_internet));
        } else if (error.networkResponse.statusCode == 401) {
            SharedHelper.putKey(this, "loggedIn", getString(R.string.False));
            ActivityEmail.goToSignIn(this);
            finish();
        } else {
            try {
                toast(new JSONObject(new String(error.networkResponse.data)).getString("error"));
            } catch (JSONException e) {
                toast(getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_VEHICLE_CODE && resultCode == RESULT_OK) {
            // Passes the edit screen's success on to this screen's opener before reloading the
            // list.
            setResult(RESULT_OK);
            getVehicles();
        }
    }
}
