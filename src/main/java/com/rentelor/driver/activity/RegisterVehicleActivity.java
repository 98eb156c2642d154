/*
 * Collects a new driver's vehicle details and signs the driver up in two chained server calls.
 * Name, mobile, country code, email and referral code arrive as intent extras, and the city comes
 * from a Places autocomplete screen. Choosing a city fetches the vehicle types offered there and
 * shows them as a selectable grid, whose choice is kept in selectedVehicle. Pressing next
 * validates the form, posts the driver, saves the returned id, then posts the vehicle with that
 * id. On success it opens UploadDocumentsActivity as a fresh task.
 */
package com.rentelor.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.adapter.RegisterServiceTypeAdapter;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.RegVehicleTypeModel;
import com.rentelor.driver.pojo.PojoVehicleType;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterVehicleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initViews, so getToken and the toasts can only run after initViews.
     */
    Context context;
    /**
     * Starts empty and is replaced by the server's list in getVehicleTypes; the grid's click
     * handler reads ids from it by position.
     */
    ArrayList<PojoVehicleType> pojoVehicleTypes;
    EditText edtNo, edtMake, edtModel, edtColor, edtYear, edtCity;
    TextView txtTerms, txtNoVehicles;
    CheckBox chkTerms;
    RecyclerView recyclerVehicleType;
    RegisterServiceTypeAdapter registerServiceTypeAdapter;
    FloatingActionButton nextIcon;
    CustomDialog customDialog;
    String device_token, device_UDID;
    /**
     * Id of the chosen vehicle type, or "" when none is chosen; isValid rejects "", and both
     * register calls send it as vehicle_type_id.
     */
    String selectedVehicle = "";
    LinearLayout linearSelectVehicleType;
    /**
     * email and referralCode start as "", but getBundleDetails overwrites them with whatever the
     * extras hold, which is null for a missing key.
     */
    String name, mobile, ccp, email = "", referralCode = "";
    /**
     * Both are set only by a successful place pick; cityLatLng has the form "lat,lng" and both are
     * sent to the vehicle type and register endpoints.
     */
    String cityLatLng, cityName;
    ImageView backArrow;
    String TAG = "RegisterVehicle";
    Utilities utils = new Utilities();
    /**
     * Request code for the autocomplete screen, matched again in onActivityResult.
     */
    private static final int PLACE_AUTOCOMPLETE_HOME_TOWN = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before getToken, because it assigns the context that getToken passes
        // to SharedHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_vehicle);
        initViews();
        getToken();
        getBundleDetails();
    }

    /**
     * Copies the signup details from the previous screen into fields that registerDriver later
     * sends; with no extras the fields keep their defaults.
     */
    private void getBundleDetails() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            mobile = bundle.getString("mobile");
            ccp = bundle.getString("ccp");
            email = bundle.getString("email");
            referralCode = bundle.getString("refer_by");
        }
    }

    /**
     * Binds the form views and routes the city field, back arrow and next button to onClick. The
     * vehicle type section stays hidden until a city's types have loaded. The progress dialog is
     * made non-cancelable so the user cannot dismiss it while a request is running.
     */
    private void initViews() {
        edtColor = findViewById(R.id.edtColor);
        edtNo = findViewById(R.id.edtNo);
        edtMake = findViewById(R.id.edtMake);
        edtModel = findViewById(R.id.edtModel);
        edtYear = findViewById(R.id.edtYear);
        txtTerms = findViewById(R.id.txtTerms);
        chkTerms = findViewById(R.id.chkTerms);
        recyclerVehicleType = findViewById(R.id.recyclerVehicleType);
        backArrow = findViewById(R.id.backArrow);
        linearSelectVehicleType = findViewById(R.id.linearSelectVehicleType);
        txtNoVehicles = findViewById(R.id.txtNoVehicles);
        nextIcon = findViewById(R.id.nextIcon);
        edtCity = findViewById(R.id.edtCity);
        linearSelectVehicleType.setVisibility(View.GONE);
        edtCity.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        pojoVehicleTypes = new ArrayList<>();
        context = this;
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);
        prepareTerms();
    }

    /**
     * Turns the terms sentence into a tappable link covering character 35 through the end of the
     * string resource. The resource text must be at least 35 characters long, or setSpan throws.
     */
    void prepareTerms() {
        String s1 = getResources().getString(R.string.by_signing_up_you_are_agree_to_our_terms_and_conditions);
        SpannableString ss = new SpannableString(s1);
        ClickableSpan termSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Toast.makeText(context, "Terms & conditions", Toast.LENGTH_SHORT).show();
            }
        };
        ss.setSpan(termSpan, 35, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 35, s1.length(), 0);
        ss.setSpan(new UnderlineSpan(), 35, s1.length(), 0);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setText(ss, TextView.BufferType.SPANNABLE);
        txtTerms.setSelected(true);
    }

    /**
     * Loads the push token and device id that registerDriver sends as device_token and device_id.
     * A token already saved under "device_token" is reused. Otherwise a new one is requested from
     * FirebaseInstanceId and stored.
     */
    public void getToken() {
        try {
            if (SharedHelper.getKey(context, "device_token").equals("") || SharedHelper.getKey(context, "device_token") == null) {
                // A token not issued yet (null) is kept and sent as "", so the next start asks
                // for it again.
                device_token = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");
                SharedHelper.putKey(context, "device_token", device_token);
                Utilities.print(TAG, "Failed to complete token refresh: " + device_token);
            } else {
                //get received token
                device_token = SharedHelper.getKey(context, "device_token");
                Utilities.print(TAG, "GCM Registration Token: " + device_token);
            }
        } catch (Exception e) {
            // Any exception while reading or storing the token leaves this fixed text as the value
            // sent to the server.
            device_token = "COULD NOT GET FCM TOKEN";
            Utilities.print(TAG, "Failed to complete token refresh");
        }

        try {
            // ANDROID_ID is used as the device identifier; a failure leaves the fixed text below
            // in its place.
            device_UDID = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            Utilities.print(TAG, "Device UDID:" + device_UDID);
        } catch (Exception e) {
            device_UDID = "COULD NOT GET UDID";
            e.printStackTrace();
            Utilities.print(TAG, "Failed to complete device UDID");
        }
    }

    /**
     * Asks the server for the vehicle types available in the picked city and binds them to the
     * grid. The dialog opened here is closed in both the success and the error callback.
     */
    private void getVehicleTypes() {
        if (customDialog != null)
            customDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city_name", cityName);
            jsonObject.put("city_latlng", cityLatLng);
            Utilities.print("getVehicleTypes", "" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to the shared base URL.
        String requestUrl = AccessDetails.serviceurl + "/api/user/vehicletypes";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                response -> {
                    try {
                        if (customDialog != null && customDialog.isShowing())
                            Utilities.closeDialog(customDialog);
                        RegVehicleTypeModel regVehicleTypeModel = new Gson().fromJson(response.toString(), RegVehicleTypeModel.class);
                        // A parsed model with a null list is treated the same as no vehicles. That
                        // branch hides the grid and clears selectedVehicle so the form cannot be
                        // submitted with a type from a previous city.
                        if (regVehicleTypeModel != null && regVehicleTypeModel.getVehicleTypes() != null) {
                            pojoVehicleTypes = regVehicleTypeModel.getVehicleTypes();
                            //Bind vehicleTypes
                            prepareVehicleTypes();
                            txtNoVehicles.setVisibility(View.GONE);
                        } else {
                            //show you dont have vehicles
                            linearSelectVehicleType.setVisibility(View.GONE);
                            txtNoVehicles.setVisibility(View.VISIBLE);
                            selectedVehicle = "";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (customDialog != null && customDialog.isShowing())
                        Utilities.closeDialog(customDialog);
                    NetworkResponse networkResponse = error.networkResponse;
                    // When the server sent a body, its "error" field is shown; a body that is not
                    // JSON shows the generic message instead.
                    if (networkResponse != null && networkResponse.data != null) {
                        Utilities.print("MyTestError1", "" + networkResponse.statusCode);
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(networkResponse.data));
                            Utilities.print("ErrorInRegisterAPI", "" + jsonObject1.toString());
                            displayMessage(jsonObject1.optString("error"));
                        } catch (Exception e) {
                            //json exception
                            displayMessage(getString(R.string.something_went_wrong));
                        }

                    } else {
                        // Errors without a body are told apart only by type; any other kind with
                        // no body closes the dialog and shows nothing.
                        if (error instanceof NoConnectionError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));

                        } else if (error instanceof NetworkError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));

                        } else if (error instanceof TimeoutError) {
                            displayMessage(getString(R.string.oops_api_time_out_error));
                        }
                    }
                });
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void displayMessage(String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a three-column grid each time types load, passing the current selectedVehicle to the
     * adapter. A tap stores the tapped type's id and passes it to notifyDataChanged, so the
     * adapter is given the new selection.
     */
    private void prepareVehicleTypes() {
        recyclerVehicleType.setLayoutManager(new GridLayoutManager(this, 3));
        registerServiceTypeAdapter = new RegisterServiceTypeAdapter(getApplicationContext(), pojoVehicleTypes,
                selectedVehicle, position -> {
            selectedVehicle = pojoVehicleTypes.get(position).getId();
            registerServiceTypeAdapter.notifyDataChanged(selectedVehicle);
        });
        recyclerVehicleType.setAdapter(registerServiceTypeAdapter);
        linearSelectVehicleType.setVisibility(View.VISIBLE);
    }

    /**
     * Initializes Places with the app's key on every call, then opens the full-screen
     * autocomplete. It asks only for ID, NAME and LAT_LNG; onActivityResult uses the name and
     * coordinates.
     */
    private void openPlacePicker() {
        Places.initialize(getApplicationContext(),
                getResources().getString(R.string.api_key));
        try {
            // Set the fields to specify which types of place data to return.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_HOME_TOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the autocomplete's request code is handled; a cancelled pick changes nothing.
        if (requestCode == PLACE_AUTOCOMPLETE_HOME_TOWN) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                cityName = place.getName();
                // With no coordinates, cityName is still stored, but the field text is not updated
                // and no vehicle types are fetched. Example: latitude 12.5 and longitude 77.25
                // give cityLatLng "12.5,77.25".
                if (place.getLatLng() != null) {
                    cityLatLng = place.getLatLng().latitude + "," + place.getLatLng().longitude;
                    edtCity.setText(cityName);
                    // Each new city triggers a fresh vehicle type request, replacing the grid.
                    getVehicleTypes();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error is only logged; the user sees no message.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submission starts the chain registerDriver, then registerVehicle, only after the
            // whole form passes validation.
            case R.id.nextIcon:
                if (isValid()) {
                    registerDriver();
                }
                break;
            case R.id.backArrow:
                // finish is called after onBackPressed, so the activity is closed even if the back
                // handling would keep it.
                onBackPressed();
                finish();
                break;
            case R.id.edtCity:
                openPlacePicker();
                break;
        }
    }

    /**
     * Checks every field without stopping at the first empty one, so the year error is set even
     * when other fields are blank. The all-fields toast takes priority. The terms checkbox is
     * checked only once everything is filled, so at most one toast is shown.
     */
    private boolean isValid() {
        boolean isAllFilled = true;

        // The city field is filled only through a place pick, so a non-empty value means cityName
        // has been set too.
        if (edtCity.getText().toString().isEmpty())
            isAllFilled = false;
        if (selectedVehicle.isEmpty())
            isAllFilled = false;
        if (edtNo.getText().toString().isEmpty())
            isAllFilled = false;
        if (edtMake.getText().toString().isEmpty())
            isAllFilled = false;
        if (edtModel.getText().toString().isEmpty())
            isAllFilled = false;
        if (edtColor.getText().toString().isEmpty())
            isAllFilled = false;
        if (edtYear.getText().toString().isEmpty()) {
            isAllFilled = false;
        } else {
            // Only length is checked: "199" is rejected with a field error, while "19999" or
            // "abcd" pass.
            if (edtYear.getText().toString().length() < 4) {
                edtYear.setError(getString(R.string.enter_valid_year));
                isAllFilled = false;
            }
        }
        if (!isAllFilled) {
            Toast.makeText(context, getString(R.string.all_fields_mandatory), Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (!chkTerms.isChecked()) {
                Toast.makeText(context, getString(R.string.accept_terms), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Posts the driver's personal, device and city details. A response carrying "id" has it saved
     * under "id" before registerVehicle runs. registerVehicle is called on any successful
     * response, even one without "id". In that case it reads whatever id was stored earlier.
     */
    private void registerDriver() {
        if (customDialog != null)
            customDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "android");
            jsonObject.put("device_id", device_UDID);
            jsonObject.put("device_token", device_token);
            jsonObject.put("first_name", name);
            jsonObject.put("email", email);
            jsonObject.put("refer_by", referralCode);
            jsonObject.put("city", cityName);
            jsonObject.put("city_latlng", cityLatLng);
            jsonObject.put("vehicle_type_id", selectedVehicle);
            jsonObject.put("mobile", mobile);
            jsonObject.put("ccp", ccp);
            Utilities.print("registerDriver", "" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestUrl = AccessDetails.serviceurl + "/api/provider/register";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                response -> {
                    try {
                        if (customDialog != null && customDialog.isShowing())
                            Utilities.closeDialog(customDialog);
                        // registerVehicle reads this key back from SharedHelper to send as
                        // driver_id.
                        if (response.has("id")) {
                            String id = response.getString("id");
                            SharedHelper.putKey(context, "id", id);
                        }
                        registerVehicle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (customDialog != null && customDialog.isShowing())
                        Utilities.closeDialog(customDialog);
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        Utilities.print("MyTestError1", "" + networkResponse.statusCode);
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(networkResponse.data));
                            Utilities.print("ErrorInRegisterAPI", "" + jsonObject1.toString());
                            // For 400, 405 and 500 the body's "error" field is shown. optString
                            // returns "" for a missing key, so the toast can be empty.
                            if (networkResponse.statusCode == 400 || networkResponse.statusCode == 405 || networkResponse.statusCode == 500) {
                                try {
                                    displayMessage(jsonObject1.optString("error"));
                                } catch (Exception e) {
                                    //json exception
                                    displayMessage(getString(R.string.something_went_wrong));
                                }
                            } else if (networkResponse.statusCode == 401) {
                                try {
                                    // A 401 whose message is "invalid_token" in any letter case is
                                    // suppressed; any other message is shown as is.
                                    if (!jsonObject1.optString("message").equalsIgnoreCase("invalid_token"))
                                        displayMessage(jsonObject1.optString("message"));
                                } catch (Exception e) {
                                    displayMessage(getString(R.string.something_went_wrong));
                                }
                            } else if (networkResponse.statusCode == 422) {
                                // For 422 the trimmed body is compared by prefix with the
                                // duplicate email text; other 422 texts show the generic message,
                                // and an empty one shows "please try again".
                                String json = BaseApp.trimMessage(new String(networkResponse.data));
                                if (json != null && !json.isEmpty()) {
                                    if (json.startsWith("The email has already been taken")) {
                                        displayMessage(getString(R.string.email_exist));
                                    } else {
                                        //displaying the error as toast
                                        displayMessage(getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    displayMessage(getString(R.string.please_try_again));
                                }
                            } else {
                                // Status codes not listed above, such as 403 or 404, fall through
                                // to "please try again".
                                displayMessage(getString(R.string.please_try_again));
                            }
                        } catch (Exception e) {
                            displayMessage(getString(R.string.something_went_wrong));
                        }

                    } else {
                        if (error instanceof NoConnectionError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));

                        } else if (error instanceof NetworkError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));

                        } else if (error instanceof TimeoutError) {
                            displayMessage(getString(R.string.oops_api_time_out_error));
                        }
                    }
                });
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the vehicle form fields together with the driver id saved by registerDriver and the
     * chosen type. vehicle_id is sent empty. A success opens the document upload screen, passing
     * the returned vehicle_id.
     */
    private void registerVehicle() {
        if (customDialog != null)
            customDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vehicle_no", edtNo.getText().toString());
            jsonObject.put("vehicle_make", edtMake.getText().toString());
            jsonObject.put("vehicle_model", edtModel.getText().toString());
            jsonObject.put("vehicle_color", edtColor.getText().toString());
            jsonObject.put("vehicle_year", edtYear.getText().toString());
            jsonObject.put("driver_id", SharedHelper.getKey(context, "id"));
            jsonObject.put("vehicle_type_id", selectedVehicle);
            jsonObject.put("vehicle_id", "");
            Utilities.print("registerDriver", "" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        String requestUrl = AccessDetails.serviceurl + "/api/provider/registerVehicle";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                response -> {
                    try {
                        if (customDialog != null && customDialog.isShowing())
                            Utilities.closeDialog(customDialog);
                        Intent registerSuccessIntent = new Intent(context, UploadDocumentsActivity.class);
                        // getString throws if the response lacks "vehicle_id"; the catch only logs
                        // it, so the dialog is closed and the user stays on this screen.
                        registerSuccessIntent.putExtra("vehicle_id", response.getString("vehicle_id"));
                        // NEW_TASK together with CLEAR_TASK removes this activity and the earlier
                        // signup screens, so back from the upload screen cannot return to the
                        // form.
                        registerSuccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(registerSuccessIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (customDialog != null && customDialog.isShowing())
                        Utilities.closeDialog(customDialog);
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        Utilities.print("MyTestError1", "" + networkResponse.statusCode);
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(networkResponse.data));
                            Utilities.print("ErrorInRegisterAPI", "" + jsonObject1.toString());
                            // Error handling matches registerDriver's handler for responses with a
                            // body.
                            if (networkResponse.statusCode == 400 || networkResponse.statusCode == 405 || networkResponse.statusCode == 500) {
                                try {
                                    displayMessage(jsonObject1.optString("error"));
                                } catch (Exception e) {
                                    //json exception
                                    displayMessage(getString(R.string.something_went_wrong));
                                }
                            } else if (networkResponse.statusCode == 401) {
                                try {
                                    if (!jsonObject1.optString("message").equalsIgnoreCase("invalid_token"))
                                        displayMessage(jsonObject1.optString("message"));
                                } catch (Exception e) {
                                    displayMessage(getString(R.string.something_went_wrong));
                                }
                            } else if (networkResponse.statusCode == 422) {
                                String json = BaseApp.trimMessage(new String(networkResponse.data));
                                if (json != null && !json.isEmpty()) {
                                    if (json.startsWith("The email has already been taken")) {
                                        displayMessage(getString(R.string.email_exist));
                                    } else {
                                        //displaying the error as toast
                                        displayMessage(getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    displayMessage(getString(R.string.please_try_again));
                                }
                            } else {
                                displayMessage(getString(R.string.please_try_again));
                            }
                        } catch (Exception e) {
                            displayMessage(getString(R.string.something_went_wrong));
                        }
                    } else {
                        if (error instanceof NoConnectionError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));
                        } else if (error instanceof NetworkError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));

                        } else if (error instanceof TimeoutError) {
                            // A timeout here resends the vehicle request by calling this method
                            // again, reopening the dialog and rebuilding the body from the current
                            // fields. Unlike the other two requests, no timeout message is shown,
                            // and each further timeout sends it again.
                            registerVehicle();
                        }
                    }
                });
        // The request is passed to makeLog before the app-wide queue sends it.
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
