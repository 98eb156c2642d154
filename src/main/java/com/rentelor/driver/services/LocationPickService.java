/*
 * Keeps the driver app running in the background as a foreground service. It streams high-accuracy
 * fused location fixes and stores each one in shared preferences. While a user is logged in, it
 * sends a fix to the server only when more than ten seconds have passed since the last successful
 * upload. A timer rebuilds the ongoing notification every five seconds from the stored online and
 * login state, and each rebuild also takes a partial wake lock and a Wi-Fi lock. A background
 * thread subscribes to a PubNub channel named after the stored user id, and incoming messages
 * either log the user out or bring the main screen forward. onDestroy lets go of updates, timer,
 * channel and locks, then starts the service again unless isLoggedOut is set or the stored login
 * flag is not true.
 */
package com.rentelor.driver.services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.Ringtone;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.rentelor.core.utils.AppSetting;
import com.rentelor.driver.R;
import com.rentelor.driver.SplashScreen;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.utilities.APICalls;
import com.rentelor.driver.utilities.JsonUtil;
import com.rentelor.driver.utilities.Vars;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Response;

public class LocationPickService extends Service
{
    private ConnectionHelper helper;

    /**
     * Set in updateLocationToServer to the value sent with each location call.
     */
    private String requestMode;

    /**
     * Built in updateLocationToServer as "Bearer " followed by the stored access_token.
     */
    private String AccessToken;


    /**
     * Application context, assigned inside updateNotification; onStartCommand and onDestroy read
     * it only after that method has run at least once.
     */
    private Context context;

    /**
     * initPubNub replaces this default with "D_" plus the stored id, and onDestroy unsubscribes
     * from whatever value it holds at that moment.
     */
    String CHANNEL_NAME = "maps-channel";

    private Thread thread;

    private Thread threadServerUpdate;

    private String driverStatus;

    /**
     * Period in milliseconds for TimeDisplay; onCreate schedules it with zero delay, so the first
     * tick runs at once.
     */
    public static final int notify = 5000;  //interval between two services (Here Service run every 5 seconds)
    /**
     * A Handler built with no looper binds to the thread that creates the service, which is the
     * main thread, so notification refreshes run there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler();   //posts timer ticks back to this thread
    private Timer mTimer = null;    //timer handling

    private NotificationManager manager;
    private Notification notification;
    private PendingIntent action;

    public static Ringtone notificationRingtone;
    public static WifiManager.WifiLock mWifiLock;
    public static PowerManager powerManager;
    public static PowerManager.WakeLock wakeLock ;
    public static PowerManager.WakeLock wakeLockPartial ;
    public static LocationPickService pickService;
    /**
     * Read by onDestroy: while true the service is not restarted after it is destroyed.
     */
    public static boolean isLoggedOut;
    private static final String NOTIF_CHANNEL_ID = "Channel_Id";
    /**
     * Passed to startForeground in onCreate and onStartCommand, so both calls share one
     * notification.
     */
    private static final int NOTIF_ID = 1;
    /**
     * Set to this in onStartCommand. The wake-lock and Wi-Fi-lock helpers reach system services
     * through it, so they only take effect once onStartCommand has run.
     */
    Context con;
    /*********************************************************************************************/
/*
                                   LOCATION UPDATING CODE
*/

    public static LocationRequest locationRequest;

    public static FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Both the wanted and the fastest update interval are one second, in milliseconds.
     */
    private static final long INTERVAL = 1000;
    private static final long FASTEST_INTERVAL = 1000;
    /**
     * Looper of the thread that called registerForLocationUpdates; from onStartCommand this is the
     * main thread, so location callbacks arrive there.
     */
    public static Looper looper;
    /**
     * Hands only the newest fix of each batch to LocationChanged. The same instance is passed to
     * removeLocationUpdates, which is how unregistering finds this subscription.
     */
    private LocationCallback locationCallback = new LocationCallback()
    {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            android.location.Location location = locationResult.getLastLocation();
            LocationChanged(location);
        }
    };
