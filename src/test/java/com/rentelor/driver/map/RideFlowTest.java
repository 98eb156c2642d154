/*
 * Walks one ride through its life on the map against the stub server. It covers an incoming
 * request with its countdown, accepting or rejecting it, arriving, and pickup confirmed with the
 * rider's code on ActivityOTPRideStart. It goes on to live tracking, the drop with its invoice,
 * payment, rating and the earnings screens. Each test calls open with the status to start from,
 * which stores the ride in the field that status() reads, so open must run first. The last test
 * points the distance lookup at a route that finds no driving route.
 */
package com.rentelor.driver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.ActivityOTPRideStart;
import com.rentelor.driver.activity.EarningsDetailsActivity;
import com.rentelor.driver.activity.NetEarningsActivity;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.stubserver.Response;
import com.rentelor.stubserver.RideRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class RideFlowTest extends ServerTest {

    /**
     * The ride record on the stub server for the current test. It is null until open runs.
     */
    private JsonObject ride;

    /** Signs in, has the seeded rider request a ride, sets it to the status for this driver, opens the map. */
    private MapScreen open(String status) throws Exception {
        JsonObject driver = signIn();
        driver.addProperty("is_online", 1);
        ride = RideRoutes.requestRide(server, 1);
        // A SEARCHING ride is left without a provider so it arrives as an incoming request. Any
        // other status is assigned to provider 1 and resumes mid-ride.
        if (!status.equals("SEARCHING")) {
            ride.addProperty("provider_id", 1);
            ride.addProperty("status", status);
        }
        return MapScreen.open((Application) context);
    }

    private String status() {
        return ride.get("status").getAsString();
    }

    @Test
    public void anIncomingRequestShowsPickupRiderAndCountdownAndAcceptingLeadsToThePickup() throws Exception {
        MapScreen screen = open("SEARCHING");
        waitUntil(() -> screen.shown(R.id.linearLayoutSearching));
        assertEquals("Westminster Abbey, London", screen.text(R.id.txtRequestPickup));
        assertEquals("Ride Type:Normal", screen.text(R.id.txtRequestRideType));
        assertEquals("Priya", screen.text(R.id.txtRequestUserName));
        // The countdown starts above 50 seconds and is shown as a whole number.
        assertTrue(Integer.parseInt(screen.text(R.id.txtRequestTimer)) > 50);
        assertEquals("D_1", server.table("pubnub").get(0).getAsJsonObject().get("c").getAsString());
        screen.click(R.id.btnRequestAccept);
        waitUntil(() -> screen.shown(R.id.btnOnRideArrived));
        assertEquals("STARTED", status());
        assertEquals(screen.home.getString(R.string.pick_up), screen.text(R.id.txtDropAddressLabel));
        assertEquals("Westminster Abbey, London", screen.text(R.id.txtDropAddress));
        // Once accepted, the pickup label and address take the place of the drop, and the map
        // holds two markers.
        assertEquals(2, screen.map.getMarkers().size());
    }

    @Test
    public void rejectingARequestLeavesNoRide() throws Exception {
        MapScreen screen = open("SEARCHING");
        waitUntil(() -> screen.shown(R.id.btnRequestReject));
        screen.click(R.id.btnRequestReject);
        waitUntil(() -> screen.shown(R.id.linearLayoutNoRide));
        // Rejecting adds provider 1 to rejected_by and leaves the ride with no provider_id.
        assertEquals(1, ride.getAsJsonArray("rejected_by").get(0).getAsInt());
        assertFalse(ride.has("provider_id"));
    }

    @Test
    public void arrivedAndPickupWithTheRidersCodeStartTheTripWithLiveTracking() throws Exception {
        MapScreen screen = open("STARTED");
        waitUntil(() -> screen.shown(R.id.btnOnRideArrived));
        // slide drags the thumb past the view's end, which is how these slider buttons fire.
        // Arrived sets ARRIVED, and the pickup slider then appears.
        screen.slide(R.id.btnOnRideArrived);
        waitUntil(() -> screen.shown(R.id.btnOnRidePickup));
        assertEquals("ARRIVED", status());
        screen.slide(R.id.btnOnRidePickup);
        // Pickup does not change the status by itself. It starts the code screen for a result and
        // passes the ride's otp as an extra.
        ShadowActivity.IntentForResult toOtp = shadowOf(screen.home).getNextStartedActivityForResult();
        assertEquals(ride.get("otp").getAsString(), toOtp.intent.getStringExtra("otp"));
        // The code screen is built as its own activity from that intent. Entering the right code
        // and starting the ride sets its result code, which the test hands back to the home screen
        // through receiveResult.
        ActivityOTPRideStart otp = Robolectric.buildActivity(ActivityOTPRideStart.class, toOtp.intent).setup().get();
        ((EditText) otp.findViewById(R.id.otp)).setText(ride.get("otp").getAsString());
        otp.findViewById(R.id.btn_start_ride).performClick();
        shadowOf(screen.home).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), null);
        waitUntil(() -> screen.shown(R.id.btnOnRideDropped));
        assertEquals("PICKEDUP", status());
        // While picked up, the driver's position is sent onto the ride as track_latitude, here the
        // stored starting position.
        screen.poll(() -> ride.has("track_latitude"));
        assertEquals(MapScreen.LATITUDE, ride.get("track_latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void droppedShowsTheInvoiceThenPaymentAndRatingEndTheRide() throws Exception {
        MapScreen screen = open("PICKEDUP");
        // Backdating the pickup by 12 × 60000 ms, which is 12 minutes, is what the details screen
        // later shows as "12 mins".
        ride.addProperty("picked_up_at", System.currentTimeMillis() - 12 * 60000);
        waitUntil(() -> screen.shown(R.id.btnOnRideDropped));
        SharedHelper.putKey(context, "Pref_Current_Latitude", "51.503"); // driven towards Tower Bridge
        SharedHelper.putKey(context, "Pref_Current_Longitude", "-0.11");
        // The route polyline is drawn on a later poll, and its last point is expected at latitude
        // 51.5055.
        screen.poll(() -> !screen.map.getPolylines().isEmpty());
        List<LatLng> route = screen.map.getPolylines().get(0).getPoints();
        assertEquals(51.5055, route.get(route.size() - 1).latitude, 1e-9);
        screen.slide(R.id.btnOnRideDropped);
        waitUntil(() -> screen.shown(R.id.linearLayoutInvoice));
        assertEquals(1.266, ride.get("distance").getAsDouble(), 0); // Westminster Abbey to the drop position
        assertEquals("Invoice RNT" + ride.get("id").getAsInt(), screen.text(R.id.txtInvoiceHeader));
        // The invoice shows the amount to pay in pounds with two decimals, and CASH as the payment
        // type.
        assertEquals("£7.24", screen.text(R.id.txtInvoiceAmountPaid));
        assertEquals("CASH", screen.text(R.id.txtInvoicePaymentTypeName));
        screen.click(R.id.btnCompletedPayment);
        waitUntil(() -> screen.shown(R.id.linearLayoutFeedback));
        assertEquals("Rate your trip with Priya", screen.text(R.id.txtFeedbackHeader));
        ((RatingBar) screen.view(R.id.rattingFeedbackUserRating)).setRating(4);
        ((EditText) screen.view(R.id.edtFeedbackComment)).setText("Friendly");
        // Submitting feedback ends the ride on screen, and the rating and comment are stored on
        // the ride as user_rating and user_comment.
        screen.click(R.id.btnFeedbackSubmit);
        waitUntil(() -> screen.shown(R.id.linearLayoutNoRide));
        assertEquals(4, ride.get("user_rating").getAsInt());
        assertEquals("Friendly", ride.get("user_comment").getAsString());

        ((NavigationView) screen.view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_net_earnings, 0);
        // The earnings screen is opened from the drawer's menu item, and next returns the activity
        // that home started.
        NetEarningsActivity earnings = next(screen.home);
        RecyclerView bookings = earnings.findViewById(R.id.recyclerBookings);
        // The booking rows fill in only after the earnings data arrives, so the test waits for row
        // 0 before reading totals or tapping it.
        waitUntil(() -> bookings.findViewHolderForAdapterPosition(0) != null);
        assertEquals("£5.79", ((TextView) earnings.findViewById(R.id.txtTotalEarnings)).getText().toString());
        MapScreen.clickRow(bookings, 0, R.id.lrContainer);
        EarningsDetailsActivity details = next(earnings);
        waitUntil(() -> details.findViewById(R.id.parentLayout).isShown());
        assertEquals("RNT" + ride.get("id").getAsInt(), ((TextView) details.findViewById(R.id.trip_id)).getText().toString());
        assertEquals("12 mins", ((TextView) details.findViewById(R.id.lblTimeTaken)).getText().toString());
        assertEquals("£5.00", ((TextView) details.findViewById(R.id.lblMinimumPrice)).getText().toString());
        assertEquals("£6.90", ((TextView) details.findViewById(R.id.lblSubTotal)).getText().toString());
        // The breakup dialog prints the base fare with one decimal, unlike the two-decimal amounts
        // on the details screen.
        details.findViewById(R.id.txtBreakup).performClick();
        View breakup = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Sedan", ((TextView) breakup.findViewById(R.id.txtServiceType)).getText().toString());
        assertEquals("£5.0", ((TextView) breakup.findViewById(R.id.txtBaseFare)).getText().toString());
    }

    @Test
    public void aDistanceReplyWithNoRouteStillDropsTheRide() throws Exception {
        // Distance Matrix's answer when it finds no driving route between the two points.
        server.route("GET", "/no-route/maps/api/distancematrix/json",
                r -> Response.ok("{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"ZERO_RESULTS\"}]}]}"));
        // The distance request now hits the /no-route route. mapsurl is a static field, so it has
        // to be set before the map opens.
        AccessDetails.mapsurl = server.url() + "/no-route";
        MapScreen screen = open("PICKEDUP");
        waitUntil(() -> screen.shown(R.id.btnOnRideDropped));
        screen.slide(R.id.btnOnRideDropped);
        waitUntil(() -> status().equals("DROPPED"));
        // With no route found, the ride still reaches DROPPED and its distance is stored as 0.
        assertEquals(0.0, ride.get("distance").getAsDouble(), 0);
    }
}
