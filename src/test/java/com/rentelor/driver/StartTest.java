/*
 * Drives launch and sign-in through Robolectric against the server held by ServerTest. The splash
 * screen routes to the email sign-in screen or to home, depending on whether signIn has run. The
 * sign-in form checks both fields, then stores the token and profile through SharedHelper. Logout
 * from the drawer clears the stored token and the server's copy. signInScreen and type are the
 * shared steps: build the splash screen and follow it to the screen it starts, then fill both
 * fields and press the button.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTest {

    /**
     * Builds and resumes the splash screen with setup() and follows it to the screen it starts. On
     * a signed-out run that screen is expected to be ActivityEmail, which the first test checks.
     */
    private ActivityEmail signInScreen() throws Exception {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    private void type(ActivityEmail screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // The click runs on the test thread, so a validation toast is already shown when type
        // returns. Only the network outcome needs waitUntil.
        screen.findViewById(R.id.sign_in_btn).performClick();
    }

    @Test
    public void launchRoutesByLoggedIn() throws Exception {
        assertTrue(signInScreen() instanceof ActivityEmail);
        signIn();
        // After signIn, a second splash launch must route to MainActivity instead of the sign-in
        // screen.
        assertTrue(next(Robolectric.buildActivity(SplashScreen.class).setup().get()) instanceof MainActivity);
    }

    @Test
    public void signInWithTheRightPasswordReachesHome() throws Exception {
        ActivityEmail screen = signInScreen();
        type(screen, EMAIL, PASSWORD);
        // Waits for either outcome, an activity start or the screen finishing, and then asserts
        // finishing. A refused login therefore fails an assertion rather than timing out.
        waitUntil(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
        assertTrue(screen.isFinishing());
        String token = SharedHelper.getKey(context, "access_token");
        // The stored token must equal the one now held in this driver's server row, not merely be
        // non-empty.
        assertEquals(token, server.find("drivers", "email", EMAIL).get("access_token").getAsString());
        assertEquals("Sam", SharedHelper.getKey(context, "first_name"));
        assertEquals("true", SharedHelper.getKey(context, "loggedIn"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        ActivityEmail screen = signInScreen();
        type(screen, "", PASSWORD);
        assertEquals(screen.getString(R.string.email_validation), ShadowToast.getTextOfLatestToast());
        type(screen, EMAIL, "");
        assertEquals(screen.getString(R.string.password_validation), ShadowToast.getTextOfLatestToast());
        type(screen, EMAIL, "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("The email address or password"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused attempt leaves loggedIn reading as an empty string.
        assertEquals("", SharedHelper.getKey(context, "loggedIn"));
    }

    @Test
    public void logoutReturnsToSignIn() throws Exception {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.OpenDrawer();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        waitUntil(home::isFinishing);
        // Logout must finish home and start the sign-in screen.
        assertEquals(ActivityEmail.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedHelper.getKey(context, "access_token"));
        // The server side must also drop the token, leaving a JSON null in the driver's row.
        assertTrue(server.find("drivers", "email", EMAIL).get("access_token").isJsonNull());
    }
}
