/*
 * Runs the driver's main map screen: a map plus a bottom panel that switches among no-ride,
 * incoming-request, on-ride, invoice and feedback layouts, chosen by the ride status the server
 * reports. While the fragment is resumed, a handler polls driver status and wallet data every 3
 * seconds. Each status reply flows through checkOnlineStatus, then updateRide, which parses the
 * ride and does per-poll map work, then updateLayout, which redraws only when the status string
 * differs from strPrevRideStatus. Driver actions such as accept, slide buttons, OTP result,
 * cancel, payment and feedback each call an API and then fetch status again, so the panel follows
 * the server's reply. The same class also runs the heat map overlay, the request countdown with
 * ringtone, the chat service and a wake lock shared with LocationPickService.
 */
package com.rentelor.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.gson.Gson;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.orhanobut.logger.Logger;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.ActivityOTPRideStart;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.MessageActivity;
import com.rentelor.driver.activity.SubscriptionActivity;
import com.rentelor.driver.activity.VIVOSettingsActivity;
import com.rentelor.driver.activity.VehiclesListActivity;
import com.rentelor.driver.activity.WaitingForApproval;
import com.rentelor.driver.adapter.CancelReasonsAdapter;
import com.rentelor.driver.adapter.PassengerListAdapter;
import com.rentelor.driver.apiresponses.applyleave.LeaveResponse;
import com.rentelor.driver.apiresponses.user.UserResponse;
import com.rentelor.driver.database.DBAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.CancelReasonModel;
import com.rentelor.driver.pojo.PojoPassenger;
import com.rentelor.driver.response.rides.Res_Ride_Info;
import com.rentelor.driver.response.rides.Res_Ride_Payment_Info;
import com.rentelor.driver.response.rides.Res_Ride_User_Info;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.services.MessageService;
import com.rentelor.driver.utilities.APICalls;
import com.rentelor.driver.utilities.AppHelper;
import com.rentelor.driver.utilities.Utilities;
import com.rentelor.driver.utilities.Vars;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ng.max.slideview.SlideView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles every tappable view by id, onMapReady receives the map requested in initMap,
 * and onCameraMove only logs the camera target.
 */
public class MapRideFragment extends MapBaseFragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraMoveListener {

    /**
     * Request code for ActivityOTPRideStart; a RESULT_OK reply with this code makes
     * onActivityResult send PICKEDUP for the current ride.
     */
    private static final int REQUEST_CODE_OTP_RIDE_START= 321 ;
    /**
     * When false, the next formatRideData keeps the current strRideStatus instead of copying the
     * ride's status. formatRideData sets it back to true after one parse, so clearing it skips
     * exactly one status update.
     */
    private boolean isRideStatusEnabled = true;
    private RelativeLayout relativeBottomViews;
    /**
     * Slide controls for ARRIVED, pickup (through the OTP screen) and DROPPED; updateLayout shows
     * at most one of them per status, and rideStatusActions attaches their listeners.
     */
    private SlideView btnOnRideArrived,btnOnRidePickup,btnOnRideDropped;
    private ImageView imgCurrentLoc;
    private LinearLayout lrVehicleApproval;
    private LinearLayout linearLayoutNoRide, linearLayoutSearching, linearLayoutOnRide, linearLayoutInvoice, linearLayoutFeedback,linearLayoutDestination;
    private TextView txtVehicleStatusMessage, txtRequestTimer, txtRequestUserName, txtRequestSchedule, txtRequestPickup, txtRequestRideType, txtOnRideUsername, txtOnRideMessageCount, txtDropAddress, txtDropAddressLabel, txtPassengerCount;
    private TextView txtInvoiceHeader, txtInvoiceTotal, txtInvoiceAmountPaid, txtInvoiceTax, txtInvoicePaymentTypeName, txtFeedbackHeader;
    private RatingBar ratingRequestUserRating, ratingOnRideUserRating, rattingFeedbackUserRating;
    private ImageView imgSos, imgMenu, imgHeatMap, imgRequestUser, imgStatusArrived, imgStatusPickup, imgOnRideUser, imgFeedbackUser, imgInvoicePaymentType;
    private EditText edtFeedbackComment;
    private Button btn_go_offline, btn_go_online;
    private ImageView btnOnRideCancel;

    private TextView subscriptionText;
    private RelativeLayout relativePassenger;
    //region For Heat Map
    private static final float[] ALT_HEAT_MAP_GRADIENT_START_POINTS = {0.1f, 0.25f, 0.4f};
    /**
     * Colours pair index by index with the start points in ALT_HEAT_MAP_GRADIENT_START_POINTS:
     * intensity 0.1 is green, 0.25 yellow and 0.4 red, so the two arrays must stay the same length
     * with start points in rising order.
     */
    private static final int[] HEAT_MAP_COLORS = {HeatMapColors.GREEN.color, HeatMapColors.YELLOW.color, HeatMapColors.RED.color};
    private static final Gradient ALT_HEAT_MAP_GRADIENT = new Gradient(HEAT_MAP_COLORS, ALT_HEAT_MAP_GRADIENT_START_POINTS);
    /**
     * Opacity 0.8 and a radius of 30 are set on each HeatmapTileProvider built in addHeatMap.
     */
    private static final double ALT_HEAT_MAP_OPACITY = 0.8;
    private static final int ALT_HEAT_MAP_RADIUS = 30;
    /**
     * Demand points from the latest heat map reply; each fetch builds a fresh list.
     */
    private ArrayList<LatLng> heatMapLatLongs;
    /**
     * Handle to the overlay added most recently, kept so removeHeatMap can take it off the map.
     */
    private TileOverlay tileOverlay;
    /**
     * Flipped on each tap of imgHeatMap; true means the overlay was requested and the "on" icon is
     * shown.
     */
    private boolean isHeatMapShown = false;

    public enum HeatMapColors {

        RED(Color.rgb(249, 66, 73)),
        YELLOW(Color.rgb(236, 213, 76)),
        GREEN(Color.rgb(176, 226, 106));

        private final int color;

        HeatMapColors(int color) {
            this.color = color;
        }
    }
    //endregion

    private DBAdapter db;
    /**
     * Filled in checkOnlineStatus from the current requests. getDriverCurrentStatus replaces it
     * with a new empty list before each fill, so it only holds passengers from the latest reply.
     */
    private ArrayList<PojoPassenger> listPassenger = new ArrayList<>();
    private PassengerListAdapter adapterPassengerList;
    private AlertDialog cancelReasonDialog;
    /**
     * Values sent to applyLeave: enableLeave sends 1 and disableLeave sends 0.
     */
    private static final int DISABLE_LEAVE = 0;
    private static final int ENABLE_LEAVE = 1;

    /**
     * Request code for VehiclesListActivity; an OK result re-checks vehicle approval.
     */
    private static final int REFRESH_VEHICLE_CODE = 29;

    /**
     * Request codes that onPermissionsGranted checks to place a direct call to the rider or to the
     * stored SOS number.
     */
    private static final int PERMISSION_CALL_RIDER = 201;
    private static final int PERMISSION_CALL_SOS = 202;


    /**
     * Seconds left to answer the shown request, taken from time_left_to_respond. The countdown
     * runnable lowers it once per tick and ends when it drops below zero.
     */
    private int requestTimerCount = 0;
    /**
     * Id of the ride in view, set by formatRideData; every accept, status, cancel, feedback and
     * chat action sends this id, and it stays "" until a ride has been parsed.
     */
    private String currentRideId = "";

    /**
     * These four values are copied from each status reply and read by checkOnlineStatus in that
     * same reply.
     */
    private String account_status = "";
    private String online_status = "";
    private String current_vehicle_id = "";
    private String current_vehicle_status = "";

    /**
     * Static, so it is shared by every instance: the ringtone is created on the first countdown
     * tick and set to null when stopCountDown stops it while playing.
     */
    private static Ringtone ringtone;
    /**
     * Runs the one-second countdown ticks on the main thread's looper, the thread that loads this
     * class.
     */
    private static Handler handlerRideRequest = new Handler();
    /**
     * Set false just before a countdown starts and true by stopCountDown; a tick that runs while
     * it is true shows the missed-ride alert instead of counting.
     */
    private static boolean timerCompleted = false;

