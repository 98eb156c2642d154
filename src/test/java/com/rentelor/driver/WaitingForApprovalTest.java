/*
 * Checks that a signed-in driver whose status is onboarding is sent from home to
 * WaitingForApproval. Its check-again button then finishes it and restarts the splash screen to
 * route again.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.WaitingForApproval;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WaitingForApprovalTest extends ServerTest {

    @Test
    public void anAccountNotYetApprovedWaitsInsteadOfTheMap() throws Exception {
        // The status is changed on the object signIn returns before home is built.
        signIn().addProperty("status", "onboarding");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home finishes itself before starting the waiting screen.
        waitUntil(home::isFinishing);
        WaitingForApproval waiting = next(home);
        waiting.findViewById(R.id.btn_check_again).performClick();
        assertTrue(waiting.isFinishing());
        assertEquals(SplashScreen.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
    }
}
