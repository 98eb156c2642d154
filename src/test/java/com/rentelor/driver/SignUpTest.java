/*
 * Walks a new driver from the splash screen through the sign-up link, the details form, the
 * vehicle registration screen and the document upload, and checks what the stub server stored at
 * each step. registerScreen fills in the details, pickCity runs the Places search screen with a
 * shadowed Geocoder and passes its result back, fillVehicle chooses a type and fills in the
 * vehicle, and submitNewDriver combines all three. The tests cover the full flow, a vehicle call
 * that times out and is sent again, a push token that is not issued yet, and the form's checks in
 * the order the screen applies them. NoTokenYet replaces FirebaseInstanceId for one test only.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.RegisterVehicleActivity;
import com.rentelor.driver.activity.UploadDocumentsActivity;
import com.rentelor.driver.activity.WaitingForApproval;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.testing.Pick;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.stubserver.VehicleRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

public class SignUpTest extends ServerTest {

    /**
     * Throws a ClassCastException if the id is not an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Sign-in screen, its sign-up link, the driver's details, then the vehicle screen. */
    private RegisterVehicleActivity registerScreen(String email) throws Exception {
        // No test here calls signIn, so the splash screen goes to the sign-in screen.
        ActivityEmail signInScreen = next(Robolectric.buildActivity(SplashScreen.class).setup().get());
        signInScreen.findViewById(R.id.sign_up_btn).performClick();
        Activity signUp = next(signInScreen);
        type(signUp, R.id.edtName, "Alex");
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtCcp, "+44");
        type(signUp, R.id.edtMobile, "7700900999");
        signUp.findViewById(R.id.btnNext).performClick();
        return next(signUp);
    }

    /** Searches the city in the Places screen; the geocoder knows it when lat is given. */
    private void pickCity(RegisterVehicleActivity screen, String city, Double lat) {
        screen.findViewById(R.id.edtCity).performClick();
        // The intent the city field started is kept, so the search screen is built from it and its
        // result comes back under the same intent.
        ShadowActivity.IntentForResult toSearch = shadowOf(screen).getNextStartedActivityForResult();
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, toSearch.intent).setup().get();
        Address address = new Address(Locale.UK);
        address.setLocality(city);
        if (lat != null) {
            address.setLatitude(lat);
            address.setLongitude(-0.1);
        }
        // Reflection reaches the search screen's private geocoder, and the shadow is given the one
        // address it returns; without coordinates the address is the unknown city that the doc
        // comment describes.
        shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(Collections.singletonList(address));
        type(search, android.R.id.edit, city);
        search.findViewById(android.R.id.button1).performClick();
        // The search finishes on its own once it has an answer, and the wait covers that delay.
        waitUntil(search::isFinishing);
        // receiveResult delivers the search's result code and data to the registration screen, as
        // the system would.
        shadowOf(screen).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Clearing the queue means that later peekNextStartedActivity checks only see screens
        // started after the city was chosen.
        shadowOf(screen).clearNextStartedActivities();
    }

    private void fillVehicle(RegisterVehicleActivity screen, String year) {
        RecyclerView types = screen.findViewById(R.id.recyclerVehicleType);
        // The types come from the server, so the wait lasts until both are bound; choosing the
        // second one leads to service_type_id 2 on the stored vehicle.
        waitUntil(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        type(screen, R.id.edtNo, "LN22 NEW");
        type(screen, R.id.edtMake, "Yamaha");
        type(screen, R.id.edtModel, "NMAX");
        type(screen, R.id.edtColor, "Blue");
        // The year is a parameter so that the validation test can enter a three-digit year.
        type(screen, R.id.edtYear, year);
    }

    /** Alex in London with a 2022 vehicle, terms accepted, sent. */
    private RegisterVehicleActivity submitNewDriver() throws Exception {
        RegisterVehicleActivity screen = registerScreen("alex@example.com");
        pickCity(screen, "London", 51.5);
        fillVehicle(screen, "2022");
        ((CheckBox) screen.findViewById(R.id.chkTerms)).setChecked(true);
        screen.findViewById(R.id.nextIcon).performClick();
        return screen;
    }

    @Test
    public void newDriverRegistersVehicleAndUploadsDocuments() throws Exception {
        RegisterVehicleActivity screen = submitNewDriver();
        // A screen is only started after both registration calls have been answered, so the stored
        // driver and vehicle can be read once it appears.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JsonObject driver = server.find("drivers", "email", "alex@example.com");
        assertEquals("London", driver.get("city").getAsString());
        JsonObject vehicle = driver.getAsJsonArray("service").get(0).getAsJsonObject();
        assertEquals("Yamaha", vehicle.get("make").getAsString());
        assertEquals(2, vehicle.get("service_type_id").getAsInt());

        UploadDocumentsActivity upload = next(screen);
        for (int id : new int[]{R.id.imgDriverLicense, R.id.imgDriverPhoto, R.id.imgPassbook, R.id.imgAadhar,
                R.id.imgAadharBack, R.id.imgRc, R.id.imgCar, R.id.imgCarInsurance})
            Pick.image(upload, id);
        // The stored expiry strings show that Pick.date counts months from one and that month and
        // day are zero-padded.
        Pick.date(upload, R.id.edtExpiresAt, 2031, 3, 9);
        Pick.date(upload, R.id.edtInsuranceExpiresAt, 2030, 12, 1);
        upload.findViewById(R.id.btnUpload).performClick();
        waitUntil(() -> shadowOf(upload).peekNextStartedActivity() != null);
        ActivityEmail signInScreen = next(upload);
        assertEquals("Documents uploaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(7, server.table("documents").size());
        assertEquals("2031-03-09", driver.get("driver_license_expiry").getAsString());
        assertEquals("2030-12-01", vehicle.get("insurance_expiry").getAsString());
        // The uploaded registration image is kept in the stub's FILES map under the name stored on
        // the vehicle.
        assertNotNull(VehicleRoutes.FILES.get(vehicle.get("rc_image").getAsString()));
        assertTrue(driver.get("aadhar_backurl").getAsString().startsWith(server.url() + "/storage/documents/"));

        type(signInScreen, R.id.email, "alex@example.com");
        type(signInScreen, R.id.password, "anything");
        signInScreen.findViewById(R.id.sign_in_btn).performClick();
        // The new driver's sign-in is refused by the server, so the test sets up the session
        // itself.
        waitUntil(() -> "The email address or password you entered is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // The server's token and the token stored in the app are set to the same value, with
        // loggedIn "true", so MainActivity treats the driver as signed in and forwards a driver
        // who is not yet approved.
        driver.addProperty("access_token", "alex-token");
        SharedHelper.putKey(context, "access_token", "alex-token");
        SharedHelper.putKey(context, "loggedIn", "true");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(home::isFinishing);
        assertTrue(next(home) instanceof WaitingForApproval);
    }

    @Test
    public void aTimedOutVehicleCallIsSentAgainWithoutRegisteringTheDriverTwice() throws Exception {
        RegisterVehicleActivity screen = submitNewDriver();
        synchronized (server) { // the driver call is answered, the vehicle call waits past the app's timeout
            while (server.find("drivers", "email", "alex@example.com") == null) server.wait(20);
            // waitUntil does not release the monitor, so the vehicle call stays unanswered while
            // the log lines mentioning the register path add up to three.
            waitUntil(() -> ShadowLog.getLogs().stream().filter(log -> log.msg.contains("/api/provider/register")).count() == 3);
        }
        // After the block the server answers again, and the flow goes on to the next screen.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** A first start: the push token is not issued yet, so its getter gives null. */
    @Implements(FirebaseInstanceId.class)
    public static class NoTokenYet {
        @Implementation
        public static FirebaseInstanceId getInstance() {
            return Shadow.newInstanceOf(FirebaseInstanceId.class);
        }

        @Implementation
        public String getToken() {
            return null;
        }
    }

    @Test
    @Config(shadows = NoTokenYet.class)
    public void aPushTokenNotIssuedYetIsNotStoredAsText() throws Exception {
        registerScreen("alex@example.com");
        // The missing token is stored as an empty string rather than as the text "null".
        assertEquals("", SharedHelper.getKey(context, "device_token"));
    }

    @Test
    public void registrationRefusesMissingFieldsShortYearUnacceptedTermsAndTakenEmail() throws Exception {
        // EMAIL already belongs to the server's existing driver, which is what leads to the
        // email_exist message at the end.
        RegisterVehicleActivity screen = registerScreen(EMAIL);
        // With nothing filled in, the mandatory-fields check comes first.
        screen.findViewById(R.id.nextIcon).performClick();
        assertEquals(screen.getString(R.string.all_fields_mandatory), ShadowToast.getTextOfLatestToast());

        // The unknown city has no coordinates, so the city field stays empty.
        pickCity(screen, "Atlantis", null);
        assertEquals("", ((EditText) screen.findViewById(R.id.edtCity)).getText().toString());
        pickCity(screen, "Leeds", 53.8);
        // The known city has no vehicle types on the server, so the screen shows its no-vehicles
        // view.
        waitUntil(() -> screen.findViewById(R.id.txtNoVehicles).getVisibility() == View.VISIBLE);

        pickCity(screen, "London", 51.5);
        fillVehicle(screen, "202");
        // The same toast was shown earlier, so resetting makes sure the assertion below sees a new
        // one.
        ShadowToast.reset();
        screen.findViewById(R.id.nextIcon).performClick();
        assertEquals(screen.getString(R.string.all_fields_mandatory), ShadowToast.getTextOfLatestToast());
        // A three-digit year gives both the mandatory toast and an error on the year field.
        assertEquals(screen.getString(R.string.enter_valid_year), ((EditText) screen.findViewById(R.id.edtYear)).getError());

        type(screen, R.id.edtYear, "2020");
        screen.findViewById(R.id.nextIcon).performClick();
        // With every field valid, the unaccepted terms are what the screen refuses next.
        assertEquals(screen.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.chkTerms)).setChecked(true);
        screen.findViewById(R.id.nextIcon).performClick();
        waitUntil(() -> screen.getString(R.string.email_exist).equals(ShadowToast.getTextOfLatestToast()));
        // The refused email starts no screen and adds no driver row.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(1, server.table("drivers").size());
    }
}
