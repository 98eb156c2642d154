/*
 * Checks the buttons shown on the way to a pickup: calling the rider, navigating to the pickup in
 * the maps app, sharing a tracking link, and the chat badge and chat screen. The ride gets
 * provider_id 1 and the status STARTED before the map opens. Each button's effect is read as the
 * next activity the home screen started.
 */
package com.rentelor.driver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.MessageActivity;
import com.rentelor.driver.database.DBAdapter;
import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.stubserver.RideRoutes;

import org.junit.Test;

public class RideButtonsTest extends ServerTest {

    @Test
    public void onTheWayToPickupTheDriverCallsNavigatesSharesAndChats() throws Exception {
        signIn();
        JsonObject ride = RideRoutes.requestRide(server, 1);
        ride.addProperty("provider_id", 1);
        ride.addProperty("status", "STARTED");
        MapScreen screen = MapScreen.open((Application) context);
        waitUntil(() -> screen.shown(R.id.linearLayoutOnRide));

        screen.click(R.id.relativeOnRideCall);
        Intent call = shadowOf(screen.home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:7700900456", call.getDataString());

        screen.click(R.id.imgNavigation);
        Intent navigate = shadowOf(screen.home).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigate.getComponent().getPackageName());
        // The pickup goes to the maps app as the daddr query parameter of the intent's data.
        assertEquals("Westminster Abbey, London", navigate.getData().getQueryParameter("daddr"));

        screen.click(R.id.imgShareLiveLocation);
        // Sharing goes through a chooser, so the real share intent is the one wrapped in
        // EXTRA_INTENT. Its text ends with the server's /track path and the ride id with RNT in
        // front.
        Intent share = shadowOf(screen.home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/track/RNT" + ride.get("id").getAsInt()));

        PojoChatMessage message = new PojoChatMessage();
        message.setReceiver_id("D_1");
        // Inserting a message for receiver D_1 into the app's local database makes the unread
        // badge show 1 after the next poll.
        new DBAdapter(screen.home, screen.home.getFilesDir().getAbsolutePath()).InsertChat("m1", message);
        screen.poll(() -> screen.shown(R.id.txtOnRideMessageCount));
        assertEquals("1", screen.text(R.id.txtOnRideMessageCount));
        screen.click(R.id.relativeOnRideChat);
        Intent chat = shadowOf(screen.home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the rider id, the ride id and the rider's name as string extras.
        assertEquals("1", chat.getStringExtra("passenger_id"));
        assertEquals("" + ride.get("id").getAsInt(), chat.getStringExtra("ride_id"));
        assertEquals("Priya", chat.getStringExtra("name"));
    }
}
