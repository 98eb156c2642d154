/*
 * Base for the home map fragment, holding its shared state and map helpers. The host activity is
 * captured in onAttach and used for permission checks, the location service, geocoding and
 * requests; a missing location permission is requested from the host in onCreate. Markers from the
 * show methods are tracked in one list so removeAllMarkers clears them all, and a single route
 * polyline is replaced each time. changeDriverStatus re-posts the subclass's runnableStatus on
 * handlerStatus, the same handler that brings route results back to the main thread.
 */
package com.rentelor.driver.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.rentelor.core.base.AbstractBaseActivity;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.DataParser;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.response.rides.Res_Ride_Info;
import com.rentelor.driver.response.rides.Res_Ride_Payment_Info;
import com.rentelor.driver.response.rides.Res_Ride_User_Info;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.utilities.Utilities;
import com.rentelor.driver.utilities.Vars;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * State and map work shared by the driver's home map: the host activity, the credentials the ride calls send, the map
 * with its markers and route, the location permission and service, and the driver's availability.
 */
public class MapBaseFragment extends BaseFragment {

    /**
     * Street-level zoom used every time the camera moves to a point.
     */
    private static final float CAMERA_ZOOM = 16f;

    /**
     * Set in onAttach and null before it, so the helpers here must not run before attachment.
     */
    protected Activity activity;
    /** "Bearer " + the stored access token. */
    protected String AccessToken = "";
    /**
     * Sent as the X-Requested-With header on the availability request.
     */
    protected String requestMode = "XMLHttpRequest";
    protected ConnectionHelper helper;
    protected LatLng currentLocation;
    protected GoogleMap mGoogleMap;
    protected SupportMapFragment supportMapFragment;
    /**
     * Bound to the main looper, so posted work runs on the UI thread; both the status poll and
     * route drawing use it.
     */
    protected Handler handlerStatus = new Handler(Looper.getMainLooper());
    /**
     * Left null here; changeDriverStatus re-runs it only once a subclass has assigned it.
     */
    protected Runnable runnableStatus;
    protected String strRideStatus = "";
    protected String strPrevRideStatus = "";
    protected Res_Ride_Info rideInfo;
    protected Res_Ride_User_Info rideUserInfo;
    protected Res_Ride_Payment_Info ridePaymentInfo;
    protected Marker driverMarker;
    /**
     * Every marker added through addMarker, the driver's included, so all of them can be removed
     * at once.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * At most one route is kept; setUpPolyLine removes the old one before adding another.
     */
    private Polyline polyline;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is an Activity; onCreate also casts it to
        // AbstractBaseActivity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host asks for location (a snackbar whose button requests it) and hands a grant to onPermissionsGranted.
        if (!isLocationPermissionGranted()) ((AbstractBaseActivity) activity).requestLocationPermission();
    }

    /** Called by the host after the user granted a permission it asked for. */
    public void onPermissionsGranted(int requestCode) {
    }

    /**
     * Either precision counts, so coarse-only permission passes this check.
     */
    protected boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** "lat,lng" as a LatLng, or null. */
    protected LatLng formatLatLngFromString(String latLng) {
        return Utilities.formatLatLngFromString(latLng);
    }

    protected void moveCameraToLatLong(LatLng latLng) {
        // Does nothing before the map is ready or for a null point, e.g. when
        // formatLatLngFromString could not parse its text.
        if (mGoogleMap != null && latLng != null)
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM));
    }

    protected void startLocationService() {
        // Checked first so a running service is not started again; startService on a running
        // service would deliver another start command.
        if (!Utilities.isServiceRunning(activity, LocationPickService.class))
            activity.startService(new Intent(activity, LocationPickService.class));
    }

    protected void stopLocationService() {
        // Stopping is unconditional; stopping a service that is not running has no effect.
        activity.stopService(new Intent(activity, LocationPickService.class));
    }

    /** Tells the server the driver is available ("active") or not ("offline"), then polls the status again. */
    protected void changeDriverStatus(String status) {
        showProgressDialog();
        // The status goes as a form parameter through getParams, not as a JSON body.
        StringRequest request = new StringRequest(Request.Method.POST, AccessDetails.serviceurl + URLHelper.UPDATE_AVAILABILITY_API, response -> {
            hideProgressDialog();
            // The poll is re-run only while the fragment is resumed and has a poll; pending
            // callbacks are removed first so there is a single scheduled run instead of two.
            if (isResumed() && runnableStatus != null) {
                handlerStatus.removeCallbacks(runnableStatus);
                handlerStatus.post(runnableStatus);
            }
        }, error -> {
            hideProgressDialog();
            String message = getString(R.string.something_went_wrong);
            try {
                // With no network response, networkResponse is null; a body that is not JSON fails
                // to parse. Both keep the generic message, which also stays when the body lacks an
                // error key.
                message = new JSONObject(new String(error.networkResponse.data)).optString("error", message);
            } catch (Exception ignored) {
            }
            toast(message);
        }) {
            @Override
            protected java.util.Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("service_status", status);
                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", requestMode);
                headers.put("Authorization", AccessToken);
                return headers;
            }
        };
        makeLog(LOGTAG, request);
        BaseApp.getInstance().addToRequestQueue(request);
    }

    /** The street address at the position, or "" when none is found. */
    protected String getAddress(String latitude, String longitude) {
        Address address = ((AbstractBaseActivity) activity).getGecodeAddress(Utilities.convertToDouble(latitude), Utilities.convertToDouble(longitude));
        // An address with no lines reports a maximum index of -1 and gives the empty string.
        return address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
    }

    protected void removeAllMarkers() {
        // Only tracked markers are removed; the list and the driver marker reference are reset so
        // the next showDriverMarker adds a new marker instead of moving a removed one.
        for (Marker marker : markers) marker.remove();
        markers.clear();
        driverMarker = null;
    }

    protected void removePolyline() {
        if (polyline != null) polyline.remove();
        polyline = null;
    }

    /** Puts the cab at the position: moves the driver's marker, or adds it when there is none. */
    protected void showDriverMarker(LatLng latLng) {
        // Skipped entirely until the map is ready.
        if (mGoogleMap == null) return;
        if (driverMarker == null) {
            // Added with the default red pin and tracked; it is swapped for the cab bitmap below
            // once that bitmap is loaded.
            driverMarker = addMarker(latLng, getString(R.string.app_name), BitmapDescriptorFactory.HUE_RED);
        } else {
            driverMarker.setPosition(latLng);
        }
        // The icon is reapplied on every call while the resized bitmap exists; otherwise the
        // default pin stays.
        if (Vars.bitmapResizedCabMarker != null)
            driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Vars.bitmapResizedCabMarker));
    }

    protected void showSourceMarker(LatLng latLng) {
        // Pickup and drop markers are only ever added, never moved, so each call adds another
        // marker until removeAllMarkers runs.
        if (mGoogleMap != null) addMarker(latLng, getString(R.string.pick_up), BitmapDescriptorFactory.HUE_GREEN);
    }

    protected void showDestinationMarker(LatLng latLng) {
        if (mGoogleMap != null) addMarker(latLng, getString(R.string.drop_address), BitmapDescriptorFactory.HUE_RED);
    }

    private Marker addMarker(LatLng latLng, String title, float hue) {
        // Callers check mGoogleMap before calling, so it is non-null here.
        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.defaultMarker(hue)));
        markers.add(marker);
        return marker;
    }

    /** Slides the marker from one position to the other over a second. */
    protected void updateMarkerLocation(LatLng from, LatLng to, Marker marker) {
        // Linear interpolation: at fraction 0.5, going from (10, 20) to (12, 24) puts the marker
        // at (11, 22).
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f, from.longitude + (to.longitude - from.longitude) * f));
        });
        animator.start();
    }

    /**
     * Draws the driving route between the points, fetched from the Directions API: kind "2" driver to pickup, "3" driver
     * to drop, "4" pickup to drop. When the route can't be had, the map keeps no route.
     */
    protected void setUpPolyLine(LatLng from, LatLng to, String kind) {
        // Origin and destination are raw latitude,longitude pairs, e.g. 12.9,77.6 and 13.0,77.7
        // give origin=12.9,77.6&destination=13.0,77.7.
        String url = AccessDetails.mapsurl + "/maps/api/directions/json?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + to.latitude + "," + to.longitude + "&mode=driving&key=" + getString(R.string.api_key);
        // Pickup-to-drop routes (kind "4") are dark blue, and every other kind is teal.
        int color = kind.equals("4") ? Color.rgb(30, 58, 95) : Color.rgb(0, 150, 136);
        // The HTTP call runs on a new background thread because execute blocks; each call starts
        // its own thread.
        new Thread(() -> {
            try {
                // A new client for each call, waiting up to 15 s to connect and 30 s to read.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
                okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute();
                List<List<HashMap<String, String>>> routes = new DataParser().parse(new JSONObject(response.body().string()));
                List<LatLng> points = new ArrayList<>();
                // Only the first route is drawn; each point map must hold lat and lng strings, or
                // parsing throws and the catch below logs it.
                if (!routes.isEmpty())
                    for (HashMap<String, String> point : routes.get(0))
                        points.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                if (points.isEmpty()) return;
                // Drawing moves back to the main thread, where the map is checked again in case it
                // is gone by the time the route arrives; the old route is removed first.
                handlerStatus.post(() -> {
                    if (mGoogleMap == null) return;
                    removePolyline();
                    polyline = mGoogleMap.addPolyline(new PolylineOptions().addAll(points).width(10).color(color));
                });
            } catch (Exception e) {
                Log.e(LOGTAG, "route " + kind + ": " + e);
            }
        }).start();
    }

    /** The rider's picture, name and rating into the given views. */
    protected void updateUserInfo(ImageView imageView, TextView nameView, RatingBar ratingBar) {
        // Nothing changes until the ride user info has been loaded.
        if (rideUserInfo == null) return;
        nameView.setText(rideUserInfo.getFirst_name());
        // The rating arrives as text and is converted before it goes to the bar.
        ratingBar.setRating((float) Utilities.convertToDouble(rideUserInfo.getRating()));
        String picture = rideUserInfo.getPicture();
        // A missing, empty or literal "null" picture shows the placeholder. A relative path is
        // joined to the service URL, e.g. /storage/a.jpg becomes serviceurl followed by
        // /storage/a.jpg.
        if (picture == null || picture.isEmpty() || picture.equals("null")) {
            imageView.setImageResource(R.drawable.ic_dummy_user);
        } else {
            Picasso.get().load(picture.startsWith("http") ? picture : AccessDetails.serviceurl + picture)
                    .placeholder(R.drawable.ic_dummy_user).error(R.drawable.ic_dummy_user).into(imageView);
        }
    }
}
