/*
 * Collects a driver's vehicle details and document photos, then creates or updates that vehicle on
 * the server. onCreate binds the views, reads the device token and ID, and fills the form when a
 * serialized vehicle arrives in the intent extras (edit mode). It then loads the selectable
 * vehicle types for the stored city into a grid. Tapping a document image opens a crop picker once
 * the camera and storage permissions are granted, and the cropped file path is kept per document
 * type. Submitting validates the form, posts the vehicle, uploads each newly picked document one
 * at a time, then refreshes the driver profile into shared preferences and finishes with
 * RESULT_OK.
 */
package com.rentelor.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.adapter.RegisterServiceTypeAdapter;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.RegVehicleTypeModel;
import com.rentelor.driver.models.VehiclesModel;
import com.rentelor.driver.pojo.PojoVehicleType;
import com.rentelor.driver.retrofit.ApiInterface;
import com.rentelor.driver.retrofit.RetrofitClient;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * One screen serves both new and existing vehicles: the vehicle id, the selected type and the
 * per-document flags decide what is sent and what is uploaded.
 */
public class NewVehicleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the chosen vehicle type; empty means nothing is chosen, which isValid rejects. It is
     * handed to the adapter so the chosen tile is marked, and it is replaced on each tap in the
     * grid.
     */
    String selectedVehicle = "";
    RecyclerView recyclerVehicleType;
    ImageView backArrow;
    LinearLayout linearSelectVehicleType;
    ArrayList<PojoVehicleType> pojoVehicleTypes;
    Context context;
    CustomDialog customDialog;
    String device_token, device_UDID;
    TextView txtNoVehicles;
    String TAG = "NewVehicle";
    RegisterServiceTypeAdapter registerServiceTypeAdapter;
    EditText edtNo, edtMake, edtModel, edtYear, edtColor, edtCity;
    Utilities utils = new Utilities();
    String cityName;
    String cityLatLng;
    /**
     * Set by onClick just before the cropper opens and read back in onActivityResult to decide
     * which document the cropped file belongs to, using the ids 5, 6 and 8.
     */
    String pick_image_type = "";
    /**
     * Local file paths of the cropped RC, vehicle photo and insurance images; each stays empty
     * until a crop for that document finishes.
     */
    String strRc = "";
    String strCar = "";
    String strCarInsurance = "";
    ImageView imgRc, imgCar, imgCarInsurance;
    FloatingActionButton nextIcon;
    RelativeLayout rlCarPhoto, rlRc;
    LinearLayout lrCarInsurance;
    /**
     * True when a document need not be uploaded: the server already has it (set in
     * getBundleDetails), or insurance was left out (set in isValid). A new crop resets the
     * matching flag to false so that file is uploaded after registration.
     */
    boolean isCarPhotoUpdated, isRcUpdated, isCarInsuranceUpdated;
    EditText edtInsuranceExpiresAt;
    boolean isNew = true;
    VehiclesModel vehiclesModel;
    /**
     * Empty for a new vehicle and sent as such to registerVehicle; after registration it holds the
     * id the server returns, which every document upload then carries.
     */
    String vehicleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the other two steps: it assigns context, which getToken reads,
        // and the views that getBundleDetails fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vehicle);
        initViews();
        getToken();
        getBundleDetails();
    }

    /**
     * The cropped result comes back to onActivityResult under the cropper's own request code, not
     * through a callback here.
     */
    private void pickImage() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    /**
     * In edit mode the vehicle is copied into the form and its existing images are shown; in both
     * modes the method ends by loading the vehicle types.
     */
    private void getBundleDetails() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            vehiclesModel = (VehiclesModel) args.getSerializable("vehicle");
            if (vehiclesModel != null) {
                isNew = false;
                vehicleId = vehiclesModel.getId();
                // Setting the selection before getVehicleTypes runs lets the adapter built later
                // mark the vehicle's current type.
                selectedVehicle = vehiclesModel.getVehicle_type_id();
                edtColor.setText(vehiclesModel.getColor());
                edtMake.setText(vehiclesModel.getMake());
                edtModel.setText(vehiclesModel.getModel());
                edtNo.setText(vehiclesModel.getNo_plate());
                edtYear.setText(vehiclesModel.getYear());


                // The stored expiry is converted to day-month-year for display, but the field is
                // then hidden; it becomes visible again only when a new insurance image is
                // cropped.
                if (Utilities.isValidString(vehiclesModel.getInsurance_expiry())) {
                    edtInsuranceExpiresAt.setText(Utilities.convertDateFormatDMY(vehiclesModel.getInsurance_expiry()));
                    edtInsuranceExpiresAt.setVisibility(View.GONE);
                }

                // Marking the photo as already on the server lets isValid pass without a new pick
                // and keeps registerVehicle from uploading it again. Both caches are skipped so a
                // replaced image on the server is not shown from a stale copy.
                if (Utilities.isValidString(vehiclesModel.getVehicle_image())) {
                    isCarPhotoUpdated = true;
                    Picasso.get().load(AccessDetails.serviceurl + vehiclesModel.getVehicle_image())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(imgCar);
                }
                if (Utilities.isValidString(vehiclesModel.getInsurance_image())) {
                    isCarInsuranceUpdated = true;
                    Picasso.get().load(AccessDetails.serviceurl + vehiclesModel.getInsurance_image())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(imgCarInsurance);
                }
                if (Utilities.isValidString(vehiclesModel.getRc_image())) {
                    isRcUpdated = true;
                    Picasso.get().load(AccessDetails.serviceurl + vehiclesModel.getRc_image())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(imgRc);
                }
            }
        }

        // Runs after the bundle is read so the type list is built with any existing selection.
        getVehicleTypes();
    }

    private void initViews() {
        imgRc = findViewById(R.id.imgRc);
        imgCar = findViewById(R.id.imgCar);
        imgCarInsurance = findViewById(R.id.imgCarInsurance);


        rlCarPhoto = findViewById(R.id.rlCarPhoto);
        rlRc = findViewById(R.id.rlRc);
        lrCarInsurance = findViewById(R.id.lrCarInsurance);

        edtInsuranceExpiresAt = findViewById(R.id.edtInsuranceExpiresAt);

        edtColor = findViewById(R.id.edtColor);
        edtNo = findViewById(R.id.edtNo);
        edtMake = findViewById(R.id.edtMake);
        edtModel = findViewById(R.id.edtModel);
        edtYear = findViewById(R.id.edtYear);

        recyclerVehicleType = findViewById(R.id.recyclerVehicleType);
        backArrow = findViewById(R.id.backArrow);
        linearSelectVehicleType = findViewById(R.id.linearSelectVehicleType);
        txtNoVehicles = findViewById(R.id.txtNoVehicles);
        nextIcon = findViewById(R.id.nextIcon);

        edtCity = findViewById(R.id.edtCity);
        // The type section stays hidden until prepareVehicleTypes has a list to show.
        linearSelectVehicleType.setVisibility(View.GONE);
        backArrow.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        edtInsuranceExpiresAt.setOnClickListener(this);
        imgCar.setOnClickListener(this);
        imgCarInsurance.setOnClickListener(this);
        imgRc.setOnClickListener(this);
        pojoVehicleTypes = new ArrayList<>();
        context = this;
        // The dialog is shown during every request and cannot be dismissed by the user, so it
        // closes only through the response and error handlers.
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);

    }

    public void getToken() {
        try {
            // A stored token is reused. Otherwise a fresh one is fetched from Firebase and saved
            // for next time; one not issued yet (null) is kept as "", so the next start asks again.
            if (!SharedHelper.getKey(context, "device_token").equals("") && SharedHelper.getKey(context, "device_token") != null) {
                device_token = SharedHelper.getKey(context, "device_token");
                Utilities.print(TAG, "GCM Registration Token: " + device_token);
            } else {
                device_token = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");
                SharedHelper.putKey(context, "device_token", device_token);
                Utilities.print(TAG, "Failed to complete token refresh: " + device_token);
            }
        } catch (Exception e) {
            device_token = "COULD NOT GET FCM TOKEN";
            Utilities.print(TAG, "Failed to complete token refresh");
        }

        try {
            // ANDROID_ID is read from the secure settings; a failure leaves a fixed marker text
            // instead of an id.
            device_UDID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            Utilities.print(TAG, "Device UDID:" + device_UDID);
        } catch (Exception e) {
            device_UDID = "COULD NOT GET UDID";
            e.printStackTrace();
            Utilities.print(TAG, "Failed to complete device UDID");
        }
    }

    /**
     * Posts the stored city name and coordinates and fills the type grid from the reply. If either
     * stored value is empty, both are replaced with a fixed fallback pair so the request always
     * carries a matching city and position.
     */
    private void getVehicleTypes() {
        cityName = SharedHelper.getKey(getApplicationContext(), "city");
        cityLatLng = SharedHelper.getKey(getApplicationContext(), "city_latlng");
        if (cityName.isEmpty() || cityLatLng.isEmpty()) {
            cityName = "coimbatore";
            cityLatLng = "11.0168,76.9558";
        }
        if (customDialog != null) {
            customDialog.show();
        }
        final JSONObject obj = new JSONObject();
        try {
            obj.put("city_name", cityName);
            obj.put("city_latlng", cityLatLng);
            Utilities.print("getVehicleTypes", "" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + "/api/user/vehicletypes", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (customDialog != null && customDialog.isShowing()) {
                                Utilities.closeDialog(customDialog);
                            }

                            Gson gson = new Gson();
                            // A reply that parses to no model or to no type list shows the "no
                            // vehicles" text and leaves the grid hidden; otherwise the list
                            // replaces the current one and the grid is rebuilt.
                            RegVehicleTypeModel regVehicleTypeModel = gson.fromJson(response.toString(), RegVehicleTypeModel.class);
                            if (regVehicleTypeModel == null || regVehicleTypeModel.getVehicleTypes() == null) {
                                linearSelectVehicleType.setVisibility(View.GONE);
                                txtNoVehicles.setVisibility(View.VISIBLE);
                            } else {
                                pojoVehicleTypes = regVehicleTypeModel.getVehicleTypes();
                                prepareVehicleTypes();
                                txtNoVehicles.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            if (customDialog != null && customDialog.isShowing()) {
                Utilities.closeDialog(customDialog);
            }
            if (error.networkResponse != null && error.networkResponse.data != null) {
                NetworkResponse networkResponse = error.networkResponse;
                int errorCode = networkResponse.statusCode;
                Utilities.print("MyTestError1", "" + errorCode);
                try {
                    JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                    Utilities.print("ErrorInRegisterAPI", "" + jsonObject.toString());
                    String strMessage = jsonObject.optString("error");
                    displayMessage(strMessage);
                } catch (Exception e) {
                    displayMessage(getString(R.string.something_went_wrong));
                }
            } else if (error instanceof NoConnectionError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof NetworkError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof TimeoutError) {
                displayMessage(getString(R.string.oops_api_time_out_error));
            }
        });
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void displayMessage(String mesage) {
        Toast.makeText(context, mesage, Toast.LENGTH_LONG).show();
    }

    private void prepareVehicleTypes() {
        // Three tiles per row. Each call builds a new adapter from the current list and selection.
        recyclerVehicleType.setLayoutManager(new GridLayoutManager(this, 3));
        registerServiceTypeAdapter = new RegisterServiceTypeAdapter(getApplicationContext(), pojoVehicleTypes, selectedVehicle, new RegisterServiceTypeAdapter.VehiclesSelectListener() {
            @Override
            public void onSelectVehicle(int position) {
                // The tapped position maps back to the list this adapter was built with; the
                // adapter is then told the new id so it can move the highlight.
                selectedVehicle = pojoVehicleTypes.get(position).getId();
                registerServiceTypeAdapter.notifyDataChanged(selectedVehicle);


            }
        });
        recyclerVehicleType.setAdapter(registerServiceTypeAdapter);
        linearSelectVehicleType.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // document type ids: 5 = RC, 6 = insurance, 8 = vehicle photo
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.edtInsuranceExpiresAt:
                showDatePicker();
                break;
            case R.id.imgRc:
                // The document id has to be stored before the picker starts, because the crop
                // result handler only knows which image was tapped through this field.
                pick_image_type = "5";
                pickImageWithPermission();
                break;
            case R.id.imgCar:
                pick_image_type = "8";
                pickImageWithPermission();
                break;
            case R.id.imgCarInsurance:
                pick_image_type = "6";
                pickImageWithPermission();
                break;
            case R.id.nextIcon:
                // Nothing is sent when validation fails; isValid has already shown the reason.
                if (isValid()) {
                    registerVehicle();
                }
                break;
        }
    }

    /**
     * All three permissions are requested together and must all be granted before the picker
     * opens.
     */
    String[] cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the one used by pickImageWithPermission. If the user denies any
        // permission nothing opens, and tapping the image asks again.
        switch (requestCode) {
            case 100:
                if (hasPermissions(cameraPermission)) {
                    pickImage();
                }
                break;
        }
    }

    private void pickImageWithPermission() {
        // Before Android M permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(cameraPermission)) {
                requestPermissions(cameraPermission, 100);
            } else {
                pickImage();
            }
        } else {
            pickImage();
        }
    }

    /**
     * The picker starts on today and cannot go earlier, so a chosen expiry is never in the past.
     */
    private void showDatePicker() {
        Calendar mcurrentDate;
        int mYear;
        int mMonth;
        int mDay;
        mcurrentDate = Calendar.getInstance();
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months count from zero, hence the +1: day 7 of month index 0 becomes
                // "7-1-" plus the year before being reformatted for display.
                edtInsuranceExpiresAt.setText(Utilities.formatDateDMY((selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear)));
            }
        }, mYear, mMonth, mDay);
        mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Every check runs even after one fails, and a single toast shows at the end. The text is the
     * general "all fields mandatory" unless a later check replaced it; an insurance error wins
     * over a year error since it is set last.
     */
    private boolean isValid() {
        String errorMessage = getString(R.string.all_fields_mandatory);
        boolean result = true;
        if (selectedVehicle.isEmpty()) {
            result = false;
        }
        if (edtNo.getText().toString().isEmpty()) {
            result = false;
        }
        if (edtMake.getText().toString().isEmpty()) {
            result = false;
        }
        if (edtModel.getText().toString().isEmpty()) {
            result = false;
        }
        if (edtColor.getText().toString().isEmpty()) {
            result = false;
        }
        if (!edtYear.getText().toString().isEmpty()) {
            // Only the length is checked: "201" fails with an error on the field, while any text
            // of four or more characters passes.
            if (edtYear.getText().toString().length() < 4) {
                errorMessage = getString(R.string.enter_valid_date);
                edtYear.setError(getString(R.string.enter_valid_year));
                result = false;
            }
        } else {
            result = false;
        }
        // RC and vehicle photo are required unless the server already has them from edit mode.
        if (!isRcUpdated) {
            if (strRc.isEmpty()) {
                result = false;
            }
        }
        if (!isCarPhotoUpdated) {
            if (strCar.isEmpty()) {
                result = false;
            }
        }

        // insurance is optional: with neither document nor expiry it is skipped
        if (!isCarInsuranceUpdated) {
            // This sets the skip flag for good: a later insurance crop clears it again. An expiry
            // with no picked file passes both branches and leaves the flag false, so
            // registerVehicle still queues the insurance entry with an empty path and only the
            // expiry is sent.
            if (strCarInsurance.isEmpty() && edtInsuranceExpiresAt.getText().toString().isEmpty()) {
                isCarInsuranceUpdated = true;
            } else if (!strCarInsurance.isEmpty() && !Utilities.isValidDate(edtInsuranceExpiresAt.getText().toString())) {
                errorMessage = getString(R.string.Invalid_Insurance_Expiry);
                edtInsuranceExpiresAt.setError(getString(R.string.Invalid_Insurance_Expiry));
                result = false;
            }
        }

        if (!result) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Posts the form fields; vehicle_id is empty for a new vehicle and the existing id in edit
     * mode. On success, only the documents whose flag is false are uploaded, then the profile is
     * refreshed.
     */
    private void registerVehicle() {
        if (customDialog != null) {
            customDialog.show();
        }
        final JSONObject obj = new JSONObject();
        try {
            obj.put("vehicle_no", edtNo.getText().toString());
            obj.put("vehicle_make", edtMake.getText().toString());
            obj.put("vehicle_model", edtModel.getText().toString());
            obj.put("vehicle_color", edtColor.getText().toString());
            // The driver id comes from preferences, where getProfile writes it after each
            // successful save.
            obj.put("driver_id", SharedHelper.getKey(context, "id"));
            obj.put("vehicle_type_id", selectedVehicle);
            obj.put("vehicle_id", vehicleId);
            obj.put("vehicle_year", edtYear.getText().toString());
            Utilities.print("registerDriver", "" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + "/api/provider/registerVehicle", obj,
                response -> {
                    try {
                        if (customDialog != null && customDialog.isShowing()) {
                            Utilities.closeDialog(customDialog);
                        }

                        // The returned id is needed by every upload. If the reply lacks it,
                        // getString throws and the catch only prints, so nothing else happens
                        // after the dialog closes.
                        vehicleId = response.getString("vehicle_id");
                        // only documents picked in this session are uploaded
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();

                        if (!isRcUpdated) {
                            map.put("5", strRc);
                        }
                        if (!isCarPhotoUpdated) {
                            map.put("8", strCar);
                        }
                        if (!isCarInsuranceUpdated) {
                            map.put("6", strCarInsurance);
                        }

                        // With nothing new to upload the flow goes straight to the profile
                        // refresh, which closes the screen.
                        if (!map.isEmpty()) {
                            uploadImage(map, 0);
                        } else {
                            getProfile();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }, error -> {
            if (customDialog != null && customDialog.isShowing()) {
                Utilities.closeDialog(customDialog);
            }
            if (error.networkResponse != null && error.networkResponse.data != null) {
                NetworkResponse networkResponse = error.networkResponse;
                int errorCode = networkResponse.statusCode;
                Utilities.print("MyTestError1", "" + errorCode);
                try {
                    String json = "";
                    JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                    Utilities.print("ErrorInRegisterAPI", "" + jsonObject.toString());
                    if (errorCode == 400 || errorCode == 405 || errorCode == 500) {
                        try {
                            displayMessage(jsonObject.optString("error"));
                        } catch (Exception e) {
                            displayMessage(getString(R.string.something_went_wrong));
                        }

                    } else if (errorCode == 401) {

                        try {

                            if (!jsonObject.optString("message").equalsIgnoreCase("invalid_token")) {
                                displayMessage(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            displayMessage(getString(R.string.something_went_wrong));
                        }


                    } else if (errorCode == 422) {
                        // The raw body is passed to a shared trimming helper, and only the start
                        // of the trimmed text is compared.
                        json = BaseApp.trimMessage(new String(networkResponse.data));
                        if (json != null && !json.isEmpty()) {

                            if (json.startsWith("The email has already been taken")) {
                                displayMessage(getString(R.string.email_exist));
                            } else {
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
            } else if (error instanceof NoConnectionError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof NetworkError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof TimeoutError) {
                // A timeout is not resent: the server may have stored the vehicle already, and a
                // new vehicle sent again would be stored twice.
                displayMessage(getString(R.string.oops_api_time_out_error));
            }
        });
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Uploads the document at the given position as a multipart request, and on success calls
     * itself with the next position. The caller must pass a position below the map size; key and
     * path lists are rebuilt from the map on each call, so they keep its order.
     */
    private void uploadImage(final LinkedHashMap<String, String> documents, final int position) {


        if (customDialog != null) {
            customDialog.show();
        }
        ArrayList<String> listDoc = new ArrayList<String>(documents.keySet());
        ArrayList<String> listPath = new ArrayList<String>(documents.values());

        String keyDoc = listDoc.get(position);
        String valuePath = listPath.get(position);
        String expiry_date = "";
        MultipartBody.Part body = null;

        // Insurance always sends its expiry, converted to year-month-day, and attaches a file only
        // when one was picked. Other documents always attach their file and send an empty expiry.
        if (keyDoc.equals("6")) {
            expiry_date = Utilities.formatDateIntoYMD(edtInsuranceExpiresAt.getText().toString());
            if (!valuePath.isEmpty()) {
                File file = new File(valuePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                body = MultipartBody.Part.createFormData("document", file.getName(), requestFile);
            }
        } else {
            File file = new File(valuePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("document", file.getName(), requestFile);
        }

        // Each text field becomes a plain form part; a missing driver id is sent as an empty
        // string rather than left out.
        RequestBody id = createPartFromString(keyDoc);
        RequestBody driver_id = createPartFromString(SharedHelper.getKey(getApplicationContext(), "id"));
        RequestBody expiry = createPartFromString(expiry_date);
        RequestBody vId = createPartFromString(vehicleId);
        ApiInterface apiService = RetrofitClient.getAcceptRejectClient().create(ApiInterface.class);
        Call<ResponseBody> upload = apiService.updateDocuments(id, driver_id, body, expiry, vId);
        upload.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The dialog is closed after every step and shown again by the next call, so it
                // may briefly close and reopen between uploads.
                if (customDialog != null) {
                    Utilities.closeDialog(customDialog);
                }
                // A failed or empty response stops the chain here with a message. getProfile is not
                // called, and the activity stays open with the dialog closed.
                if (response.body() != null && response.isSuccessful()) {
                    // With three documents the calls run for positions 0, 1 and 2. After 2
                    // succeeds, 3 < 3 is false, so the success toast shows and the profile is
                    // refreshed.
                    if (position + 1 < documents.size()) {
                        uploadImage(documents, position + 1);
                    } else {
                        Toast.makeText(NewVehicleActivity.this, " Motorcycle / Tricycle Updated!", Toast.LENGTH_LONG).show();
                        getProfile();
                    }
                } else {
                    displayMessage(getString(R.string.please_try_again));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (customDialog != null) {
                    Utilities.closeDialog(customDialog);
                }
                displayMessage(getString(R.string.oops_connect_your_internet));
            }
        });

    }

    /**
     * Fetches the profile with the device id and token in the query and the stored access token as
     * a Bearer header. On success it copies the profile into preferences, sets RESULT_OK and
     * closes the screen, which makes it the last step of a save.
     */
    private void getProfile() {
        if (customDialog != null) {
            customDialog.show();
        }
        JSONObject obj = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                AccessDetails.serviceurl + "/api/provider/profile?device_type=android&device_id="
                        + Utilities.getDeviceUDID(getApplicationContext()) + "&device_token="
                        + Utilities.getFirebaseToken(getApplicationContext()), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utilities.closeDialog(customDialog);
                        SharedHelper.putKey(getApplicationContext(), "id", response.optString("id"));
                        SharedHelper.putKey(getApplicationContext(), "first_name", response.optString("first_name"));
                        SharedHelper.putKey(getApplicationContext(), "last_name", response.optString("last_name"));
                        SharedHelper.putKey(getApplicationContext(), "email", response.optString("email"));

                        SharedHelper.putKey(getApplicationContext(), "category", "" + response.optString("category"));

                        SharedHelper.putKey(getApplicationContext(), "gender", "" + response.optString("gender"));

                        SharedHelper.putKey(getApplicationContext(), "mobile", response.optString("mobile"));
                        SharedHelper.putKey(getApplicationContext(), "ccp", response.optString("ccp"));
                        SharedHelper.putKey(getApplicationContext(), "rating", response.optString("rating"));
                        SharedHelper.putKey(getApplicationContext(), "approval_status", response.optString("status"));
                        // An empty currency is stored as a fixed symbol so later screens always
                        // find a value.
                        if (response.optString("currency").equalsIgnoreCase("") || response.optString("currency") == null) {
                            SharedHelper.putKey(getApplicationContext(), "currency", "£");
                        } else {
                            SharedHelper.putKey(getApplicationContext(), "currency", response.optString("currency"));
                        }
                        SharedHelper.putKey(getApplicationContext(), "loggedIn", getString(R.string.True));
                        // An avatar that is already an absolute URL is kept; a relative path gets
                        // the service URL and a slash prepended.
                        if (response.optString("avatar").startsWith("http")) {
                            SharedHelper.putKey(getApplicationContext(), "picture", response.optString("avatar"));
                        } else {
                            SharedHelper.putKey(getApplicationContext(), "picture", AccessDetails.serviceurl + "/" + response.optString("avatar"));
                        }
                        SharedHelper.getKey(getApplicationContext(), "picture");

                        // The id is only written when present, so the loop below may match against
                        // an id saved earlier.
                        if (response.has("current_vehicle_id")) {
                            SharedHelper.putKey(context, "current_vehicle_id", response.optString("current_vehicle_id"));
                        }
                        try {
                            JSONArray serviceTypeCategory = response.getJSONArray("service");
                            // Only the service entry whose id equals the current vehicle id
                            // updates the approval status, service name and marker URL, and starts
                            // the marker download. Any error in this loop is caught, so the result
                            // and finish below still run.
                            for (int i = 0; i < serviceTypeCategory.length(); i++) {
                                JSONObject serviceObject = serviceTypeCategory.getJSONObject(i);
                                if (serviceObject.getString("id").equalsIgnoreCase(SharedHelper.getKey(getApplicationContext(), "current_vehicle_id"))) {
                                    SharedHelper.putKey(context, "current_vehicle_status", serviceObject.optString("approve_status"));
                                    JSONObject ser_type = serviceObject.optJSONObject("service_type");
                                    SharedHelper.putKey(context, "service", ser_type.optString("name"));
                                    SharedHelper.putKey(context, "marker_url", AccessDetails.serviceurl + serviceObject.getJSONObject("service_type").getString("marker"));
                                    Utilities.downloadDriverMarker(SharedHelper.getKey(getApplicationContext(), "marker_url"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SharedHelper.putKey(getApplicationContext(), "sos", response.optString("sos"));
                        SharedHelper.putKey(context, "login_by", "manual");
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.closeDialog(customDialog);
                String json = "";
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    try {
                        // The body is parsed only to check it is JSON; a non-JSON body of any
                        // status shows the generic error.
                        new JSONObject(new String(response.data));
                        if (response.statusCode == 400 || response.statusCode == 405 || response.statusCode == 500) {
                            displayMessage(getString(R.string.something_went_wrong));
                        } else if (response.statusCode == 401) {
                            // An unauthorized reply logs the driver out in preferences and
                            // restarts at the email screen.
                            SharedHelper.putKey(getApplicationContext(), "loggedIn", getString(R.string.False));

                            GoToBeginActivity();
                        } else if (response.statusCode == 422) {
                            json = BaseApp.trimMessage(new String(response.data));
                            if (json != null && !json.isEmpty()) {
                                displayMessage(json);
                            } else {
                                displayMessage(getString(R.string.please_try_again));
                            }
                        } else if (response.statusCode == 503) {
                            displayMessage(getString(R.string.server_down));
                        } else {
                            displayMessage(getString(R.string.please_try_again));
                        }
                    } catch (Exception e) {
                        displayMessage(getString(R.string.something_went_wrong));
                    }

                } else if (error instanceof NoConnectionError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof NetworkError) {
                    displayMessage(getString(R.string.oops_connect_your_internet));
                } else if (error instanceof TimeoutError) {
                    // A timeout sends the same request again; each further timeout starts another
                    // attempt.
                    getProfile();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // The token is read from preferences each time the request asks for headers.
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(getApplicationContext(), "access_token"));
                return headers;
            }
        };
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Never returns null: a null value becomes an empty form part.
     */
    private RequestBody createPartFromString(String string) {
        if (string != null) {
            return RequestBody.create(MultipartBody.FORM, string);
        } else {
            return RequestBody.create(MultipartBody.FORM, "");
        }
    }

    public void GoToBeginActivity() {
        Intent mainIntent = new Intent(this, ActivityEmail.class);
        // Clearing the task removes this screen and everything under it, so back cannot return to
        // a logged-out session.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled, and only when the crop finished with RESULT_OK; a
        // cancelled crop keeps the earlier pick and flag.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Utilities.refreshMediaScanner(this, resultUri);

                switch (pick_image_type) {
                    case "5": {
                        // Clearing the flag makes the new file count as the document to upload,
                        // even in edit mode where the server already had one.
                        isRcUpdated = false;
                        strRc = resultUri.getPath();

                        Picasso.get().load(new File(strRc)).fit().into(imgRc);
                        break;
                    }
                    case "8": {
                        isCarPhotoUpdated = false;
                        strCar = resultUri.getPath();

                        Picasso.get().load(new File(strCar)).fit().into(imgCar);
                        break;
                    }
                    case "6": {
                        isCarInsuranceUpdated = false;
                        // A new insurance image brings back the expiry field that edit mode hides,
                        // since isValid then needs a valid expiry date.
                        edtInsuranceExpiresAt.setVisibility(View.VISIBLE);
                        strCarInsurance = resultUri.getPath();

                        Picasso.get().load(new File(strCarInsurance)).fit().into(imgCarInsurance);
                        break;
                    }

                }
            }
        }
    }

}
