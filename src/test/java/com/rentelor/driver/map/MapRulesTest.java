/*
 * Checks the rules the home map enforces against the stub server: an unapproved vehicle, an
 * account under review, request countdowns, cancel reasons and switching between two passengers.
 * Each test signs in and opens the map through MapScreen, then waits or polls until the screen
 * reacts to what it set on the server. The helpers ride, openCancelReasons and submit are shared
 * by the tests. submit assumes the newest dialog is an AlertDialog.
 */
package com.rentelor.driver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.VehiclesListActivity;
import com.rentelor.driver.activity.WaitingForApproval;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.stubserver.RideRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MapRulesTest extends ServerTest {

    /**
     * Creates a ride for the given rider and sets provider_id 1 and the given status on it, so the
     * map opens straight into that ride state instead of an incoming request.
     */
    private JsonObject ride(int user, String status) {
        JsonObject ride = RideRoutes.requestRide(server, user);
        ride.addProperty("provider_id", 1);
        ride.addProperty("status", status);
        return ride;
    }

    @Test
    public void anUnapprovedVehicleOffersAChangeAndAnAccountUnderReviewOpensTheWaitingScreen() throws Exception {
        JsonObject driver = signIn();
        // Pointing the signed-in driver at vehicle 2 is what brings up the approval panel with the
        // status "pending", and the bottom ride views stay hidden.
        driver.addProperty("current_vehicle_id", 2);
        MapScreen screen = MapScreen.open((Application) context);
        waitUntil(() -> screen.shown(R.id.lrVehicleApproval));
        assertEquals("pending", screen.text(R.id.txtVehicleStatusMessage));
        assertFalse(screen.shown(R.id.relativeBottomViews));
        screen.click(R.id.btnChangeVehicle);
        // Changing vehicle must start VehiclesListActivity for a result rather than with a plain
        // start.
        assertEquals(VehiclesListActivity.class.getName(), shadowOf(screen.home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Changing the driver record to onboarding changes what the next status poll returns, so
        // the map finishes its activity and opens WaitingForApproval.
        driver.addProperty("status", "onboarding");
        screen.poll(screen.home::isFinishing);
        assertEquals(WaitingForApproval.class.getName(), shadowOf(screen.home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestWithNoTimeLeftIsRejectedAndAnUnansweredOneEndsInTheMissedAlert() throws Exception {
        signIn().addProperty("is_online", 1);
        JsonObject late = RideRoutes.requestRide(server, 1);
        // A respond time of 0 means the request has already run out, so the app rejects it by
        // itself, which sets rejected_by on the server, and returns to the no-ride layout.
        late.addProperty("respond_seconds", 0);
        MapScreen screen = MapScreen.open((Application) context);
        waitUntil(() -> late.has("rejected_by") && screen.shown(R.id.linearLayoutNoRide));
        JsonObject unanswered = RideRoutes.requestRide(server, 2);
        // Three seconds gives a countdown short enough to run out inside the test, yet long enough
        // to read its first value exactly.
        unanswered.addProperty("respond_seconds", 3);
        screen.poll(() -> screen.shown(R.id.linearLayoutSearching));
        assertEquals("3", screen.text(R.id.txtRequestTimer));
        synchronized (server) { // the app counts down on its own clock, with no poll answered to reset it
            waitUntil(() -> {
                // Each pass moves the main looper clock on one second, so with respond_seconds at
                // 3 the countdown reaches zero after about three passes and the missed-ride dialog
                // appears.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return ShadowDialog.getLatestDialog() != null;
            });
        }
        Dialog missed = ShadowDialog.getLatestDialog();
        // The missed alert is recognised by its message text, read from the framework's standard
        // message view.
        assertEquals(context.getString(R.string.missed_ride), ((TextView) missed.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Taps the cancel button and returns the reason list from the dialog it opens, so callers can
     * pick a row.
     */
    private RecyclerView openCancelReasons(MapScreen screen) {
        screen.click(R.id.btnOnRideCancel);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    }

    /**
     * Presses the positive button of the newest dialog and drains the main looper, so the work
     * queued by the click has run before the test checks anything.
     */
    private void submit() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancellingTakesAPickedReasonOrTheTypedOneAndNothingWithoutAChoice() throws Exception {
        signIn();
        JsonObject first = ride(1, "STARTED");
        MapScreen screen = MapScreen.open((Application) context);
        waitUntil(() -> screen.shown(R.id.btnOnRideCancel));
        openCancelReasons(screen);
        // Submitting with no reason picked must leave the ride unchanged: after one poll the
        // cancel button is still shown and the status is still STARTED.
        submit();
        screen.poll(() -> screen.shown(R.id.btnOnRideCancel));
        assertEquals("STARTED", first.get("status").getAsString());
        // Row 1 is the reason "Rider did not come", which the server then stores as cancel_reason.
        MapScreen.clickRow(openCancelReasons(screen), 1, R.id.lyParent);
        submit();
        waitUntil(() -> first.get("status").getAsString().equals("CANCELLED") && screen.shown(R.id.linearLayoutNoRide));
        assertEquals("Rider did not come", first.get("cancel_reason").getAsString());

        JsonObject second = ride(1, "ARRIVED");
        screen.poll(() -> screen.shown(R.id.btnOnRidePickup));
        RecyclerView reasons = openCancelReasons(screen);
        // The last row is the free-text choice. It opens a second dialog with an edit box and its
        // own submit button, and the typed text becomes the reason.
        MapScreen.clickRow(reasons, reasons.getAdapter().getItemCount() - 1, R.id.lyParent);
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.reason_etxt)).setText("Flat tyre");
        other.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> second.get("status").getAsString().equals("CANCELLED"));
        assertEquals("Flat tyre", second.get("cancel_reason").getAsString());
    }

    @Test
    public void withTwoRidesThePassengerListSwitchesTheShownRider() throws Exception {
        signIn();
        ride(1, "STARTED");
        ride(2, "STARTED");
        MapScreen screen = MapScreen.open((Application) context);
        // With two STARTED rides the passenger panel appears with the count 2, and the test waits
        // for the first rider's name.
        waitUntil(() -> screen.shown(R.id.relativePassenger) && screen.text(R.id.txtOnRideUsername).equals("Priya"));
        assertEquals("2", screen.text(R.id.txtPassengerCount));
        screen.click(R.id.relativePassenger);
        // Row 1 in the passenger list is the second ride. Picking it swaps the shown rider, and
        // the arrived slider stays because that ride is also STARTED.
        MapScreen.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerPassengerList), 1, R.id.relativePassenger);
        screen.poll(() -> screen.text(R.id.txtOnRideUsername).equals("Tom"));
        assertTrue(screen.shown(R.id.btnOnRideArrived));
    }
}