/*********************************************************************************************/

    public static final String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Static, so a newer service instance can unsubscribe and destroy a client left by an earlier
     * one.
     */
    static PubNub mPubNub;
    static PNConfiguration config;

    @Override
    public void onCreate()
    {
        // On a fresh instance mTimer is null, so this branch creates the Timer.
        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        else
            mTimer = new Timer();   //recreate new
        // Fixed-rate scheduling runs TimeDisplay on the Timer's own thread: once at 0 ms, then
        // every 5000 ms.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);   //Schedule task

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//
        // Notification channels exist only on API 26 and above; older versions skip the early
        // foreground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel("alex_channel", "AlexChannel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Alex channel description");
            notificationChannel.setSound(null,null);
            notificationChannel.setDescription("Channel description");
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);


            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, "alex_channel")
                    .setContentTitle("")
                    .setSound(null)
                    .setContentText("");
            notification = notBuilder.build();
            notification.sound = null;
            // On API 26 and above the service goes foreground as soon as it is created, with a
            // blank, silent notification. onStartCommand later calls startForeground with the same
            // id, which replaces this notification instead of adding a second one.
            startForeground(NOTIF_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on every start, including restarts from onDestroy, onTaskRemoved and START_STICKY,
        // so everything below is set up again each time.
        Log.e("onStartCommand: ","Called service_development onStartCommand");
        con = this;
        notification = updateNotification();
        helper = new ConnectionHelper(context);
        notification.sound = null;

        // The service stays in the foreground only while the stored loggedIn value is "true" (any
        // letter case); otherwise the notification is removed.
        if(SharedHelper.getKey(getApplicationContext(),"loggedIn").equalsIgnoreCase("true"))
            startForeground(NOTIF_ID, notification);
        else
            stopForeGround();

        registerForLocationUpdates();

        // Create a Runnable object and overriding the run() method
        // This runs in the background thread.
        Runnable runnable = () -> {
            try
            {
                if (SharedHelper.getKey(getApplicationContext(),"loggedIn").equalsIgnoreCase("true") && !SharedHelper.getKey(getApplicationContext(), "id").isEmpty())
                {

                    initPubNub();
                    return;
                }
                else stopForeGround();
            }
            catch (Exception e1) { e1.printStackTrace(); }
        };

        thread = new Thread(runnable) ;
        thread.start();
        // Return START_STICKY in order to
        // restart the service in the background
        // even if it is killed after
        // finishing its execution.

        return START_STICKY;
    }

    /**
     * Posts under NOTIF_ID, so the rebuilt notification replaces the foreground one in place
     * instead of adding a second.
     */
    private void refreshNotification()
    {
        // Call the updateNotification method.
              manager.notify(NOTIF_ID,updateNotification());
    }

    /**
     * Runs on the Timer thread; posting to mHandler moves each refresh onto the main thread.
     */
    class TimeDisplay extends TimerTask
    {
        // A run() method in the subclass of the TimerTask class
        public void run() {
            // Let the handler handle the Runnable threadTwo
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshNotification();
                }
            });
        }
    }

    /**
     * Replaces any existing client, then subscribes this driver to its own channel and attaches
     * the listener that reacts to messages. For a stored id of 42, the channel is "D_42".
     */
    public synchronized void initPubNub()
    {
        CHANNEL_NAME = "D_" + SharedHelper.getKey(getApplicationContext(), "id");
        // Tears down the previous client first, so repeated starts leave a single subscription.
        if (mPubNub != null)
        {
            mPubNub.unsubscribe().channels(Collections.singletonList(CHANNEL_NAME)).execute();
            mPubNub.destroy();
            mPubNub = null;
        }

        config = new PNConfiguration();
        config.setPublishKey(AppSetting.PUBNUB_PUBLIC_KEY);
        config.setSubscribeKey(AppSetting.PUBNUB_SUBSCRIBE_KEY);
        // Makes the client use TLS for its connections.
        config.setSecure(true);

        mPubNub = new PubNub(config);

        mPubNub.subscribe().channels(Collections.singletonList(CHANNEL_NAME)).execute();
        mPubNub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status)
            {
                Log.e("CHANNEL_NAME", CHANNEL_NAME);
            }

            // Each message first wakes the screen for 20 seconds. Only while logged in is the
            // message's "message" field read as a command. Parse errors, including a missing
            // field, are caught at the end.
            @Override
            public void message(PubNub pubnub, PNMessageResult message)
            {
                Log.e("pubnub message", message.getMessage().toString());
                try
                {
                    enableWakeLock();
                    KeyguardManager myKM = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

                    // Check the bolean is equal to "true"
                    if (SharedHelper.getKey(getApplicationContext(), "loggedIn").equalsIgnoreCase(getString(R.string.True)))
                    {
                        // JsonUtil turns the whole result into JSON, and the command is taken from
                        // its "message" string.
                        JSONObject jsonObj = new JSONObject(JsonUtil.asJson(message));
                        Log.e("pubnub message", message.getMessage().toString());
                        Log.e("pubnub message", jsonObj.getString("message"));
                        String state = jsonObj.getString("message");

                        if (state.equals("logout"))
                        {
                            // The session keys are reset first, then all preferences are cleared,
                            // the service is stopped and the splash screen opens in a cleared
                            // task.
                            SharedHelper.putKey(getApplicationContext(), "current_status", "");
                            SharedHelper.putKey(getApplicationContext(), "loggedIn", getString(R.string.False));
                            SharedHelper.putKey(getApplicationContext(), "email", "");
                            SharedHelper.clearSharedPreferences(getApplicationContext());
                            stopService(new Intent(getApplicationContext(), LocationPickService.class));
                            Intent mainIntent = new Intent(getApplicationContext(), SplashScreen.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                        }
                        else if(state.equalsIgnoreCase(("cancelled")))
                        {

                        }
                        else
                        {
                            // Any other command opens MainActivity. NEW_TASK is needed to start an
                            // activity from a service, and a locked screen adds force_unlock "1".
                            if (myKM.inKeyguardRestrictedInputMode())
                            {
                                Log.w("new Ride", "MainActivity Opening with lockScreen");
                                Intent intentMainApp = new Intent(getApplicationContext(), MainActivity.class);
                                intentMainApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentMainApp.putExtra("force_unlock", "1");
                                startActivity(intentMainApp);
                            }
                            else
                            {
                                Log.w("new Ride", "MainActivity Opening");
                                Intent intentMainApp = new Intent(getApplicationContext(), MainActivity.class);
                                intentMainApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentMainApp);
                            }

                        }
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                Log.v("presence", "turue");
            }
        });

    }

    /**
     * Every fix is saved locally whatever the login state; only the upload is gated on login and
     * on the ten-second throttle.
     */
    protected void LocationChanged(android.location.Location location)
    {
        SharedHelper.putKey(getApplicationContext(), "Pref_Location_LastUpdate", System.currentTimeMillis());
        SharedHelper.putKey(getApplicationContext(),"Pref_Current_Latitude", location.getLatitude() + "");
        SharedHelper.putKey(getApplicationContext(),"Pref_Current_Longitude", location.getLongitude() + "");

        try
        {
            if (SharedHelper.getKey(getApplicationContext(),"loggedIn").equalsIgnoreCase("true") && !SharedHelper.getKey(getApplicationContext(), "id").isEmpty())
            {
                long lastUpdated = SharedHelper.getKeyLong(getApplicationContext(), "Pref_Location_LastUpdate_ToServer");
                long diff = System.currentTimeMillis() - lastUpdated;
                // toSeconds truncates. With the last upload at 100000 ms, a fix at 110500 ms gives
                // 10 s and is skipped, and one at 111000 ms gives 11 s and is sent.
                long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

                if (diffInSeconds > 10)
                {
                    updateLocationToServer(location);
                }
            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }
    int count = 0;
    /**
     * The throttle timestamp is written only in onSuccess. After a failure it stays old, so each
     * later fix, about one a second, sends again until a call succeeds.
     */
    private void updateLocationToServer(Location location)
    {
        AccessToken = "Bearer " + SharedHelper.getKey(getApplicationContext(), "access_token");
        requestMode = "XMLHttpRequest";

        // Coordinates are sent as strings built from the double values, with the bearer token and
        // request-mode header.
        APICalls.getRetro_Call(getApplicationContext(),APICalls.service_development.getAccessCheckStatus(AccessToken,requestMode, location.getLatitude() + "", location.getLongitude() + ""),false, new APICalls.OnApiResult()
        {
            @Override
            public void onSuccess(Response<Object> response)
            {
                SharedHelper.putKey(getApplicationContext(),"Pref_Location_LastUpdate_ToServer", System.currentTimeMillis());
                Log.w("updated To Server", " " + getDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm:ss"));
            }

            @Override
            public void onFailure(String error)
            {

            }
        });
    }


    /*********************************************************************************************/
/*
    LocationServices

*/
    void registerForLocationUpdates()
    {
        // Reuses one static client and asks for one-second, high-accuracy updates delivered on the
        // calling thread's looper.
        fusedLocationProviderClient = getFusedLocationProviderClient();

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        looper =  Looper.myLooper();
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, looper);
    }
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }

        return fusedLocationProviderClient;
    }
    /**
     * Does nothing if no client was ever created.
     */
    void unregisterForLocationUpdates() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }


    /*********************************************************************************************/


    // Override the onDestroy() method
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e("onDestroy: ", "service onDestory");
        // Location updates, the timer, the push channel and the locks are let go first, because a
        // restarted instance creates its own timer, registers for updates, subscribes and takes the
        // locks again.
        unregisterForLocationUpdates();
        if (mTimer != null)
            mTimer.cancel();    //For Cancel Timer
        if (mPubNub != null)
        {
            mPubNub.unsubscribe().channels(Collections.singletonList(CHANNEL_NAME)).execute();
            mPubNub.destroy();
            mPubNub = null;
        }
        // Checking isHeld avoids releasing a lock whose 24-minute timeout has already expired.
        if (wakeLockPartial != null && wakeLockPartial.isHeld())
            wakeLockPartial.release();
        releaseWifiLock();

        stopSelf();

        // Restarts only when isLoggedOut is false and the stored login flag equals the True string
        // resource; in all other cases the foreground notification is removed.
        if (isLoggedOut == false &&
            SharedHelper.getKey(context,"loggedIn").equalsIgnoreCase(getString(R.string.True)))
        {
            reStart();
        } else stopForeGround();
    }

    /**
     * Sends an explicit start intent for this class, which creates a fresh instance that goes
     * through onCreate and onStartCommand.
     */
    private void reStart()
    {
        // restarting the service right away
        Intent broadcastIntent = new Intent(getApplicationContext(), getClass());
        broadcastIntent.setPackage(getPackageName());
        startService(broadcastIntent);
    }

    public void stopForeGround()
    {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    /**
     * Called at each start and every five seconds from the timer, so it also renews the partial
     * wake lock and Wi-Fi lock. The notification it returns is stored in the notification field as
     * well.
     */
    private Notification updateNotification()
    {
        enablePartialWakeLock();
        holdWifiLock();

        context = getApplicationContext();
        // Tapping the notification opens SplashScreen; FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent and updates its extras.
        action = PendingIntent.getActivity(context,0, new Intent(context, SplashScreen.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The id and the name come from the same string resource. Creating a channel that
            // already exists only updates its name and description, so repeated calls are
            // harmless.
            String ONGOING_CHANNEL_ID = getString(R.string.app_channel);
            String CHANNEL_ONGOING_NAME = getString(R.string.app_channel);

            NotificationChannel channel = new NotificationChannel(ONGOING_CHANNEL_ID, CHANNEL_ONGOING_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.app_channel_desc));
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, ONGOING_CHANNEL_ID);
        }
        else
        {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setPriority(Notification.PRIORITY_DEFAULT);

        // online_status "1" gives Online; otherwise a login flag that is not the True string gives
        // Logged Out, and anything else gives Offline.
        if (SharedHelper.getKey(getApplicationContext(), "online_status").equals("1"))
            driverStatus = "Online";
        else if(!SharedHelper.getKey(context,"loggedIn").equalsIgnoreCase(getString(R.string.True)))
            driverStatus = "Logged Out";
        else driverStatus = "Offline";


        if (helper != null)
        helper = new ConnectionHelper(getApplicationContext());

        // The no-internet text overrides any status above; for example, an online driver without a
        // connection shows "Offline - No Internet". In the first call from onStartCommand, helper
        // is still null, so this check is skipped.
        if (helper != null)
        if(!helper.isConnectingToInternet())
            driverStatus = "Offline - No Internet";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
        else builder.setSmallIcon(R.mipmap.ic_launcher);

        notification = builder
                .setContentIntent(action)
                .setAutoCancel(false)
                .setContentTitle("Rentelor Driver")
                .setContentText(driverStatus)
                .setContentIntent(action)
                .setSound(null)
                .setOngoing(true)
                .build();


        return  notification;
    }

    /**
     * When the app's task is removed from recents, the service starts itself again with an
     * explicit intent before the default handling runs.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Intent restartServiceTask = new Intent(getApplicationContext(),this.getClass());
        restartServiceTask.setPackage(getPackageName());
        startService(restartServiceTask);
        Log.e("onTask ForeGround", "" + Vars.ForeGroundNotification);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * A lock that is held is released and then taken again; otherwise a new screen-bright lock
     * that turns the screen on is created. Both paths end with a 20000 ms acquire.
     */
    private void enableWakeLock() {
        try
        {
            if (wakeLock != null && wakeLock.isHeld())
            {
                wakeLock.release();
            }
            else
            {
                powerManager = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "myApp::Wakelock");
            }
            wakeLock.acquire(20000);

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns early while the existing lock is still held. Because this runs every five seconds, a
     * new 1440000 ms (24-minute) lock is taken shortly after the previous one expires.
     */
    private void enablePartialWakeLock() {
        try
        {
            if (wakeLockPartial != null)
            {
                if (wakeLockPartial.isHeld())
                    return;
            }

            powerManager = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
            wakeLockPartial = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myApp::Wakelock");
            wakeLockPartial.acquire(1440000);

        } catch (Exception e) { e.printStackTrace(); }
    }
    private void holdWifiLock() {
        if (con != null) {
            WifiManager wm = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The lock is created and acquired only when none exists yet (releaseWifiLock forgets it
            // at onDestroy). Because it is not reference-counted, a single release frees it however
            // often acquire ran.
            if (mWifiLock == null && wm != null) {
                mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "TAG");
                mWifiLock.setReferenceCounted(false);
                if (!mWifiLock.isHeld()) {
                    mWifiLock.acquire();
                }
            }
        }
    }

    /**
     * Clearing the field lets the next holdWifiLock create and acquire a new lock.
     */
    private void releaseWifiLock() {
        if (mWifiLock == null) {
            Log.w("TAG","#releaseWifiLock mWifiLock was not created previously");
        }
        if (mWifiLock != null) {
            if (mWifiLock.isHeld()) {
                mWifiLock.release();
            }
            mWifiLock = null;
        }

    }
}
