/*
 * Builds the messaging service through Robolectric and calls its callbacks directly, with no push
 * library running. A new token must end up stored under "device_token", and a data message must
 * post a notification that opens the splash screen and also start the location service. The second
 * test signs in first and then reads the notification and the started service from the Robolectric
 * shadows.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.rentelor.driver.fcm.MyFirebaseMessagingService;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends ServerTest {

    private MyFirebaseMessagingService service() {
        // Only create() is run, which is enough for the callbacks below to be called.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void newTokenIsStored() {
        service().onNewToken("token-2");
        assertEquals("token-2", SharedHelper.getKey(context, "device_token"));
    }

    @Test
    public void pushShowsANotificationThatOpensTheStartAndStartsTheLocationService() throws Exception {
        signIn();
        // A data-only message carrying just the "message" key, built straight from a Bundle.
        Bundle data = new Bundle();
        data.putString("message", "New Incoming Ride");
        service().onMessageReceived(new RemoteMessage(data));
        // The notification is looked up under id 12; any other id gives null here and the next
        // line fails.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(12);
        assertEquals("New Incoming Ride", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent shows the intent the PendingIntent wraps, so the notification is checked
        // to open the splash screen.
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(LocationPickService.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }
}
