/*
 * Tests LocationPickService: its foreground notification text, how often positions reach the
 * server, restarting after being destroyed while logged in, and how it reacts to messages on D_1.
 * Before each test the service's static state is reset and location permissions are granted. After
 * each test its static PubNub client is destroyed. start creates the service and sends one start
 * command. Messages are published through PubNubRoutes only after the server reports the service
 * listening on D_1.
 */
package com.rentelor.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.rentelor.driver.SplashScreen;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.MessageActivity;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.stubserver.PubNubRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

public class LocationServiceTest extends ServerTest {

    /**
     * Shadow of the application, used to read which activities and services were started or
     * stopped.
     */
    private ShadowApplication app;

    @Before
    public void freshService() {
        // The service keeps these in static fields, so they are reset here to keep one test's
        // logout or location client from leaking into the next.
        LocationPickService.isLoggedOut = false;
        LocationPickService.fusedLocationProviderClient = null;
        app = shadowOf((Application) context);
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopListening() {
        // The static PubNub client would otherwise keep its subscription alive into the next test.
        if (LocationPickService.mPubNub != null) LocationPickService.mPubNub.destroy();
    }

    private static ServiceController<LocationPickService> start() {
        // Creates the service and delivers start id 1, as a first start would.
        return Robolectric.buildService(LocationPickService.class).create().startCommand(0, 1);
    }

    private static String text(Notification notification) {
        // Returns the notification's main text, or null when there is no notification, so a
        // missing one compares unequal.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the service asks for a fix a second
        gpsFix(latitude, longitude);
    }

    @Test
    public void notificationTellsOnlineOfflineAndLoggedOut() throws Exception {
        signIn();
        SharedHelper.putKey(context, "online_status", "1");
        ServiceController<LocationPickService> service = start();
        // The notification text follows the online_status preference, which is read again on each
        // start command.
        assertEquals("Online", text(shadowOf(service.get()).getLastForegroundNotification()));
        SharedHelper.putKey(context, "online_status", "0");
        service.startCommand(0, 2);
        assertEquals("Offline", text(shadowOf(service.get()).getLastForegroundNotification()));
        SharedHelper.putKey(context, "loggedIn", "false");
        service.startCommand(0, 3);
        // With loggedIn set to false the service leaves the foreground and then posts a separate
        // "Logged Out" notification with id 1.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        waitUntil(() -> "Logged Out".equals(text(shadowOf(manager).getNotification(1))));
    }

    @Test
    public void locationGoesToTheServerAtMostEveryTenSeconds() throws Exception {
        JsonObject driver = signIn();
        start();
        fix(51.51, -0.12);
        waitUntil(() -> driver.get("latitude").getAsDouble() == 51.51);
        // The send time is kept in preferences. A reading within ten seconds of it only updates
        // the local position.
        waitUntil(() -> SharedHelper.getKeyLong(context, "Pref_Location_LastUpdate_ToServer") > 0);
        fix(51.52, -0.13);
        // The pause gives any update for 51.52 time to reach the server, so the latitude still
        // reading 51.51 shows the update was held back.
        Thread.sleep(500);
        waitUntil(() -> "51.52".equals(SharedHelper.getKey(context, "Pref_Current_Latitude")));
        assertEquals(51.51, driver.get("latitude").getAsDouble(), 0);
        // Backdating the last send by 11 seconds, past the ten-second limit, lets the next reading
        // through to the server.
        SharedHelper.putKey(context, "Pref_Location_LastUpdate_ToServer", System.currentTimeMillis() - 11000);
        fix(51.53, -0.14);
        waitUntil(() -> driver.get("latitude").getAsDouble() == 51.53);
    }

    @Test
    public void restartsItselfWhileLoggedIn() throws Exception {
        signIn();
        // Destroying the service while signed in makes it start itself again.
        start().destroy();
        assertEquals(LocationPickService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logoutMessageSignsOutAndOpensTheStart() throws Exception {
        signIn();
        ServiceController<LocationPickService> service = start();
        waitUntil(() -> PubNubRoutes.listening(server, "D_1"));
        PubNubRoutes.publish(server, "D_1", new JsonPrimitive("logout"));
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Logout empties the token and loggedIn preferences, stops the location service, and opens
        // SplashScreen with FLAG_ACTIVITY_NEW_TASK because it starts from a service.
        assertEquals("", SharedHelper.getKey(context, "access_token"));
        assertEquals("", SharedHelper.getKey(context, "loggedIn"));
        assertEquals(LocationPickService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // Destroyed after logout, the service must not restart itself, unlike in
        // restartsItselfWhileLoggedIn.
        service.destroy();
        assertNull(app.getNextStartedService());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    /** Starts the service, sends "logout" on D_1 and follows the start it opens to sign-in. */
    private void logoutEndsOnSignIn() throws Exception {
        start();
        waitUntil(() -> PubNubRoutes.listening(server, "D_1"));
        PubNubRoutes.publish(server, "D_1", new JsonPrimitive("logout"));
        waitUntil(() -> app.peekNextStartedActivity() != null);
        // The splash intent is launched, and the activity it opens next must be the email sign-in
        // screen.
        assertTrue(next(launch(app.getNextStartedActivity())) instanceof ActivityEmail);
    }

    @Test
    public void logoutMessageWhileTheMapShowsEndsOnSignIn() throws Exception {
        signIn();
        MapScreen.open((Application) context);
        // Opening the map starts activities of its own, and clearing them keeps the logout check
        // from picking one of those up.
        app.clearNextStartedActivities();
        logoutEndsOnSignIn();
    }

    @Test
    public void logoutMessageWhileTheChatShowsEndsOnSignIn() throws Exception {
        signIn();
        launch(new Intent(context, MessageActivity.class).putExtra("passenger_id", "42").putExtra("driver_id", "1")
                .putExtra("ride_id", "7").putExtra("name", "Alex"));
        logoutEndsOnSignIn();
    }

    @Test
    public void cancelledIsIgnoredAndAnyOtherMessageBringsHomeForward() throws Exception {
        signIn();
        start();
        waitUntil(() -> PubNubRoutes.listening(server, "D_1"));
        // cancelled is published first and must start nothing. Only new_ride brings MainActivity
        // forward, and the sleep afterwards shows that no second activity follows.
        PubNubRoutes.publish(server, "D_1", new JsonPrimitive("cancelled"));
        PubNubRoutes.publish(server, "D_1", new JsonPrimitive("new_ride"));
        waitUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(300);
        assertNull(app.getNextStartedActivity());
        // Neither message signs the driver out.
        assertEquals("true", SharedHelper.getKey(context, "loggedIn"));
    }
}
