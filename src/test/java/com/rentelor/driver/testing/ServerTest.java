package com.rentelor.driver.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.retrofit.RetrofitClient;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.Picasso;
import com.rentelor.stubserver.AuthRoutes;
import com.rentelor.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: the server stand-in on this machine, with its seed data, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "secret123";

    static {
        // What a device reports; Retrofit and OkHttp choose their Android platform (answers on the main thread) by it.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        server.reset();
        AccessDetails.serviceurl = server.url();
        AccessDetails.mapsurl = server.url();
        context = RuntimeEnvironment.getApplication();
    }

    /** Each test starts a new application: what the app keeps for its process (Picasso's singleton, the clients that hold the
     * first context) is made again. */
    @After
    public void forgetProcessSingletons() throws Exception {
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        for (String client : new String[]{"retrofit", "retrofitAcceptReject", "appRetrofit"}) {
            java.lang.reflect.Field field = RetrofitClient.class.getDeclaredField(client);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The seeded driver, signed in as ActivityEmail leaves it: a token the server knows and the stored profile. */
    protected JsonObject signIn() throws Exception {
        JsonObject driver = server.find("drivers", "email", EMAIL);
        driver.addProperty("access_token", "test-token");
        SharedHelper.putKey(context, "email", EMAIL);
        SharedHelper.putKey(context, "password", PASSWORD);
        SharedHelper.putKey(context, "access_token", "test-token");
        SharedHelper.putKey(context, "token_type", "Bearer");
        Utilities.updateProfilePreferences(context, new JSONObject(AuthRoutes.profile(driver).toString()));
        SharedHelper.putKey(context, "loggedIn", "true");
        return driver;
    }

    /** A GPS fix at the position, as the device's LocationManager reports it. */
    protected void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds (network answers come back on it), or fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Starts, resumes and shows the activity the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, now started itself. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity was started from " + from.getClass().getSimpleName());
        return launch(intent);
    }
}