    /**
     * The "Cache" preferences file; changeListener is registered on it in onResume and removed in
     * onPause.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every later call uses this field as the host; the cast throws ClassCastException if the
        // context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: init binds the views that checkAndUpdateDriver and the listeners
        // touch, and setListeners creates runnableStatus before onResume posts it.
        View view = inflater.inflate(R.layout.fragment_map_ride, container, false);

        // Token sent with every APICalls request made from this screen.
        AccessToken = "Bearer " + SharedHelper.getKey(activity, "access_token");
        // Joins the stored latitude and longitude as "lat,lng", for example "12.9,77.6"; the
        // result can be null, which onMapReady checks.
        currentLocation = formatLatLngFromString(SharedHelper.getKey(activity, "Pref_Current_Latitude") + "," + SharedHelper.getKey(activity, "Pref_Current_Longitude"));

        helper = new ConnectionHelper(activity);
        init(view);
        initMap();
        initDB();
        setListeners();
        checkAndUpdateDriver();

        return view;
    }


    private void initDB() {
        // Opened here so onResume can register the chat-refresh listener on it.
        sharedpreferences = activity.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        try {
            // Chat database in the app's files directory; failures are logged and not rethrown, so
            // creation of the view goes on.
            db = new DBAdapter(activity, activity.getFilesDir().getAbsolutePath());
            db.prepareDatabase();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void setListeners() {
        // Status poll: each run fetches status without a progress bar, refreshes wallet data and
        // posts itself again 3000 ms later. It repeats about every 3 seconds until onPause or
        // onDestroy removes it.
        runnableStatus = () -> {
            getDriverCurrentStatus(false);
            fetchBalance();
            handlerStatus.postDelayed(runnableStatus, 3000);
        };

        // Only the "Pref_RefreshChat" key matters; any change to it updates the unread-message
        // badge.
        changeListener = (prefs, key) -> {

            if ("Pref_RefreshChat".equals(key)) {
                refreshMessageCount();
            }
        };
    }

    private void initMap() {

        try {
            // Only asks for a map when none is held yet; the map arrives later in onMapReady.
            if (mGoogleMap == null) {

                // If the child with id map is not a SupportMapFragment, no map is requested and
                // mGoogleMap stays null.
                Fragment fragMapRide = getChildFragmentManager().findFragmentById(R.id.map);
                if (fragMapRide instanceof SupportMapFragment) {
                    supportMapFragment = (SupportMapFragment) fragMapRide;
                    supportMapFragment.getMapAsync(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        if (requestCode == PERMISSION_CALL_RIDER) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + rideUserInfo.getMobile()));
            startActivity(intent);

        } else if (requestCode == PERMISSION_CALL_SOS) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + SharedHelper.getKey(activity, "sos")));
            startActivity(intent);

        } else if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (mGoogleMap != null) {

            // Unlike onMapReady, this path turns the my-location layer off and also turns off
            // rotate and tilt gestures and registers the camera move listener.
            mGoogleMap.setMyLocationEnabled(false);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

            mGoogleMap.setBuildingsEnabled(true);
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
            mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
            mGoogleMap.setOnCameraMoveListener(this);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Without either location permission this returns before the location layer, camera move
        // and auto-start check, so none of them happen until permission arrives.
        mGoogleMap = googleMap;

        if (mGoogleMap != null) {
            if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // Shows the location dot but hides the built-in button; imgCurrentLoc recentres
            // instead.
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mGoogleMap.getUiSettings().setCompassEnabled(false);

            // Starts fused location updates, which recentre the camera on each fix.
            updateMapLocation();
        }

        currentLocation = formatLatLngFromString(SharedHelper.getKey(activity, "Pref_Current_Latitude") + "," + SharedHelper.getKey(activity, "Pref_Current_Longitude"));
        moveCameraToLatLong(currentLocation);

        // A stored position that cannot be parsed gets one more try after 5000 ms; after that,
        // only the location callback moves the camera.
        if (currentLocation == null) {

            new Handler().postDelayed(() -> {
                currentLocation = formatLatLngFromString(SharedHelper.getKey(activity, "Pref_Current_Latitude") + "," + SharedHelper.getKey(activity, "Pref_Current_Longitude"));
                moveCameraToLatLong(currentLocation);
            }, 5000);

        }

        // The auto-start prompt is only reached once the map is ready and location permission is
        // present.
        checkAutoStartEnabled();
    }

    private void createLocationRequest() {
        if (getActivity() != null) {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            LocationRequest locationRequest = LocationRequest.create();
            // Requests a fix every second at high accuracy, and every fix recentres the camera
            // through locationCallback, until onDestroy removes it.
            locationRequest.setInterval(1000); // Update location every 1 second
            locationRequest.setFastestInterval(1000); // Get fastest updates every 1 second
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // High accuracy

            // A null Looper delivers callbacks on the calling thread; this runs from onMapReady,
            // so fixes arrive on the main thread.
            mFusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback,
                    null /* Looper */);
        }
    }

    /**
     * Uses only the newest fix of each batch and just moves the camera; it neither stores the
     * position nor sends it to the server.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
           super.onLocationResult(locationResult);
            Location location = locationResult.getLastLocation();
            if (location !=null) {
                LatLng latlng = new LatLng(location.getLatitude(),location.getLongitude());
                moveCameraToLatLong(latlng);
            }
        }
    };

    /**
     * From Android 6.0 location permission is granted at runtime, so updates start only when
     * isLocationPermissionGranted is true; older versions grant it at install and request straight
     * away.
     */
    private void updateMapLocation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLocationPermissionGranted()) {
                createLocationRequest();
            }
        } else
            createLocationRequest();

    }

    /**
     * The prompt appears while "isAutoStart" is empty and Utilities reports it is needed. Either
     * dialog button stores "true", so it stops after the driver taps one of them.
     */
    private void checkAutoStartEnabled() {

        String isAutoStart = SharedHelper.getKey(activity, "isAutoStart");
        if (isAutoStart.isEmpty() && Utilities.isAutoStartNeeded()) {
            showAutoStartAlert();
        }
    }

    private void showAutoStartAlert() {

        // Lowercased maker name; for the two makers checked below the dialog gets an extra "How
        // to?" button that opens VIVOSettingsActivity.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(activity.getResources().getString(R.string.required_auto_start));
        alertDialogBuilder
                .setMessage(activity.getResources().getString(R.string.required_auto_start_message))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.ok), (dialog, id) -> {

                    Utilities.redirectToAutoStartManager(activity);
                    SharedHelper.putKey(activity, "isAutoStart", "true");
                });

        if (manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("xiaomi")) {

            alertDialogBuilder.setNegativeButton("How to?", (dialog, id) -> {

                activity.startActivity(new Intent(activity, VIVOSettingsActivity.class));
                SharedHelper.putKey(activity, "isAutoStart", "true");
            });
        }

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Counts unread messages for the sender key "D_" plus the driver id, for example "D_42". A
     * count of "0" hides the badge and any other string is shown as it is.
     */
    private void refreshMessageCount() {
        String msg_sender_id = "D_" + SharedHelper.getKey(activity, "id");
        String unreadCount = db.AccessUnreadCount(msg_sender_id);

        if (unreadCount.equals("0")) {
            txtOnRideMessageCount.setText("0");
            txtOnRideMessageCount.setVisibility(View.GONE);
        } else {
            txtOnRideMessageCount.setText("" + unreadCount);
            txtOnRideMessageCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the previous status makes the first poll reply after resume redraw the layout
        // even if the status has not changed.
        this.strPrevRideStatus = "";
        sharedpreferences.registerOnSharedPreferenceChangeListener(changeListener);
        // post rather than postDelayed, so the first status fetch happens at once and later ones
        // follow every 3 seconds.
        handlerStatus.post(runnableStatus);

        Utilities.stopNotificationRideRequestTone();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the screen wake lock, stops listening for chat refreshes and stops the
        // status poll; nothing is polled while paused.
        disableWakeLock();
        sharedpreferences.unregisterOnSharedPreferenceChangeListener(changeListener);
        handlerStatus.removeCallbacks(runnableStatus);
    }

    private void init(View view) {
        // Shared progress view held in the static Vars.Custom_Progress and hidden at start.
        Vars.Custom_Progress = view.findViewById(R.id.Custom_Progress);
        Vars.Custom_Progress.setVisibility(View.GONE);
        // Loading animation name comes from the host activity's "indicator" intent extra.
        String indicator = activity.getIntent().getStringExtra("indicator");
        AVLoadingIndicatorView avi = view.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.show();
        imgSos = view.findViewById(R.id.imgSos);
        txtVehicleStatusMessage = view.findViewById(R.id.txtVehicleStatusMessage);
        Button btnChangeVehicle = view.findViewById(R.id.btnChangeVehicle);
        imgMenu = view.findViewById(R.id.imgMenu);
        relativeBottomViews = view.findViewById(R.id.relativeBottomViews);
        imgHeatMap = view.findViewById(R.id.imgHeatMap);
        imgCurrentLoc = view.findViewById(R.id.imgCurrentLoc);

        //Go Offline & Go Online
        btn_go_offline = view.findViewById(R.id.btn_go_offline);
        btn_go_online = view.findViewById(R.id.btn_go_online);

        //Subscription & Vehicle Check
        subscriptionText = view.findViewById(R.id.subscription_text);
        lrVehicleApproval = view.findViewById(R.id.lrVehicleApproval);

        //Layouts
        linearLayoutNoRide = view.findViewById(R.id.linearLayoutNoRide);

        linearLayoutDestination = view.findViewById(R.id.linearLayoutDestination);
        txtDropAddressLabel = view.findViewById(R.id.txtDropAddressLabel);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        ImageView imgNavigation = view.findViewById(R.id.imgNavigation);
        ImageView imgShareLiveLocation = view.findViewById(R.id.imgShareLiveLocation);

        linearLayoutSearching = view.findViewById(R.id.linearLayoutSearching);
        txtRequestTimer = view.findViewById(R.id.txtRequestTimer);
        txtRequestUserName = view.findViewById(R.id.txtRequestUserName);
        ratingRequestUserRating = view.findViewById(R.id.ratingRequestUserRating);
        txtRequestSchedule = view.findViewById(R.id.txtRequestSchedule);
        txtRequestPickup = view.findViewById(R.id.txtRequestPickup);
        txtRequestRideType = view.findViewById(R.id.txtRequestRideType);
        imgRequestUser = view.findViewById(R.id.imgRequestUser);
        Button btnRequestReject = view.findViewById(R.id.btnRequestReject);
        Button btnRequestAccept = view.findViewById(R.id.btnRequestAccept);

        linearLayoutOnRide = view.findViewById(R.id.linearLayoutOnRide);
        txtOnRideUsername = view.findViewById(R.id.txtOnRideUsername);

        txtOnRideMessageCount = view.findViewById(R.id.txtOnRideMessageCount);

        relativePassenger = view.findViewById(R.id.relativePassenger);
        txtPassengerCount = view.findViewById(R.id.txtPassengerCount);
        // The passenger switcher stays hidden until a reply holds two or more requests.
        relativePassenger.setVisibility(View.GONE);

        ratingOnRideUserRating = view.findViewById(R.id.ratingOnRideUserRating);
        btnOnRideCancel = view.findViewById(R.id.btnOnRideCancel);

        btnOnRideArrived = view.findViewById(R.id.btnOnRideArrived);
        btnOnRidePickup = view.findViewById(R.id.btnOnRidePickup);
        btnOnRideDropped = view.findViewById(R.id.btnOnRideDropped);
        RelativeLayout relativeOnRideChat = view.findViewById(R.id.relativeOnRideChat);
        RelativeLayout relativeOnRideCall = view.findViewById(R.id.relativeOnRideCall);
        imgStatusArrived = view.findViewById(R.id.imgStatusArrived);
        imgStatusPickup = view.findViewById(R.id.imgStatusPickup);
        imgOnRideUser = view.findViewById(R.id.imgOnRideUser);

        linearLayoutInvoice = view.findViewById(R.id.linearLayoutInvoice);
        txtInvoiceHeader = view.findViewById(R.id.txtInvoiceHeader);
        txtInvoiceTotal = view.findViewById(R.id.txtInvoiceTotal);
        txtInvoiceAmountPaid = view.findViewById(R.id.txtInvoiceAmountPaid);
        txtInvoiceTax = view.findViewById(R.id.txtInvoiceTax);
        txtInvoicePaymentTypeName = view.findViewById(R.id.txtInvoicePaymentTypeName);
        imgInvoicePaymentType = view.findViewById(R.id.imgInvoicePaymentType);
        Button btnCompletedPayment = view.findViewById(R.id.btnCompletedPayment);

        linearLayoutFeedback = view.findViewById(R.id.linearLayoutFeedback);
        txtFeedbackHeader = view.findViewById(R.id.txtFeedbackHeader);
        imgFeedbackUser = view.findViewById(R.id.imgFeedbackUser);
        edtFeedbackComment = view.findViewById(R.id.edtFeedbackComment);
        rattingFeedbackUserRating = view.findViewById(R.id.rattingFeedbackUserRating);
        Button btnFeedbackSubmit = view.findViewById(R.id.btnFeedbackSubmit);

        // Every listener below is this fragment, so onClick tells the views apart by id.
        relativePassenger.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgHeatMap.setOnClickListener(this);
        imgCurrentLoc.setOnClickListener(this);
        btn_go_offline.setOnClickListener(this);
        btn_go_online.setOnClickListener(this);
        btnChangeVehicle.setOnClickListener(this);
        btnRequestReject.setOnClickListener(this);
        btnRequestAccept.setOnClickListener(this);
        imgSos.setOnClickListener(this);
        imgNavigation.setOnClickListener(this);
        imgShareLiveLocation.setOnClickListener(this);
        relativeOnRideChat.setOnClickListener(this);
        relativeOnRideCall.setOnClickListener(this);
        btnOnRideCancel.setOnClickListener(this);
        btnCompletedPayment.setOnClickListener(this);
        btnFeedbackSubmit.setOnClickListener(this);

        btnOnRideArrived  = view.findViewById(R.id.btnOnRideArrived);
        btnOnRidePickup = view.findViewById(R.id.btnOnRidePickup);
        btnOnRideDropped = view.findViewById(R.id.btnOnRideDropped);

        // Slide listeners are attached only after the three sliders are bound.
        rideStatusActions(view);

    }

    private void checkAndUpdateDriver() {
        // After each wallet fetch both status buttons are enabled and the subscription text is
        // hidden; their visibility is left to checkOnlineStatus.
        SharedHelper.hasSubscription(getActivity());
        enableStatusButton();
        subscriptionText.setVisibility(View.GONE);
    }

    private void openSubscriptionActivity(View view) {
        startActivity(new Intent(getActivity(), SubscriptionActivity.class));
    }

    private void enableLeave() {
        // Going on leave locks both status buttons, stops location sharing and goes offline
        // locally before the leave flag is sent to the server.
        disableStatusButton();
        stopLocationService();
        changeDriverStatus("offline");
        updateLeaveStatus(ENABLE_LEAVE);
    }

    private void disableLeave() {


        // Coming back from leave keeps the status buttons locked while the wallet balance is low,
        // then restarts location sharing and clears the server's leave flag.
        if (SharedHelper.isWalletBalanceLow(getActivity()))
            disableStatusButton();
        else
            enableStatusButton();

        startLocationService();
        updateLeaveStatus(DISABLE_LEAVE);
    }

    private void disableStatusButton() {
        // Locks both buttons and leaves go-online showing but disabled, so the driver sees the
        // offline state and cannot change it.
        btn_go_offline.setEnabled(false);
        btn_go_online.setEnabled(false);
        btn_go_online.setVisibility(View.VISIBLE);
        btn_go_offline.setVisibility(View.GONE);

    }

    private void enableStatusButton() {
        // Only enables the buttons; which one shows is decided by online_status in
        // checkOnlineStatus.
        btn_go_offline.setEnabled(true);
        btn_go_online.setEnabled(true);

    }

    private void updateLeaveStatus(int leave) {
        // The progress dialog is hidden on success, error and failure. The stored leave state is
        // the server's getIsLeave value, not the requested one, and errors only show a toast.
        showProgressDialog();
        apiInterface.applyLeave(leave).enqueue(new Callback<LeaveResponse>() {
            @Override
            public void onResponse(Call<LeaveResponse> call, Response<LeaveResponse> response) {
                makeLog(LOGTAG, call.request());
                hideProgressDialog();
                LeaveResponse leaveResponse = response.body();
                if (response.isSuccessful() && leaveResponse != null) {
                    SharedHelper.setLeaveStatus(getActivity(), leaveResponse.getIsLeave());
                    Logger.d(response.message());
                } else
                    toast(AppHelper.getInstance().getErrorMessage(response));
            }

            @Override
            public void onFailure(Call<LeaveResponse> call, Throwable t) {
                hideProgressDialog();
                toast(t.getMessage());
            }
        });
    }

    private void rideStatusActions(View view) {

        // ARRIVED is sent directly; pickup goes through the OTP screen first and sends PICKEDUP
        // only on its OK result.
        btnOnRideArrived.setOnSlideCompleteListener(slideView -> getRetro_UpdateRideStatus(currentRideId, "ARRIVED"));

        btnOnRidePickup.setOnSlideCompleteListener(slideView -> {

            showOTPDialog();
        });

        btnOnRideDropped.setOnSlideCompleteListener(slideView -> {

            // The drop point is the last stored position, turned into an address by getAddress.
            String endLatitude = SharedHelper.getKey(activity, "Pref_Current_Latitude");
            String endLongitude = SharedHelper.getKey(activity, "Pref_Current_Longitude");
            String addressDropped = getAddress(SharedHelper.getKey(activity, "Pref_Current_Latitude"), SharedHelper.getKey(activity, "Pref_Current_Longitude"));

            // The distance is the driving route from the ride's pickup coordinates to the drop
            // point, found by calculateEndRideDistance, which then sends DROPPED.
            calculateEndRideDistance(rideInfo.getS_latitude(), rideInfo.getS_longitude(), endLatitude, endLongitude, addressDropped);
        });

    }

    //region Showing Heat Map on Google Map
    private void getHighDemandAreas() {

        // Shows a progress bar during the call. The body is turned back into JSON with Gson and
        // must have status "true" and a data array whose items hold a "latlng" string; on any
        // other status nothing is drawn.
        APICalls.getRetro_Call(activity, APICalls.service_development.getHeatMap(AccessToken), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> result) {

                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(result.body()));
                    String status = jsonObject.getString("status");
                    // getString turns a JSON boolean into text, so both true and "true" pass this
                    // test.
                    if (status.equals("true")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        heatMapLatLongs = new ArrayList<>();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            heatMapLatLongs.add(Utilities.formatLatLngFromString(obj.getString("latlng")));
                        }

                        addHeatMap(heatMapLatLongs);
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and the icon stays in its "on" state with
                    // no overlay.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.e(error);
            }
        });
    }

    private void addHeatMap(ArrayList<LatLng> heatMapLatLongs) {

        // An empty list draws nothing, because HeatmapTileProvider.Builder does not accept empty
        // data.
        if (!heatMapLatLongs.isEmpty()) {
            // Create a heat map tile provider, passing it the high demand locations.
            HeatmapTileProvider provider = new HeatmapTileProvider.Builder().data(heatMapLatLongs).build();
            provider.setGradient(ALT_HEAT_MAP_GRADIENT);
            provider.setOpacity(ALT_HEAT_MAP_OPACITY);
            provider.setRadius(ALT_HEAT_MAP_RADIUS);

            // Add a tile overlay to the map, using the heat map tile provider.
            if (mGoogleMap != null) {
                // Each call adds a new overlay and points tileOverlay at it; the camera is fitted
                // only when the map exists.
                tileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                showBoundingView(heatMapLatLongs);
            }
        }
    }

    private void showBoundingView(ArrayList<LatLng> heatMapLatLongs) {

        //Include every point so the camera shows all of them
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        // Every point goes into the bounds, so the camera frames all demand points.
        for (int i = 0; i < heatMapLatLongs.size(); i++) {
            b.include(heatMapLatLongs.get(i));
        }
        if (!heatMapLatLongs.isEmpty()) {

            try {
                LatLngBounds bounds = b.build();
                // Fits the bounds into a box 200 px narrower than the screen and half its height
                // with 5 px padding; on a 1080 by 2340 screen that is 880 by 1170. Errors, such as
                // a map not laid out yet, are only logged.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utilities.getScreenWidth(activity) - 200, Utilities.getScreenHeight(activity) / 2, 5);
                mGoogleMap.animateCamera(cu);
            }catch (Exception exe){
                exe.printStackTrace();
            }
        }
    }

    private void removeHeatMap() {
        // Removes the latest overlay only; the field keeps pointing at it after removal.
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
    }
    //endregion


    private void showPassengerList() {

        // Uses the platform AlertDialog, not the AndroidX one used elsewhere; the adapter receives
        // this fragment so a tap comes back through onClickPassengerList.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.pop_passenger_list, null);
        builder.setView(dialogView);

        RecyclerView recyclerPassengerList = dialogView.findViewById(R.id.recyclerPassengerList);

        // Kept so that onClickPassengerList can close it.
        passengerListDialog = builder.create();
        adapterPassengerList = new PassengerListAdapter(activity, listPassenger, this);
        recyclerPassengerList.setLayoutManager(new LinearLayoutManager(activity));
        recyclerPassengerList.setItemAnimator(new DefaultItemAnimator());
        recyclerPassengerList.setAdapter(adapterPassengerList);

        passengerListDialog.show();

    }

    /**
     * Holds the passenger dialog opened by showPassengerList so a row tap can close it.
     */
    private android.app.AlertDialog passengerListDialog;

    /**
     * Called back by PassengerListAdapter. passengerListDialog must already hold the dialog opened
     * by showPassengerList.
     */
    public void onClickPassengerList(int position) {
        selectedPassengerIndex = position;
        passengerListDialog.dismiss();
        // Skips one status update. The fetch below keeps strRideStatus at "", so updateRide
        // matches no case and updateLayout records "" as the previous status. The next 3-second
        // poll then reads the chosen passenger's status, sees it differs from "" and redraws for
        // that ride.
        isRideStatusEnabled = false;
        strRideStatus = "";
        getDriverCurrentStatus(false);
    }

    /**
     * Index into the requests array of the latest reply; checkOnlineStatus moves it to a searching
     * request and resets it to 0 when it is out of range.
     */
    private int selectedPassengerIndex = 0;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnChangeVehicle:
                // The vehicle list returns with REFRESH_VEHICLE_CODE, and an OK result re-checks
                // approval.
                startActivityForResult(new Intent(activity, VehiclesListActivity.class), REFRESH_VEHICLE_CODE);
                break;

            case R.id.relativePassenger:
                showPassengerList();
                break;
            case R.id.btn_go_offline:
                // "offline" and "active" are the two status values the buttons send through
                // changeDriverStatus.
                changeDriverStatus("offline");
                break;
            case R.id.btn_go_online:
                changeDriverStatus("active");
                break;
            case R.id.imgSos:
                showSosDialog();
                break;

            case R.id.imgMenu:
                ((MainActivity) activity).OpenDrawer();
                break;
            case R.id.imgHeatMap: {

                // XOR flips the flag; turning it on fetches demand points, and turning it off
                // removes the overlay and recentres on the stored position.
                isHeatMapShown ^=true;

                if (isHeatMapShown) {
                    imgHeatMap.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_heatmap_on));
                    getHighDemandAreas();
                } else {
                    imgHeatMap.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_heatmap_off));
                    removeHeatMap();
                    currentLocation = formatLatLngFromString(SharedHelper.getKey(activity, "Pref_Current_Latitude") + "," + SharedHelper.getKey(activity, "Pref_Current_Longitude"));
                    moveCameraToLatLong(currentLocation);
                }

            }

            break;

            case R.id.imgCurrentLoc: {
                currentLocation = formatLatLngFromString(SharedHelper.getKey(activity, "Pref_Current_Latitude") + "," + SharedHelper.getKey(activity, "Pref_Current_Longitude"));
                moveCameraToLatLong(currentLocation);
            }

            break;

            case R.id.btnRequestReject: {
                getRetro_UpdateRideRequestStatus(currentRideId, "Reject");
            }
            break;

            case R.id.btnRequestAccept:
                // The cached cab marker bitmaps are cleared before accepting; updateRide clears
                // and downloads them again as well.
                Vars.bitmapCabMarker = null;
                Vars.bitmapResizedCabMarker = null;
                getRetro_UpdateRideRequestStatus(currentRideId, "Accept");
                break;

            case R.id.imgNavigation: {
                // In STARTED the directions go to the pickup address only. In any other status
                // they cover pickup to drop. The explicit class name opens the Google Maps app,
                // and startActivity throws ActivityNotFoundException when no such activity is
                // installed.
                if (strRideStatus.equals("STARTED")) {
                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(rideInfo.getS_address()) + "&mode=d");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    startActivity(mapIntent);
                } else {
                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=d&hl=en&saddr=" + Uri.encode(rideInfo.getS_address()) + "&daddr=" + Uri.encode(rideInfo.getD_address()) + "&mode=d");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    startActivity(mapIntent);
                }
            }
            break;

            case R.id.imgShareLiveLocation: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // If the reply had no share_location_url, formatRideData stored a fallback
                // message, and that text is what gets shared.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my live location on Tripzo at: " + rideInfo.getShare_location_url());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Live Location"));
            }
            break;

            case R.id.relativeOnRideChat: {
                Intent intent = new Intent(activity, MessageActivity.class);
                // The chat screen gets the passenger id, driver id, ride id and passenger name it
                // needs to open the ride's conversation.
                intent.putExtra("passenger_id", rideUserInfo.getId());
                intent.putExtra("driver_id", SharedHelper.getKey(activity, "id"));
                intent.putExtra("ride_id", currentRideId);
                intent.putExtra("name", rideUserInfo.getFirst_name());
                startActivity(intent);
            }
            break;

            case R.id.relativeOnRideCall: {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed here.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + rideUserInfo.getMobile()));
                startActivity(intent);
            }
            break;

            case R.id.btnOnRideCancel:
                showReasonDialog();
                break;

            case R.id.btnCompletedPayment:
                // Marks payment collected; the next status reply shows the feedback panel.
                getRetro_UpdateRideStatus(currentRideId, "COMPLETED");
                break;

            case R.id.btnFeedbackSubmit:
                // The float rating such as 4.0 becomes "4.0" before replaceDotZero formats it for
                // the request.
                String rating = Utilities.replaceDotZero("" + rattingFeedbackUserRating.getRating());
                String comment = edtFeedbackComment.getText().toString();
                getRetro_UpdateRideFeedBack(currentRideId, rating, comment);

                break;
        }
    }

    private void showSosDialog() {
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(activity);
        mAlertBuilder.setTitle(activity.getResources().getString(R.string.sos_confirm));
        mAlertBuilder.setIcon(AccessDetails.site_icon);
        // Dials only when the stored SOS number is not null, not the text "null" and not empty;
        // otherwise the dialog just closes.
        mAlertBuilder.setPositiveButton(R.string.yes, (dialog1, id) -> {
            dialog1.dismiss();
            String mobile = SharedHelper.getKey(activity, "sos");
            if (mobile != null && !mobile.equalsIgnoreCase("null") && mobile.length() > 0) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + SharedHelper.getKey(activity, "sos")));
                startActivity(intent);

            }

        });
        mAlertBuilder.setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
        mAlertBuilder.setCancelable(false);
        AlertDialog mAlert = mAlertBuilder.create();
        mAlert.setOnShowListener(dialog -> { });
        mAlert.show();
    }

    /**
     * Checking Vehicle Activation
     */
    private boolean isVehicleActivated() {

        // Reads the value checkOnlineStatus has just stored. Only "approved", in any letter case,
        // shows the ride panels; any other value hides them and shows the raw status text as the
        // message.
        String strCurrentVehicleStatus = SharedHelper.getKey(activity, "current_vehicle_status");
        if (strCurrentVehicleStatus.equalsIgnoreCase("approved")) {
            lrVehicleApproval.setVisibility(View.GONE);
            relativeBottomViews.setVisibility(View.VISIBLE);
            return true;
        } else {
            relativeBottomViews.setVisibility(View.GONE);
            lrVehicleApproval.setVisibility(View.VISIBLE);
            txtVehicleStatusMessage.setText(SharedHelper.getKey(activity, "current_vehicle_status"));
            return false;
        }
    }

    /**
     * Checking Online Status
     */
    private void checkOnlineStatus(JSONArray jsonArray) {

        // Order matters: a banned, new or onboarding account leaves for WaitingForApproval and
        // finishes the host activity. Otherwise the vehicle id and status are stored before
        // isVehicleActivated reads them back. With an unapproved vehicle the requests are not
        // looked at.
        try {
            if (account_status.equals("banned") || account_status.equals("new") || account_status.equals("onboarding")) {

                Intent i = new Intent(activity, WaitingForApproval.class);
                activity.startActivity(i);
                activity.finish();

            } else {

                SharedHelper.putKey(activity, "current_vehicle_id", current_vehicle_id);
                SharedHelper.putKey(activity, "current_vehicle_status", current_vehicle_status);

                if (isVehicleActivated()) {

                    /// Check Online Status
                    if (online_status.equalsIgnoreCase("1")) {

                        startLocationService();
                        btn_go_offline.setVisibility(View.VISIBLE);
                        btn_go_online.setVisibility(View.GONE);

                    } else {
                        btn_go_offline.setVisibility(View.GONE);
                        btn_go_online.setVisibility(View.VISIBLE);
                        stopLocationService();
                    }

                    // With no requests everything ride-related is reset: force unlock off, wake
                    // lock released, countdown stopped, markers and route removed, and the status
                    // set to NO_RIDE.
                    if (jsonArray.length() == 0) {

                        MainActivity.isForceUnlock = false;
                        disableWakeLock();
                        stopCountDown();
                        removeAllMarkers();
                        removePolyline();

                        strRideStatus = "NO_RIDE";
                        updateLayout();
                    } else {
                        // Any request keeps the screen on through the shared wake lock, which
                        // lapses after 10 minutes.
                        enableWakeLock();

                        // The last request whose status is SEARCHING becomes the shown one, so a
                        // new incoming request takes over from the passenger picked in the list.
                        // An exception while parsing here ends the method through the catch below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONObject objectRequest = object.optJSONObject("request");
                            if (objectRequest.optString("status").equals("SEARCHING")) {
                                selectedPassengerIndex = i;
                            }
                        }

                        // Keeps the index in range when the reply shrinks; for example, index 2
                        // with only 2 requests falls back to 0.
                        if (selectedPassengerIndex >= jsonArray.length()) selectedPassengerIndex = 0;

                        if (jsonArray.length() > 1) {
                            relativePassenger.setVisibility(View.VISIBLE);
                            txtPassengerCount.setText("" + jsonArray.length());
                        } else {
                            relativePassenger.setVisibility(View.GONE);
                        }

                        //create passenger list

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONObject objectRequest = object.optJSONObject("request");
                            JSONObject objectUser = objectRequest.optJSONObject("user");

                            PojoPassenger pojoPassenger = new PojoPassenger();
                            pojoPassenger.setId(objectUser.optString("id"));
                            pojoPassenger.setName(objectUser.optString("first_name"));
                            pojoPassenger.setMobile(objectUser.optString("mobile"));
                            if (objectUser.optString("picture").startsWith("http"))
                                pojoPassenger.setImage(objectUser.optString("picture"));
                            else
                                pojoPassenger.setImage(AccessDetails.serviceurl + objectUser.optString("picture"));

                            listPassenger.add(pojoPassenger);

                        }

                        // Only the selected request is drawn; the other requests appear only in
                        // the passenger list.
                        updateRide(jsonArray.getJSONObject(selectedPassengerIndex));
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Retrofit Call : Accept Or Reject the Ride
     */
    private void getRetro_UpdateRideRequestStatus(String ride_id, String status) {

        // The countdown and ringtone stop before the reply arrives. "Accept" in any letter case
        // accepts, and any other value, including "REJECT" from updateRide, rejects. Failures do
        // nothing further, and the regular poll still shows the server's state.
        stopCountDown();

        if (status.equalsIgnoreCase("Accept")) {
            APICalls.getRetro_Call(activity, APICalls.service_development.getUpdateAcceptRide(AccessToken, requestMode, ride_id), true, new APICalls.OnApiResult() {
                @Override
                public void onSuccess(Response<Object> result) {
                    getDriverCurrentStatus(true);
                }

                @Override
                public void onFailure(String error) {

                }
            });

        } else {
            APICalls.getRetro_Call(activity, APICalls.service_development.getUpdateRejectRide(AccessToken, requestMode, ride_id), true, new APICalls.OnApiResult() {
                @Override
                public void onSuccess(Response<Object> result) {
                    // After a reject the map is cleared before the status fetch redraws the panel.
                    removeAllMarkers();
                    getDriverCurrentStatus(true);
                }

                @Override
                public void onFailure(String error) {

                }
            });

        }
    }

    /**
     * Retrofit Call : Update Live Tracking
     */
    private void getRetro_UpdateLiveTracking(String ride_id, String latitude, String longitude) {
        // Fire-and-forget upload of the driver's position for a ride being tracked; no progress
        // bar, and the reply is ignored.
        APICalls.getRetro_Call(activity, APICalls.service_development.getUpdateLiveTracking(AccessToken, requestMode, ride_id, latitude, longitude), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> result) {
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Retrofit Call : Update Status
     *
     * @param ride_id  Selected ride id
     * @param strStatus Status Name - ARRIVED, PICKEDUP, COMPLETED
     */
    private void getRetro_UpdateRideStatus(String ride_id, String strStatus) {

        String strLatitude = "";
        String strLongitude = "";

        // Only PICKEDUP sends coordinates, and they come from driverMarker rather than the stored
        // preferences. Every other status, and PICKEDUP with no driver marker yet, sends empty
        // strings.
        if (strStatus.equals("PICKEDUP") && driverMarker != null) {

            strLatitude = String.valueOf(driverMarker.getPosition().latitude);
            strLongitude = String.valueOf(driverMarker.getPosition().longitude);

        }

        // Every status change goes through the same call; only PICKEDUP carries coordinates.
        APICalls.getRetro_Call(activity, APICalls.service_development.getUpdateRideStatus(AccessToken, requestMode, ride_id, strStatus, strLatitude, strLongitude, "PATCH"), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> result) {

                // The fetch runs asynchronously, so rideUserInfo below still holds the passenger
                // being picked up when the welcome message is spoken.
                getDriverCurrentStatus(true);

                //Passenger Pickup Announcement
                if (strStatus.equals("PICKEDUP")) {
                    if (rideUserInfo != null) { //Announce passenger pickup
                        String strMessage = getString(R.string.welcome_voice) + rideUserInfo.userName();
                        Utilities.playAudioMessage(getActivity(), strMessage);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Retrofit Call : Update Feedback
     */
    private void getRetro_UpdateRideFeedBack(String ride_id, String rating, String comment) {
        // Sends the rating and the comment, which may be empty, for the current ride.
        APICalls.getRetro_Call(activity,
                APICalls.service_development.getUpdateRideFeedback(AccessToken, requestMode, ride_id, rating, comment),
                true, new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> result) {

                        //Reset the status so the layout is refreshed
                        strRideStatus = "";

                        getDriverCurrentStatus(true);
                        // The keyboard is hidden on both success and failure, since the comment
                        // box may still have focus.
                        Utilities.hideKeyboard(activity);
                    }

                    @Override
                    public void onFailure(String error) {
                        Utilities.hideKeyboard(activity);
                    }
                });
    }

    /**
     * Calculates the driven distance and marks the ride as dropped
     */
    private void calculateEndRideDistance(String latitudeSource, String longitudeSource, String latitudeDestination, String longitudeDestination, String addressDestination) {

        // The Distance Matrix request asks for a driving route from pickup to drop point with
        // English text, using the app's api_key string resource.
        String strDistanceCalculatingUrl = AccessDetails.mapsurl + "/maps/api/distancematrix/json?" +
                "origins=" + latitudeSource + "," + longitudeSource + "&" +
                "destinations=" + latitudeDestination + "," + longitudeDestination + "&" +
                "mode=driving&" +
                "language=en-GB&" +
                "key=" + activity.getResources().getString(R.string.api_key);

        // execute blocks, so the request runs on a new thread with timeouts of 120 s to connect
        // and write and 600 s to read.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(strDistanceCalculatingUrl)
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-2xx reply is closed and thrown here, so it ends in the catch below and
                    // sends a distance of "0.0".
                    throw new IOException("Error : " + response);
                }

                String result = response.body().string();

                JSONObject mainObject = new JSONObject(result);

                // The reply is read on the main thread, where the views and later API calls run.
                activity.runOnUiThread(() -> {
                    try {
                        JSONObject firstObject = mainObject.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
                        // For any element status other than OK, or a reply without it, the drop is
                        // sent with a distance of "0.0", as when the lookup fails.
                        if (firstObject.getString("status").equals("OK")) {

                            // The element's distance value is in metres and is divided by 1000;
                            // for example 12345 becomes "12.345".
                            String distanceKmValue = "" + Utilities.convertToDouble(firstObject.getJSONObject("distance").getString("value")) / 1000;
                            Log.w("distance value", firstObject.getJSONObject("distance").getString("value"));
                            Log.w("distanceKmValue", distanceKmValue);

                            getRetro_UpdateRideDropped(currentRideId, addressDestination, distanceKmValue, latitudeDestination, longitudeDestination, "DROPPED");
                        } else
                            getRetro_UpdateRideDropped(currentRideId, addressDestination, "0.0", latitudeDestination, longitudeDestination, "DROPPED");

                    } catch (Exception exception) {
                        Logger.e(exception.getMessage());
                        getRetro_UpdateRideDropped(currentRideId, addressDestination, "0.0", latitudeDestination, longitudeDestination, "DROPPED");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure path, even one that happens before a reply, still sends DROPPED,
                // using a distance of "0.0".
                getRetro_UpdateRideDropped(currentRideId, addressDestination, "0.0", latitudeDestination, longitudeDestination, "DROPPED");
            }
        }).start();
    }

    private void getRetro_UpdateRideDropped(String rideId, String strDroppedAddress, String strDistance, String dropLatitude, String dropLongitude, String strStatus) {

        // Sends the drop address, coordinates and distance, then fetches status with a progress
        // bar so the invoice appears.
        APICalls.getRetro_Call(activity, APICalls.service_development.getUpdateRideDropped(AccessToken, requestMode, rideId, strStatus, strDroppedAddress, dropLatitude, dropLongitude, strDistance, "PATCH"), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> result) {

                getDriverCurrentStatus(true);
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    /**
     * Retrofit Call : Cancel Ride
     *
     * @param id     - Selected current ride id
     * @param reason - Entered Reason
     */
    private void getRetro_UpdateCancelRide(String id, String reason) {
        // Cancels with the reason text, which may be empty from the free-text dialog, then fetches
        // status again.
        APICalls.getRetro_Call(
                activity,
                APICalls.service_development.getUpdateCancelRide(AccessToken, requestMode, id, reason),
                true, new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> result) {

                        getDriverCurrentStatus(true);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * Retrofit Call : Get Driver Status
     */
    private void getDriverCurrentStatus(boolean showProgessBar) {

        // The server gets the last stored position with each status check.
        String get_Current_Latitude = SharedHelper.getKey(activity, "Pref_Current_Latitude");
        String get_Current_Longitude = SharedHelper.getKey(activity, "Pref_Current_Longitude");

        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessCheckStatus(AccessToken, requestMode, get_Current_Latitude, get_Current_Longitude), showProgessBar, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> result) {

                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(result.body()));

                    // A missing key throws JSONException, which skips the whole update for this
                    // reply.
                    account_status = jsonObject.getString("account_status");
                    // online_status and current_vehicle_id pass through replaceDotZero before
                    // being stored and compared.
                    online_status = Utilities.replaceDotZero(jsonObject.getString("online_status"));
                    SharedHelper.putKey(activity, "online_status", online_status);

                    current_vehicle_id = Utilities.replaceDotZero(jsonObject.getString("current_vehicle_id"));
                    current_vehicle_status = jsonObject.getString("current_vehicle_status");

                    JSONArray jsonArray = jsonObject.getJSONArray("requests");
                    // A new empty list each time; checkOnlineStatus refills it, so it only lists
                    // the requests in this reply.
                    listPassenger = new ArrayList<>();
                    relativePassenger.setVisibility(View.GONE);

                    checkOnlineStatus(jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (error != null) Logger.e(error);
            }
        });
    }

    /**
     * Update Ride Details
     * rideInfo - ride information
     * ridePaymentInfo - Payment Information
     * rideUserInfo - User Information
     */
    private void updateRide(JSONObject object) {

        // Parses first, so rideInfo, rideUserInfo and strRideStatus match this request before the
        // status switch below.
        formatRideData(object);

        String get_Current_Latitude = SharedHelper.getKey(activity, "Pref_Current_Latitude");
        String get_Current_Longitude = SharedHelper.getKey(activity, "Pref_Current_Longitude");

        try {

            SharedHelper.putKey(activity, "is_track", rideInfo.getIs_track());

            // Without marker_url a toast appears on every poll and the previously stored URL is
            // kept.
            if (object.has("marker_url")) {
                SharedHelper.putKey(activity, "marker_url", (AccessDetails.serviceurl + object.getString("marker_url")));
            } else {
                displayMsg("can't fetch cab image.");
            }

                /*****download marker from server********/
            Vars.bitmapCabMarker = null;
            Vars.bitmapResizedCabMarker = null;
            Utilities.downloadDriverMarker(SharedHelper.getKey(activity, "marker_url"));


            switch (strRideStatus) {
                case "SEARCHING": {
                    // For example "25" gives 25 seconds. Zero or less rejects at once; a positive
                    // value only starts counting down when updateLayout sees the status change.
                    requestTimerCount = Utilities.ConvertToInteger(Utilities.replaceDotZero(object.getString("time_left_to_respond")));
                    Log.w("time_left_to_respond", object.getString("time_left_to_respond"));
                    Log.w("time_left_Integer", "" + requestTimerCount);
                    if (requestTimerCount <= 0) getRetro_UpdateRideRequestStatus(rideInfo.getId(), "REJECT");
                }
                break;

                case "ARRIVED": {
                    // Keeps the chat service running for this ride while waiting at pickup.
                    startMessageService();
                }
                break;

                case "PICKEDUP": {

                    // Live position is sent only when the ride's is_track flag is "YES".
                    if (SharedHelper.getKey(activity, "is_track").equalsIgnoreCase("YES"))
                        getRetro_UpdateLiveTracking(rideInfo.getId(), get_Current_Latitude, get_Current_Longitude);

                    startMessageService();

                    // Markers are rebuilt only on the first reply in this status; later replies
                    // just move the driver marker.
                    if (!strRideStatus.equals(strPrevRideStatus)) {
                        removeAllMarkers();
                        showDriverMarker(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)));
                        showDestinationMarker(new LatLng(Utilities.convertToDouble(rideInfo.getD_latitude()), Utilities.convertToDouble(rideInfo.getD_longitude())));
                    }

                    // The marker is animated and the route redrawn only when the stored position
                    // differs from the marker's position; with no marker, only the route is redrawn.
                    if (driverMarker == null || driverMarker.getPosition().latitude != Utilities.convertToDouble(get_Current_Latitude) || driverMarker.getPosition().longitude != Utilities.convertToDouble(get_Current_Longitude)) {
                        if (driverMarker != null)
                            updateMarkerLocation(driverMarker.getPosition(), new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)), driverMarker);

                        setUpPolyLine(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)), new LatLng(Utilities.convertToDouble(rideInfo.getD_latitude()), Utilities.convertToDouble(rideInfo.getD_longitude())), "3");

                    }
                }

                break;

                // STARTED means heading to pickup: the route runs from the driver to the pickup
                // point and is redrawn on every poll.
                case "STARTED": {
                    refreshMessageCount();
                    stopCountDown();
                    startMessageService();
                    // Source and driver markers are rebuilt only on the first reply in this
                    // status; showDriverMarker is still called on every poll afterwards.
                    if (!strRideStatus.equals(strPrevRideStatus)) {
                        removeAllMarkers();
                        showSourceMarker(new LatLng(Utilities.convertToDouble(rideInfo.getS_latitude()), Utilities.convertToDouble(rideInfo.getS_longitude())));
                        showDriverMarker(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)));
                    }

                    if (driverMarker != null)
                        updateMarkerLocation(driverMarker.getPosition(), new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)), driverMarker);

                    setUpPolyLine(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)), new LatLng(Utilities.convertToDouble(rideInfo.getS_latitude()), Utilities.convertToDouble(rideInfo.getS_longitude())), "2");
                    showDriverMarker(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)));
                }
                break;

                case "DROPPED": {
                    // Both DROPPED and COMPLETED clear markers, stop the chat service and wipe
                    // this ride's chat on every poll while in that status.
                    removeAllMarkers();
                    activity.stopService(new Intent(activity, MessageService.class));
                    clearChatMessage();
                }
                break;

                case "COMPLETED": {
                    removeAllMarkers();
                    activity.stopService(new Intent(activity, MessageService.class));
                    clearChatMessage();
                }
                break;
            }


            // Runs after the per-poll map work, but only redraws panels when the status has
            // changed.
            updateLayout();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Start Message Service
     */
    private void startMessageService() {
        // The stored request_id is set only when the service is not running yet; starting a
        // service that is already running just delivers another start to it.
        if (!Utilities.isServiceRunning(activity, MessageService.class))
            SharedHelper.putKey(activity, "request_id", currentRideId);

        activity.startService(new Intent(activity, MessageService.class));

        //Check for ride id changed
        if (!currentRideId.equalsIgnoreCase(SharedHelper.getKey(activity, "request_id"))) {
            activity.stopService(new Intent(activity, MessageService.class));
            SharedHelper.putKey(activity, "request_id", currentRideId);
            activity.startService(new Intent(activity, MessageService.class));
        }
    }

    /**
     * Clear Chat Messages from db and firebase
     */
    private void clearChatMessage() {
        // Deletes this ride's node at Android_Dev/Chats/<ride id> from the Firebase reference,
        // then empties the local chatmessage table.
        final String room = "Android_Dev/Chats/" + rideInfo.getId();
        BaseApp.getFirebaseRef().child(room).removeValue();

        //Remove from database
        db.ClearTable("chatmessage");
    }

    /**
     * Format the ride data
     *
     * @param object - jsonObject of response
     */
    private void formatRideData(JSONObject object) {
        // getString throws when a passanger_ key is missing, which skips the remaining overrides
        // and the payment parse for that reply.
        try {
            JSONObject objectRequest = object.getJSONObject("request");

            //Ride Info
            if (!objectRequest.toString().equals("")) {
                rideInfo = (Res_Ride_Info) APICalls.onStringToModel(objectRequest.toString(), Res_Ride_Info.class);
                // A placeholder text replaces a missing share URL, so the share action always has
                // a string.
                if (object.has("share_location_url")) {
                    rideInfo.setShare_location_url(object.getString("share_location_url"));
                } else {
                    rideInfo.setShare_location_url("can't fetch share location url");
                }

                // Skipped once after a passenger is picked from the list; see
                // onClickPassengerList.
                if (isRideStatusEnabled)
                    strRideStatus = rideInfo.getStatus();

                isRideStatusEnabled = true;
                currentRideId = rideInfo.getId();
            }

            //User Info
            if (objectRequest.has("user") && !objectRequest.getString("user").equals("")) {
                rideUserInfo = (Res_Ride_User_Info) APICalls.onStringToModel(objectRequest.getString("user"), Res_Ride_User_Info.class);
            }

            // Non-empty passanger_name, passanger_mobile and passanger_email values override the
            // booking user's fields.
            if(Utilities.isValidNotEmptyString(objectRequest.getString("passanger_name"))){
                rideUserInfo.setFirst_name(objectRequest.getString("passanger_name"));
            }

            if(Utilities.isValidNotEmptyString(objectRequest.getString("passanger_mobile"))){
                rideUserInfo.setMobile(objectRequest.getString("passanger_mobile"));
            }

            if(Utilities.isValidNotEmptyString(objectRequest.getString("passanger_email"))){
                rideUserInfo.setEmail(objectRequest.getString("passanger_email"));
            }
            //Payment Info
            if (objectRequest.has("payment") && !objectRequest.getString("payment").equals("")) {
                ridePaymentInfo = (Res_Ride_Payment_Info) APICalls.onStringToModel(objectRequest.getString("payment"), Res_Ride_Payment_Info.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchBalance() {
        // Runs on every status tick. It stores wallet balance, wallet minimum, subscription flag
        // and fleet name when present, then re-enables the status buttons. Failures are only
        // printed.
        apiInterface.getUserProfile().enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                makeLog(LOGTAG, call.request());
                if (response.isSuccessful()) {
                    UserResponse userResponse = response.body();
                    if (userResponse != null) {
                        SharedHelper.putKey(getActivity(), "wallet_balance", userResponse.getWalletBalance());
                        SharedHelper.putKey(getActivity(), "wallet_minimum", userResponse.getWalletMinimum());
                        SharedHelper.putKey(getActivity(), "isSubscriptionActive", userResponse.getIsSubscriptionActive());
                        if (userResponse.getFleet() != null) {
                            SharedHelper.putKey(getActivity(), "fleetName", userResponse.getFleet().getName());
                        }
                        checkAndUpdateDriver();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                System.out.println(t.getMessage());
            }
        });
    }

    private void updateLayout() {
        String get_Current_Latitude = SharedHelper.getKey(activity, "Pref_Current_Latitude");
        String get_Current_Longitude = SharedHelper.getKey(activity, "Pref_Current_Longitude");

        //First changing the previous status
        if (!strRideStatus.equals(strPrevRideStatus)) {
            strPrevRideStatus = strRideStatus;

            switch (strRideStatus) {
                /***************No Ride******************/
                case "NO_RIDE":

                    removePolyline();
                    showNoRideLayout();
                    break;

                /***************search ride******************/
                case "SEARCHING": {

                    /*Remove previous marker*/
                    Vars.bitmapCabMarker = null;
                    Vars.bitmapResizedCabMarker = null;
                    showSearchLayout();
                    // Must be reset before starting, or the first tick would see a finished timer
                    // and show the missed-ride alert.
                    timerCompleted = false;
                    startCountDownTimer();
                    String strRideType = rideInfo.getCategory();
                    // Categories "1", "2" and "3" map to localized names; any other value is shown
                    // as it is.
                    switch (strRideType) {
                        case "1":
                            strRideType = activity.getResources().getString(R.string.normal_ride);
                            break;
                        case "2":
                            strRideType = activity.getResources().getString(R.string.share_ride);
                            break;
                        case "3":
                            strRideType = activity.getResources().getString(R.string.rental_ride);
                            break;
                    }

                    // The schedule line is hidden for a blank value or the text "null"; otherwise
                    // the formatted day is shown.
                    if (rideInfo.getSchedule_at().trim().equalsIgnoreCase("") || rideInfo.getSchedule_at().equalsIgnoreCase("null")) {
                        txtRequestSchedule.setVisibility(View.GONE);
                    } else {
                        txtRequestSchedule.setVisibility(View.VISIBLE);
                        String strScheduleText = Utilities.getFormattedDay(rideInfo.getSchedule_at());
                        txtRequestSchedule.setText("Scheduled at : " + strScheduleText);
                    }

                    txtRequestPickup.setText(rideInfo.getS_address());
                    txtRequestRideType.setText("Ride Type:" + strRideType);

                    updateUserInfo(imgRequestUser, txtRequestUserName, ratingRequestUserRating);

                    setUpPolyLine(new LatLng(Utilities.convertToDouble(rideInfo.getS_latitude()), Utilities.convertToDouble(rideInfo.getS_longitude())), new LatLng(Utilities.convertToDouble(rideInfo.getD_latitude()), Utilities.convertToDouble(rideInfo.getD_longitude())), "4");

                    break;
                }

                /**********************Arrived Section************************************/
                case "ARRIVED": {
                    showOnRideLayout();
                    txtDropAddressLabel.setText(activity.getResources().getString(R.string.drop_address));
                    txtDropAddress.setText(rideInfo.getD_address());
                    updateUserInfo(imgOnRideUser, txtOnRideUsername, ratingOnRideUserRating);
                    imgStatusArrived.setImageResource(R.drawable.arrived_select);
                    imgStatusPickup.setImageResource(R.drawable.pickup);

                    // Each status hides all four action controls and then shows only its own; at
                    // ARRIVED that is cancel and pickup.
                    hideAllActionButton();

                    btnOnRideCancel.setVisibility(View.VISIBLE);
                    btnOnRidePickup.setVisibility(View.VISIBLE);
                    removeAllMarkers();
                    showDriverMarker(new LatLng(Utilities.convertToDouble(get_Current_Latitude), Utilities.convertToDouble(get_Current_Longitude)));
                    setUpPolyLine(new LatLng(Utilities.convertToDouble(rideInfo.getS_latitude()), Utilities.convertToDouble(rideInfo.getS_longitude())), new LatLng(Utilities.convertToDouble(rideInfo.getD_latitude()), Utilities.convertToDouble(rideInfo.getD_longitude())), "4");

                }

                break;

                /**********************started Section************************************/
                case "STARTED": {

                    stopCountDown();
                    showOnRideLayout();
                    // While heading to pickup, the address strip shows the pickup address under
                    // the pick-up label.
                    txtDropAddressLabel.setText(activity.getResources().getString(R.string.pick_up));
                    txtDropAddress.setText(rideInfo.getS_address());
                    updateUserInfo(imgOnRideUser, txtOnRideUsername, ratingOnRideUserRating);

                    imgStatusArrived.setImageResource(R.drawable.arrived);
                    imgStatusPickup.setImageResource(R.drawable.pickup);

                    hideAllActionButton();

                    btnOnRideCancel.setVisibility(View.VISIBLE);
                    btnOnRideArrived.setVisibility(View.VISIBLE);
                }

                break;

                /**********************Picked up Section************************************/
                case "PICKEDUP": {
                    showOnRideLayout();
                    txtDropAddressLabel.setText(activity.getResources().getString(R.string.drop_address));
                    txtDropAddress.setText(rideInfo.getD_address());
                    updateUserInfo(imgOnRideUser, txtOnRideUsername, ratingOnRideUserRating);

                    imgStatusArrived.setImageResource(R.drawable.arrived_select);
                    imgStatusPickup.setImageResource(R.drawable.pickup_select);

                    hideAllActionButton();

                    // After pickup only the drop slider is shown; cancel is no longer offered.
                    btnOnRideDropped.setVisibility(View.VISIBLE);
                }

                break;

                /**********************Completed Payment Section************************************/
                case "DROPPED":
                // DROPPED and PAYMENT share the invoice panel; amounts get the stored currency
                // text as a prefix, so "120" shows as that text followed by 120.
                case "PAYMENT": {
                    removePolyline();
                    showInvoiceLayout();
                    clearChatMessage();
                    txtInvoiceHeader.setText(String.format("%s %s", activity.getResources().getString(R.string.invoice), rideInfo.getBooking_id()));
                    txtInvoiceTotal.setText(String.format("%s%s", SharedHelper.getKey(activity, "currency"), ridePaymentInfo.getTotal()));
                    txtInvoiceAmountPaid.setText(String.format("%s%s", SharedHelper.getKey(activity, "currency"), ridePaymentInfo.getPayable()));
                    txtInvoiceTax.setText(String.format("%s%s", SharedHelper.getKey(activity, "currency"), ridePaymentInfo.getTax()));
                    txtInvoicePaymentTypeName.setText(rideInfo.getPayment_mode());

                    // Only "CASH" shows the cash icon; any other payment mode shows the card icon.
                    if (rideInfo.getPayment_mode().equals("CASH"))
                        imgInvoicePaymentType.setImageResource(R.drawable.money_icon);
                    else
                        imgInvoicePaymentType.setImageResource(R.drawable.visa_icon);
                }

                break;

                /**********************Feedback Section************************************/
                case "COMPLETED":
                    removePolyline();
                    showFeedbackLayout();
                    clearChatMessage();
                    txtFeedbackHeader.setText(String.format("%s %s", activity.getResources().getString(R.string.rate_your_trip), rideUserInfo.getFirst_name()));
                    // A picture of "null" shows the placeholder; relative paths get serviceurl in
                    // front, as in the passenger list.
                    if (!rideUserInfo.getPicture().equals("null")) {
                        if (rideUserInfo.getPicture().startsWith("http"))
                            Picasso.get().load(rideUserInfo.getPicture()).placeholder(R.drawable.ic_dummy_user).error(R.drawable.ic_dummy_user).into(imgFeedbackUser);
                        else
                            Picasso.get().load(AccessDetails.serviceurl + rideUserInfo.getPicture()).placeholder(R.drawable.ic_dummy_user).error(R.drawable.ic_dummy_user).into(imgFeedbackUser);
                    } else
                        imgFeedbackUser.setImageResource(R.drawable.ic_dummy_user);
                    break;
            }
        }
    }

    /**
     * Ride Request Timer Callback
     */
    private static Runnable runnableRideRequest;

    /**
     * For a count of 3, ticks show 3, 2, 1 and 0 about one second apart, playing the tone and
     * vibrating on each. On the fourth tick the count falls to -1, so the countdown stops and the
     * missed-ride alert appears.
     */
    private void startCountDownTimer() {
        runnableRideRequest = () -> {
            if (!timerCompleted) {
                Log.w("time OnTick", "Calling OnTick " + requestTimerCount);
                txtRequestTimer.setText("" + requestTimerCount);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(activity, Uri.parse("android.resource://" + activity.getApplicationContext().getPackageName() + "/" + R.raw.ride_request_alert));
                }
                if (ringtone != null && !ringtone.isPlaying()) {
                    Log.e("Validate Ringtone", "Play");
                    ringtone.play();
                }
                Utilities.vibrate(activity);
                if (--requestTimerCount >= 0)
                    handlerRideRequest.postDelayed(runnableRideRequest, 1000);
                else {
                    stopCountDown();

                    /**
                     * Ride was not accepted alert
                     */
                    showRideMissedAlert();
                }
            } else {
                /**
                 * Ride was not accepted alert
                 */
                stopCountDown();
                showRideMissedAlert();
            }
        };
        // Nothing is posted for zero or less; updateRide rejects such requests before this.
        if (requestTimerCount > 0)
            handlerRideRequest.post(runnableRideRequest);
    }

    private void stopCountDown() {
        // Setting the flag first makes any tick that still runs show the missed alert instead of
        // counting on.
        timerCompleted = true;
        if (handlerRideRequest != null)
            handlerRideRequest.removeCallbacks(runnableRideRequest);
        // The ringtone is set to null only when it was playing, so the next countdown creates a
        // fresh one.
        if (ringtone != null && ringtone.isPlaying()) {
            Log.e("Validate Ringtone", "stopped");
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * Ride Missed Alert
     */
    private void showRideMissedAlert() {
        // Shown only while the fragment is attached to an activity.
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.missed_ride))
                    .setCancelable(true)
                    .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        }
    }

    /**********************************************Show Hide Layout Section**********************************************/

    private void hideAllLayouts() {
        // Each show method calls this first, so only one panel is visible; the on-ride panel also
        // shows the destination strip.
        linearLayoutNoRide.setVisibility(View.GONE);
        linearLayoutSearching.setVisibility(View.GONE);
        linearLayoutOnRide.setVisibility(View.GONE);
        linearLayoutInvoice.setVisibility(View.GONE);
        linearLayoutFeedback.setVisibility(View.GONE);
        linearLayoutDestination.setVisibility(View.GONE);
    }

    private void hideAllActionButton() {

        // Hides all four ride action controls; the updateLayout cases then show the ones for their
        // status.
        btnOnRideCancel.setVisibility(View.GONE);
        btnOnRideArrived.setVisibility(View.GONE);
        btnOnRidePickup.setVisibility(View.GONE);
        btnOnRideDropped.setVisibility(View.GONE);
    }

    private void showNoRideLayout() {
        hideAllLayouts();
        linearLayoutNoRide.setVisibility(View.VISIBLE);
    }

    private void showSearchLayout() {
        hideAllLayouts();
        linearLayoutSearching.setVisibility(View.VISIBLE);
    }

    private void showOnRideLayout() {
        hideAllLayouts();
        linearLayoutDestination.setVisibility(View.VISIBLE);
        linearLayoutOnRide.setVisibility(View.VISIBLE);
    }

    private void showInvoiceLayout() {
        hideAllLayouts();
        linearLayoutInvoice.setVisibility(View.VISIBLE);
    }

    private void showFeedbackLayout() {
        hideAllLayouts();
        // Each time feedback opens, the rating starts at 1 and the comment box is emptied.
        rattingFeedbackUserRating.setRating(1);
        linearLayoutFeedback.setVisibility(View.VISIBLE);
        edtFeedbackComment.setText("");
    }

    // Cancel Reasons
    private CancelReasonsAdapter mCancelReasonAdapter;

    private void showOtherReasonDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View alertLayout = LayoutInflater.from(activity).inflate(R.layout.cancel_dialog, null);
        EditText et = alertLayout.findViewById(R.id.reason_etxt);
        Button btn = alertLayout.findViewById(R.id.submit_btn);
        alert.setIcon(AccessDetails.site_icon);
        alert.setTitle(AccessDetails.siteTitle);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        // Replaces the list dialog in cancelReasonDialog; submitting sends whatever was typed,
        // even empty text.
        cancelReasonDialog = alert.create();
        btn.setOnClickListener(v -> {
            cancelReasonDialog.dismiss();
            getRetro_UpdateCancelRide(currentRideId, et.getText().toString());
        });
        cancelReasonDialog.show();
    }

    /**
     * Id of the reason chosen in the list; "" means nothing chosen yet, which blocks Submit.
     */
    private String selectedCancelId = "";
    private String cancelReason = "";

    private void showReasonDialog() {

        // Cleared each time the dialog opens, so an earlier choice never carries over.
        selectedCancelId = "";
        cancelReason = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.cancel_reasons_dialog, null);
        RecyclerView mListView = view.findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(activity));
        List<CancelReasonModel> mReasonList = new ArrayList<>();

        String[] array = getResources().getStringArray(R.array.array_cancellation_reasons);
        ArrayList arrayList = new ArrayList(Arrays.asList(array));

        // Reasons get ids "0" up to size minus one, and only the last is marked as other; with
        // five reasons, id "4" opens the free-text dialog.
        for (int i = 0; i < arrayList.size(); i++) {
            CancelReasonModel cancelReasonModel = new CancelReasonModel();
            cancelReasonModel.setId("" + i);
            cancelReasonModel.setOther(false);
            cancelReasonModel.setReason((String) arrayList.get(i));

            if (i == arrayList.size() - 1)
                cancelReasonModel.setOther(true);

            mReasonList.add(cancelReasonModel);
        }
        mCancelReasonAdapter = new CancelReasonsAdapter(activity, mReasonList, selectedCancelId, position -> {
            selectedCancelId = mReasonList.get(position).getId();
            mCancelReasonAdapter.notifyDatasChanged(selectedCancelId);

            // Choosing "other" closes the list and opens free text; any other choice only stores
            // its text until Submit.
            if (mReasonList.get(position).isOther()) {
                cancelReasonDialog.dismiss();
                showOtherReasonDialog();
            } else {
                cancelReason = mReasonList.get(position).getReason();
            }
        });


        mListView.setAdapter(mCancelReasonAdapter);
        builder.setIcon(AccessDetails.site_icon);
        builder.setTitle(AccessDetails.siteTitle);
        builder.setView(view);
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(R.string.submit), (dialog, which) -> {
            // With nothing chosen, Submit just closes the dialog and sends no cancel.
            if (!selectedCancelId.isEmpty()) {
                getRetro_UpdateCancelRide(currentRideId, cancelReason);
                cancelReasonDialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.back),
                (dialog, which) -> cancelReasonDialog.dismiss());

        cancelReasonDialog = builder.create();
        cancelReasonDialog.setTitle(getString(R.string.select_cancel_reason));

        // Not cancelable, so the dialog closes only through a button or the "other" path.
        cancelReasonDialog.setCancelable(false);
        cancelReasonDialog.setOnShowListener(dialog -> cancelReasonDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red)));
        cancelReasonDialog.show();

    }

    private void showOTPDialog() {
        Intent intent = new Intent(activity, ActivityOTPRideStart.class);
        // The ride's OTP goes to the OTP screen; an OK result comes back in onActivityResult.
        intent.putExtra("otp", rideInfo.getOtp());
        startActivityForResult(intent, REQUEST_CODE_OTP_RIDE_START);
    }

    private void displayMsg(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCameraMove() {
        // Logs the camera target on every move while a map is present.
        if (mGoogleMap != null) Logger.d("!!!!!!@@@@@@" + mGoogleMap.getCameraPosition().target);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result from the vehicle list only re-checks the stored vehicle status; a later
        // poll refreshes it from the server.
        if (requestCode == REFRESH_VEHICLE_CODE && resultCode == Activity.RESULT_OK) {
            isVehicleActivated();
        }
        if(requestCode == REQUEST_CODE_OTP_RIDE_START && resultCode == Activity.RESULT_OK) {
            getRetro_UpdateRideStatus(currentRideId,"PICKEDUP");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the status poll and the fused location updates started in
            // createLocationRequest; errors here are only printed.
            handlerStatus.removeCallbacks(runnableStatus);
            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationCallback);
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void enableWakeLock(){

        // Shares LocationPickService's static wake lock. It is acquired only when not already
        // held, each time for 600000 ms (10 minutes). A held lock is not renewed, so it lapses
        // after ten minutes and the next poll with a ride acquires it again.
        if(LocationPickService.wakeLock != null){
            if(!LocationPickService.wakeLock.isHeld()){
                LocationPickService.wakeLock.acquire(10*60*1000L /*10 minutes*/);
            }
        }else{
            if(getActivity()!= null) {

                LocationPickService.powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                if (LocationPickService.powerManager != null) {
                    // A screen-bright lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when
                    // acquired and keeps it bright.
                    LocationPickService.wakeLock = LocationPickService.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myApp::Wakelock");
                    LocationPickService.wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                }
            }
        }
    }

    public static void disableWakeLock(){
        // Releases only a held lock, because releasing one that is not held throws a
        // RuntimeException.
        if(LocationPickService.wakeLock != null && LocationPickService.wakeLock.isHeld()){
            LocationPickService.wakeLock.release();
        }
    }
}
