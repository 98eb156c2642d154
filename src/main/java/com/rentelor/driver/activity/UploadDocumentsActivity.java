/*
 * Collects driver document images through a crop picker, validates them, and uploads them to the
 * server one at a time before moving on. onCreate finds the views, then getBundleDetails reads
 * intent extras into per-document flags; a true flag means nothing needs uploading for that
 * document, so its section is hidden and it is skipped. Tapping an image stores a type code in
 * pick_image_type, requests permissions if needed, and opens the cropper; onActivityResult saves
 * the cropped path under that code. The upload button runs isValid, chains uploadImage over the
 * pending documents, then uploadAdharImage for the front and back pair, and finally forwardSuccess
 * routes by strFrom.
 */
package com.rentelor.driver.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.retrofit.ApiInterface;
import com.rentelor.driver.retrofit.RetrofitClient;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadDocumentsActivity extends BaseActivity implements View.OnClickListener {
    Button btnUpload;
    ImageView imgAadhar, imgRc, imgPassbook, imgCar, imgDriverPhoto, imgDriverLicense, imgCarInsurance, imgAadharBack;
    EditText edtExpiresAt, edtInsuranceExpiresAt;
    RelativeLayout rlRc, rlPassbook, rlDriverPhoto, rlCarPhoto, rlAadharBack;
    ImageView backArrow;

    CustomDialog customDialog;
    LinearLayout lrAadhar, lrDriverLicense, lrCarInsurance;

    /**
     * A true flag marks a document as needing no upload: getBundleDetails hides its section,
     * isValid skips it, and the upload button leaves it out of the upload map. Uninitialised ones
     * start false like the rest, so a document counts as required unless the extras or the menu
     * mode say otherwise.
     */
    boolean isPassbookUpdated = false, isRcUpdated = false, isDriverLicenseUpdated = false,
            isDriverPhotoUpdated = false, isAadharUpdated = false, isAadharBackUpdated = false, isCarPhotoUpdated, isCarInsuranceUpdated;
    /**
     * Paths of the cropped image files, empty until a crop finishes; isValid treats an empty path
     * as a missing document. strVehicleId is sent with every uploadImage call and is read only
     * outside menu mode, so it stays empty in menu mode.
     */
    String strRc = "", strAdhar = "", strAdharBack = "", strLicense = "", strPhoto = "", strPassbook = "", strCar = "",
            strCarInsurance = "", strVehicleId = "";

    /**
     * pick_image_type and datePickerType record which slot the user opened, because the crop
     * result and the shared date callback carry no slot of their own. Each must be set before its
     * picker opens. strFrom is either the default "register" or "driver_documents_menu", as set in
     * getBundleDetails.
     */
    String pick_image_type = "", datePickerType = "", strFrom = "register";
    /**
     * Requested together under request code 100, which onRequestPermissionsResult matches before
     * it resumes picking.
     */
    String[] cameraPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_documents);
        // initView must run first, since getBundleDetails changes the visibility of views and
        // loads images into views that initView looks up.
        initView();
        getBundleDetails();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 ties this result to pickImageWithPermission. Permissions are checked again
        // through hasPermissions instead of reading grantResults, and the cropper opens only when
        // that check passes.
        if (requestCode == 100 && hasPermissions(cameraPermission)) {
            pickImage();
        }
    }

    /**
     * Opens the cropper with guidelines shown; its result returns through onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void pickImage() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(UploadDocumentsActivity.this);
    }

    private void initView() {
        rlAadharBack = findViewById(R.id.rlAadharBack);
        imgAadharBack = findViewById(R.id.imgAadharBack);
        backArrow = findViewById(R.id.backArrow);
        edtInsuranceExpiresAt = findViewById(R.id.edtInsuranceExpiresAt);
        imgCarInsurance = findViewById(R.id.imgCarInsurance);
        rlCarPhoto = findViewById(R.id.rlCarPhoto);
        lrCarInsurance = findViewById(R.id.lrCarInsurance);
        btnUpload = findViewById(R.id.btnUpload);
        lrAadhar = findViewById(R.id.lrAadhar);
        rlRc = findViewById(R.id.rlRc);
        rlPassbook = findViewById(R.id.rlPassbook);
        rlDriverPhoto = findViewById(R.id.rlDriverPhoto);
        lrDriverLicense = findViewById(R.id.lrDriverLicense);
        imgAadhar = findViewById(R.id.imgAadhar);
        imgRc = findViewById(R.id.imgRc);
        imgPassbook = findViewById(R.id.imgPassbook);
        imgCar = findViewById(R.id.imgCar);
        imgDriverPhoto = findViewById(R.id.imgDriverPhoto);
        imgDriverLicense = findViewById(R.id.imgDriverLicense);
        edtExpiresAt = findViewById(R.id.edtExpiresAt);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; every
        // network callback closes it.
        customDialog = new CustomDialog(this);
        customDialog.setCancelable(false);

        btnUpload.setOnClickListener(this);
        imgAadhar.setOnClickListener(this);
        imgDriverLicense.setOnClickListener(this);
        imgDriverPhoto.setOnClickListener(this);
        imgPassbook.setOnClickListener(this);
        imgRc.setOnClickListener(this);
        edtExpiresAt.setOnClickListener(this);
        edtInsuranceExpiresAt.setOnClickListener(this);
        imgCar.setOnClickListener(this);
        imgCarInsurance.setOnClickListener(this);
        imgAadharBack.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    /**
     * Two modes. In menu mode every flag starts true, so nothing is pending at first; the
     * passbook, Aadhar and license sections are then shown again with the stored images so they
     * can be replaced. Otherwise the flags come from the extras. A missing boolean key reads as
     * false, which makes that document required.
     */
    private void getBundleDetails() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from") && bundle.getString("from").equalsIgnoreCase("driver_documents_menu")) {
                strFrom = "driver_documents_menu";
                isCarPhotoUpdated = true;
                isCarInsuranceUpdated = true;
                isRcUpdated = true;
                isDriverPhotoUpdated = true;
                isPassbookUpdated = true;
                isAadharUpdated = true;
                isAadharBackUpdated = true;
                isDriverLicenseUpdated = true;
            } else {
                // An exception here is only printed. Flags already read keep their values, and the
                // rest stay false and therefore required.
                try {
                    strVehicleId = bundle.getString("vehicle_id");
                    isPassbookUpdated = bundle.getBoolean("isPassbookUpdated");
                    isRcUpdated = bundle.getBoolean("isRcUpdated");
                    isCarPhotoUpdated = bundle.getBoolean("isCarPhotoUpdated", false);
                    isDriverLicenseUpdated = bundle.getBoolean("isDriverLicenseUpdated");
                    isDriverPhotoUpdated = bundle.getBoolean("isDriverPhotoUpdated");
                    // A chained assignment: front and back both take one extra, so in this mode
                    // they are required or skipped together.
                    isAadharUpdated = isAadharBackUpdated = bundle.getBoolean("isAadharUpdated");
                    isCarInsuranceUpdated = bundle.getBoolean("isCarInsuranceUpdated");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Hides the section of each document that needs no upload.
        if (isPassbookUpdated) {
            rlPassbook.setVisibility(View.GONE);
        }
        if (isAadharUpdated) {
            lrAadhar.setVisibility(View.GONE);
        }
        if (isDriverLicenseUpdated) {
            lrDriverLicense.setVisibility(View.GONE);
        }
        if (isDriverPhotoUpdated) {
            rlDriverPhoto.setVisibility(View.GONE);
        }
        if (isRcUpdated) {
            rlRc.setVisibility(View.GONE);
        }
        if (isCarPhotoUpdated) {
            rlCarPhoto.setVisibility(View.GONE);
        }
        if (isCarInsuranceUpdated) {
            lrCarInsurance.setVisibility(View.GONE);
        }

        // Menu mode re-shows three sections hidden above and hides the license expiry field until
        // a new license image is picked. A stored URL is loaded only when it is non-null,
        // non-empty and not the literal text "null".
        if (strFrom.equalsIgnoreCase("driver_documents_menu")) {
            backArrow.setVisibility(View.VISIBLE);
            rlPassbook.setVisibility(View.VISIBLE);
            lrAadhar.setVisibility(View.VISIBLE);
            lrDriverLicense.setVisibility(View.VISIBLE);
            edtExpiresAt.setVisibility(View.GONE);
            if (SharedHelper.getKey(getApplicationContext(), "aadhar_url") != null && !SharedHelper.getKey(getApplicationContext(), "aadhar_url").isEmpty()
                    && !SharedHelper.getKey(getApplicationContext(), "aadhar_url").equalsIgnoreCase("null")) {
                Picasso.get().load(SharedHelper.getKey(getApplicationContext(), "aadhar_url")).fit().into(imgAadhar);
            }
            if (SharedHelper.getKey(getApplicationContext(), "passbook_url") != null && !SharedHelper.getKey(getApplicationContext(), "passbook_url").isEmpty()
                    && !SharedHelper.getKey(getApplicationContext(), "passbook_url").equalsIgnoreCase("null")) {
                Picasso.get().load(SharedHelper.getKey(getApplicationContext(), "passbook_url")).fit().into(imgPassbook);
            }
            if (SharedHelper.getKey(getApplicationContext(), "driver_license_url") != null && !SharedHelper.getKey(getApplicationContext(), "driver_license_url").isEmpty()
                    && !SharedHelper.getKey(getApplicationContext(), "driver_license_url").equalsIgnoreCase("null")) {
                Picasso.get().load(SharedHelper.getKey(getApplicationContext(), "driver_license_url")).fit().into(imgDriverLicense);
            }
            if (SharedHelper.getKey(getApplicationContext(), "aadhar_backurl") != null && !SharedHelper.getKey(getApplicationContext(), "aadhar_backurl").isEmpty()
                    && !SharedHelper.getKey(getApplicationContext(), "aadhar_backurl").equalsIgnoreCase("null")) {
                Picasso.get().load(SharedHelper.getKey(getApplicationContext(), "aadhar_backurl")).fit().into(imgAadharBack);
            } else {
                // With no stored back image, the back side becomes pending, so isValid demands a
                // back image and the upload button sends it.
                isAadharBackUpdated = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow: {
                onBackPressed();
                break;
            }
            case R.id.btnUpload: {
                // Builds an insertion-ordered map from type code to file path for each pending
                // document other than Aadhar, and uploadImage walks it by position. For example,
                // with only license and passbook pending the map is {"1": path, "2": path}, so the
                // license goes first, then the passbook, then Aadhar if it is pending.
                if (isValid()) {
                    LinkedHashMap<String, String> list = new LinkedHashMap<>();
                    if (!isDriverLicenseUpdated) {
                        list.put("1", strLicense);
                    }
                    if (!isDriverPhotoUpdated) {
                        list.put("4", strPhoto);
                    }
                    if (!isRcUpdated) {
                        list.put("5", strRc);
                    }
                    if (!isPassbookUpdated) {
                        list.put("2", strPassbook);
                    }
                    if (!isCarPhotoUpdated) {
                        list.put("8", strCar);
                    }
                    if (!isCarInsuranceUpdated) {
                        list.put("6", strCarInsurance);
                    }
                    if (!list.isEmpty()) {
                        uploadImage(list, 0);
                    } else {
                        // No other documents are pending. If either Aadhar side is pending it is
                        // uploaded; otherwise there is nothing to send and the screen closes.
                        if (!isAadharUpdated || !isAadharBackUpdated) {
                            uploadAdharImage();
                        } else {
                            finish();
                        }
                    }
                } else
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.edtExpiresAt: {
                // The date callback reads datePickerType to decide which field it fills, so the
                // type is set before the dialog opens.
                datePickerType = "license";
                showDatePicker();
                break;
            }
            case R.id.edtInsuranceExpiresAt: {
                datePickerType = "insurance";
                showDatePicker();
                break;
            }
            case R.id.imgAadhar: {
                // Each image slot stores the code that onActivityResult switches on. For slots
                // other than Aadhar, the same code becomes the map key and is sent as the type
                // part.
                pick_image_type = "3";
                pickImageWithPermission();
                break;
            }
            case R.id.imgAadharBack: {
                // "3a" is used only on the device, to mark the back side; uploadAdharImage sends
                // both sides under type "3".
                pick_image_type = "3a";
                pickImageWithPermission();
                break;
            }
            case R.id.imgCar: {
                pick_image_type = "8";
                pickImageWithPermission();
                break;
            }
            case R.id.imgCarInsurance: {
                pick_image_type = "6";
                pickImageWithPermission();
                break;
            }
            case R.id.imgDriverLicense: {
                pick_image_type = "1";
                pickImageWithPermission();
                break;
            }
            case R.id.imgDriverPhoto: {
                pick_image_type = "4";
                pickImageWithPermission();
                break;
            }
            case R.id.imgPassbook: {
                pick_image_type = "2";
                pickImageWithPermission();
                break;
            }
            case R.id.imgRc: {
                pick_image_type = "5";
                pickImageWithPermission();
                break;
            }
        }
    }

    /**
     * The dialog opens on today's date. The month from the picker is zero-based, hence +1: day 5
     * with monthOfYear 2 builds "5-3-" followed by the year, and Utilities.formatDateDMY then
     * formats it.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    if (datePickerType.equalsIgnoreCase("license"))
                        edtExpiresAt.setText(Utilities.formatDateDMY(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1));
                    else if (datePickerType.equalsIgnoreCase("insurance"))
                        edtInsuranceExpiresAt.setText(Utilities.formatDateDMY(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1));
                }, year, month, day);
        // The calendar was read unchanged, so the minimum is the current moment and past days
        // cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private void pickImageWithPermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23); on older versions
        // permissions are granted at install, so the cropper opens directly.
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
     * Sends the entry at position pos as one multipart request. The key and value are read by
     * copying keySet and values into lists, which line up because a LinkedHashMap iterates both in
     * insertion order. pos is always below size: the caller starts at 0 only when the map is
     * non-empty, and the callback advances only while pos + 1 < size.
     */
    private void uploadImage(LinkedHashMap<String, String> list, int pos) {
        if (customDialog != null)
            customDialog.show();

        String type = new ArrayList<>(list.keySet()).get(pos);
        String path = new ArrayList<>(list.values()).get(pos);
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("document", file.getName(), requestFile);

        // Builds the ApiInterface implementation through Retrofit for each call.
        ApiInterface apiService =
                RetrofitClient.getAcceptRejectClient().create(ApiInterface.class);

        // Only codes "1" and "6" carry an expiry, converted from the field text by
        // formatDateIntoYMD; every other document sends an empty string.
        String expireAt = "";
        if (type.equals("1"))
            expireAt = Utilities.formatDateIntoYMD(edtExpiresAt.getText().toString());
        else if (type.equals("6"))
            expireAt = Utilities.formatDateIntoYMD(edtInsuranceExpiresAt.getText().toString());

        // Parts in order: type code, the driver "id" from SharedHelper, the file part named
        // "document", expiry, and vehicle id.
        Call<ResponseBody> call = apiService.updateDocuments(createPartFromString(type),
                createPartFromString(SharedHelper.getKey(getApplicationContext(), "id")),
                body,
                createPartFromString(expireAt),
                createPartFromString(strVehicleId));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (customDialog != null) {
                    Utilities.closeDialog(customDialog);
                }
                if (response.body() != null && response.isSuccessful()) {
                    // Uploads run one at a time: the next entry is sent only after this one
                    // succeeds. A failure or an unsuccessful response ends the chain with the
                    // dialog closed and a message. Pressing upload again rebuilds the map and
                    // restarts from the first pending entry.
                    if (pos + 1 < list.size()) {
                        uploadImage(list, pos + 1);
                    } else {
                        // After the last map entry, the Aadhar pair follows if either side is
                        // pending; otherwise the flow finishes through forwardSuccess.
                        if (!isAadharUpdated || !isAadharBackUpdated) {
                            uploadAdharImage();
                        } else
                            forwardSuccess();
                    }
                } else {
                    // A non-2xx response or an empty body lands here.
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
     * Uploads the pending Aadhar sides under type "3", the front as part "document" and the back
     * as "document2". Callers invoke it only when at least one side is pending, which one of the
     * three branches below needs in order to produce a call.
     */
    private void uploadAdharImage() {
        if (customDialog != null)
            customDialog.show();

        // A side that is not pending keeps a null part, and only the request that omits that part
        // is built.
        MultipartBody.Part body1 = null, body2 = null;
        if (!isAadharUpdated) {
            File file1 = new File(strAdhar);
            RequestBody requestFile1 =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file1
                    );

            // MultipartBody.Part is used to send also the actual file name
            body1 =
                    MultipartBody.Part.createFormData("document", file1.getName(), requestFile1);
        }

        if (!isAadharBackUpdated) {
            File file2 = new File(strAdharBack);
            RequestBody requestFile2 =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file2
                    );

            // MultipartBody.Part is used to send also the actual file name
            body2 =
                    MultipartBody.Part.createFormData("document2", file2.getName(), requestFile2);
        }

        ApiInterface apiService =
                RetrofitClient.getAcceptRejectClient().create(ApiInterface.class);

        Call<ResponseBody> call = null;
        // Both sides pending go through updateDocument with both parts. Only the back goes through
        // updateBackDocument. Only the front goes through updateDocuments, the call used for other
        // documents, with empty expiry and vehicle id.
        if (!isAadharUpdated && !isAadharBackUpdated) {
            call = apiService.updateDocument(createPartFromString("3"),
                    createPartFromString(SharedHelper.getKey(getApplicationContext(), "id")),
                    body1,
                    body2,
                    createPartFromString(""),
                    createPartFromString(""));
        } else if (!isAadharBackUpdated) {
            call = apiService.updateBackDocument(createPartFromString("3"),
                    createPartFromString(SharedHelper.getKey(getApplicationContext(), "id")),
                    body2,
                    createPartFromString(""),
                    createPartFromString(""));
        } else if (!isAadharUpdated) {
            call = apiService.updateDocuments(createPartFromString("3"),
                    createPartFromString(SharedHelper.getKey(getApplicationContext(), "id")),
                    body1,
                    createPartFromString(""),
                    createPartFromString(""));
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (customDialog != null) {
                    Utilities.closeDialog(customDialog);
                }
                if (response.body() != null && response.isSuccessful()) {
                    // The Aadhar pair is the last step of the chain, so success goes straight to
                    // routing.
                    forwardSuccess();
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
     * Register mode opens ActivityEmail on a cleared task, so Back cannot return here. Menu mode
     * refreshes the stored profile before closing.
     */
    private void forwardSuccess() {
        Toast.makeText(this, "Documents uploaded!", Toast.LENGTH_LONG).show();
        if (strFrom.equalsIgnoreCase("register")) {
            Intent mainIntent = new Intent(this, ActivityEmail.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else if (strFrom.equalsIgnoreCase("driver_documents_menu")) {
            getProfile();
        }
    }

    /**
     * A Volley GET to the provider profile endpoint, with device type, device id and push token as
     * query parameters and the stored access_token as a bearer header. On success the response is
     * written through updateProfilePreferences and the screen finishes.
     */
    public void getProfile() {
        if (customDialog != null)
            customDialog.show();
        // An empty JSON object is passed as the request body argument of this GET.
        JSONObject object = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                AccessDetails.serviceurl + "/api/provider/profile?device_type=android&device_id=" + Utilities.getDeviceUDID(getApplicationContext()) +
                        "&device_token=" + Utilities.getFirebaseToken(getApplicationContext()), object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utilities.closeDialog(customDialog);
                Utilities.updateProfilePreferences(getApplicationContext(), response);
                finish();
            }
        }, new com.android.volley.Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.closeDialog(customDialog);
                // When a response body exists, it is first parsed as JSON, so a non-JSON body goes
                // to the catch and shows something_went_wrong whatever the status. A 401 response
                // marks the user logged out and restarts at ActivityEmail. A 422 response shows
                // the server text from BaseApp.trimMessage, or please_try_again if that text is
                // empty.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    try {
                        JSONObject errorObj = new JSONObject(new String(response.data));
                        if (response.statusCode == 400 || response.statusCode == 405 || response.statusCode == 500) {
                            displayMessage(getString(R.string.something_went_wrong));
                        } else if (response.statusCode == 401) {
                            SharedHelper.putKey(getApplicationContext(), "loggedIn", getString(R.string.False));
                            GoToBeginActivity();
                        } else if (response.statusCode == 422) {
                            String json = BaseApp.trimMessage(new String(response.data));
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
                } else {
                    // With no response, connection errors and timeouts get their own messages; any
                    // other error type shows nothing. In Volley, NoConnectionError is a subclass
                    // of NetworkError, so both branches show the same text.
                    if (error instanceof NoConnectionError) {
                        displayMessage(getString(R.string.oops_connect_your_internet));
                    } else if (error instanceof NetworkError) {
                        displayMessage(getString(R.string.oops_connect_your_internet));
                    } else if (error instanceof TimeoutError) {
                        displayMessage(getString(R.string.oops_api_time_out_error));
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built each time Volley asks for headers, so the current access_token is read at
                // send time.
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(getApplicationContext(), "access_token"));
                return headers;
            }
        };
        makeLog(LOGTAG, jsonObjectRequest);
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Clears the task, opens ActivityEmail, and finishes this screen.
     */
    public void GoToBeginActivity() {
        Intent mainIntent = new Intent(this, ActivityEmail.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void displayMessage(String toastString) {
        Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps a plain string as a form-data part body for the multipart calls.
     */
    private RequestBody createPartFromString(String value) {
        return RequestBody.create(
                MultipartBody.FORM, value);
    }

    /**
     * Set by isValid and shown by onClick when validation fails.
     */
    String message = "";

    /**
     * Every pending document must have a picked path. License and insurance also need a non-empty
     * expiry that passes Utilities.isValidDate. There is no early return, so the message starts as
     * the generic mandatory-fields text and a failing date check replaces it. For example, a
     * missing passbook plus a bad license date shows the invalid-date message.
     */
    private boolean isValid() {
        boolean isvalid = true;
        message = getString(R.string.all_fields_mandatory);

        if (!isPassbookUpdated)
            if (strPassbook.isEmpty()) {
                isvalid = false;
            }
        if (!isAadharUpdated)
            if (strAdhar.isEmpty()) {
                isvalid = false;
            }
        if (!isAadharBackUpdated)
            if (strAdharBack.isEmpty()) {
                isvalid = false;
            }
        if (!isRcUpdated)
            if (strRc.isEmpty()) {
                isvalid = false;
            }
        if (!isDriverPhotoUpdated)
            if (strPhoto.isEmpty()) {
                isvalid = false;
            }
        if (!isCarPhotoUpdated)
            if (strCar.isEmpty()) {
                isvalid = false;
            }
        if (!isDriverLicenseUpdated)
            if (strLicense.isEmpty() || edtExpiresAt.getText().toString().isEmpty()) {
                isvalid = false;
            } else {
                if (!Utilities.isValidDate(edtExpiresAt.getText().toString())) {
                    isvalid = false;
                    // Marks the field itself in addition to the toast shown by onClick.
                    edtExpiresAt.setError(getString(R.string.Invalid_Date));
                    message = getString(R.string.Invalid_Date);
                }
            }
        if (!isCarInsuranceUpdated)
            if (strCarInsurance.isEmpty() || edtInsuranceExpiresAt.getText().toString().isEmpty()) {
                isvalid = false;
            } else {
                if (!Utilities.isValidDate(edtInsuranceExpiresAt.getText().toString())) {
                    isvalid = false;
                    edtInsuranceExpiresAt.setError(getString(R.string.Invalid_Date));
                    message = getString(R.string.Invalid_Date);
                }
            }
        return isvalid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled, and only RESULT_OK stores anything; the saved path comes
        // from the result Uri's getPath. Codes "3", "3a", "2" and "1" also clear their flag, which
        // matters in menu mode, where those flags start true; a new pick there makes the document
        // pending.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Utilities.refreshMediaScanner(this, resultUri);
                switch (pick_image_type) {
                    case "3": {
                        isAadharUpdated = false;
                        strAdhar = resultUri.getPath();
                        Picasso.get().load(new File(strAdhar)).fit().into(imgAadhar);
                        break;
                    }
                    case "3a": {
                        isAadharBackUpdated = false;
                        strAdharBack = resultUri.getPath();
                        Picasso.get().load(new File(strAdharBack)).fit().into(imgAadharBack);
                        break;
                    }
                    case "5": {
                        strRc = resultUri.getPath();
                        Picasso.get().load(new File(strRc)).fit().into(imgRc);
                        break;
                    }
                    case "2": {
                        isPassbookUpdated = false;
                        strPassbook = resultUri.getPath();
                        Picasso.get().load(new File(strPassbook)).fit().into(imgPassbook);
                        break;
                    }
                    case "8": {
                        strCar = resultUri.getPath();
                        Picasso.get().load(new File(strCar)).fit().into(imgCar);
                        break;
                    }
                    case "4": {
                        strPhoto = resultUri.getPath();
                        Picasso.get().load(new File(strPhoto)).fit().into(imgDriverPhoto);
                        break;
                    }
                    case "6": {
                        strCarInsurance = resultUri.getPath();
                        Picasso.get().load(new File(strCarInsurance)).fit().into(imgCarInsurance);
                        break;
                    }
                    case "1": {
                        isDriverLicenseUpdated = false;
                        strLicense = resultUri.getPath();
                        Picasso.get().load(new File(strLicense)).fit().into(imgDriverLicense);
                        // Menu mode hid this field, and a newly picked license now needs an expiry
                        // date for isValid and for the upload.
                        edtExpiresAt.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }
}
