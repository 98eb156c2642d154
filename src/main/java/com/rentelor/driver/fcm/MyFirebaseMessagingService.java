/*
 * Handles Firebase Cloud Messaging events for the driver app. A refreshed registration token is
 * saved in SharedHelper under "device_token". Each incoming message is logged and shown as a
 * notification whose text is the data field "message" and whose tap opens SplashScreen with the
 * whole payload. LocationPickService is then started if it is not already running. A second
 * sendNotification overload, taking title, message and type, builds different notifications
 * depending on whether the app is in the foreground or background.
 */
package com.rentelor.driver.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.rentelor.driver.R;
import com.rentelor.driver.SplashScreen;
import com.rentelor.driver.activity.NotificationDetailAtivity;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.utilities.Utilities;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Stores the new token so that later code can read it back through SharedHelper.
        SharedHelper.putKey(getApplicationContext(), "device_token", "" + s);
    }

    // Notification Message -->
    // When the notification key is present in an FCM msg and the app is in background state,
    // the message is delivered to the device's notification tray.
    
    // Data Message -->
    // FCM simply delivers the message and developer has to handle it on the device

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
            // Logs the whole data map as JSON before any handling.
            Log.e("push", new Gson().toJson(remoteMessage.getData()));
            // There are two types of messages data messages and notification messages. Data messages are handled
            // here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
            // traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
            // is in the foreground. When the app is in the background an automatically generated notification is displayed.
            // When the user taps on the notification they are returned to the app. Messages containing both notification
            // and data payloads are treated as notification messages. The Firebase console always sends notification
            // messages.
            Utilities.print(TAG, "From: " + remoteMessage.getFrom());
            Utilities.print(TAG, "Notification Message Body: " + remoteMessage.getData());
        // A notification is posted for every message, whatever fields its data map holds.
        sendNotification(remoteMessage.getData());

        // Each push also starts LocationPickService when it is not running, so a push can bring
        // the service back after it has stopped.
        if(!isServiceRunning(this, LocationPickService.class))
            startService(new Intent(this, LocationPickService.class));
    }

    /**
     * Walks the running-service list and matches by fully qualified class name, returning false
     * when no entry matches.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    private void sendNotification(Map<String, String> msg) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // getString throws when the map has no "message" key; jsonMsg then stays null and the
        // notification shows no body text.
        JSONObject payload = new JSONObject(msg);
        String jsonMsg = null;
        try {
            jsonMsg = payload.getString("message");
        } catch (JSONException e){
            e.printStackTrace();
        }

        // The full payload goes to SplashScreen as a JSON string under "push_payload", and
        // CLEAR_TOP removes any activities above an existing SplashScreen.
        Intent intent = new Intent(this, com.rentelor.driver.SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_payload", payload.toString());

        // Uses request code 0, and FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        // Below Android O the builder takes no channel; from O on, the ID given here is replaced
        // by the setChannelId call below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, "rentelor_fcm");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset its settings, so the high
            // importance applies only when the channel is first made.
            notificationManager.createNotificationChannel(new NotificationChannel("Rentelor_fcm", "Rentelor FCM", NotificationManager.IMPORTANCE_HIGH));
            notificationBuilder.setChannelId("Rentelor_fcm");
        }

        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(jsonMsg)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(jsonMsg))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // Sets the small icon with an icon level of 1.
        notificationBuilder.setSmallIcon(getNotificationIcon(), 1);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));

        // Fixed ID 12, so each new push replaces the previous notification in the tray instead of
        // adding another.
        notificationManager.notify(12 /* ID of notification */, notificationBuilder.build());
        // Also plays the default notification tone directly, apart from the sound set on the
        // notification.
        playNotificationTone();
    }

    /**
     * Any failure while looking up or playing the ringtone, including a null Ringtone, is caught
     * and printed.
     */
    private void playNotificationTone() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification according to Utilities.isAppIsInBackground: foreground pushes route
     * by type, and background pushes route by message text.
     */
    private void sendNotification(String title, String message, String type) {
        if (!Utilities.isAppIsInBackground(getApplicationContext())) {
            Utilities.print(TAG, "foreground");
            Intent intent = null;

            // Type "admin", in any letter case, opens NotificationDetailAtivity with "title" and
            // "desc". Every other type opens SplashScreen with the push flag, type, title and
            // message.
            if (type.equalsIgnoreCase("admin")) {
                intent = new Intent(this, NotificationDetailAtivity.class);
                intent.putExtra("title",title);
                intent.putExtra("desc",message);
            } else {
                intent = new Intent(this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push", true);
                intent.putExtra("type", type);
                intent.putExtra("title",title);
                intent.putExtra("message",message);
            }

            String channelId = "";

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            // Sound comes from the system default notification URI, not from RingtoneManager as in
            // the map-based overload.
            Uri notificationSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;

            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(this);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this, channelId);
            }

            notificationBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(notificationSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(getNotificationIcon(), 1);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // ID 0 is also used by the generic background branch, so those notifications replace
            // each other, while the incoming-ride alert uses 100.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            Utilities.print(TAG, "background");
            NotificationCompat.Builder noBuilder;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A message equal to "New Incoming Ride", in any letter case, gets a full-screen
            // intent and the app's raw "alert" sound instead of the system default.
            if (message.equalsIgnoreCase("New Incoming Ride")) {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push", true);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("message", message);

                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same identity,
                // so the new extras take effect.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                noBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setFullScreenIntent(pendingIntent, true)
                        .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert))
                        .setContentIntent(pendingIntent);
                noBuilder.setSmallIcon(getNotificationIcon(), 1);
                notificationManager.notify(100, noBuilder.build());

            } else {
                Intent intent;

                // Only "admin" pushes pass title, message, type and the push flag; other types
                // open SplashScreen with no extras.
                if (type.equalsIgnoreCase("admin")) {
                    intent = new Intent(this, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("type", type);
                    intent.putExtra("push", true);
                } else {
                    intent = new Intent(this, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }


                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                noBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(pendingIntent);

                noBuilder.setSmallIcon(getNotificationIcon(), 1);
                notificationManager.notify(0, noBuilder.build());
            }
        }
    }

    /**
     * Returns R.drawable.app_logo on every SDK level, because both branches of the check name the
     * same drawable.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.app_logo : R.drawable.app_logo;
    }

}
