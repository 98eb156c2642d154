/*
 * Starts the ride-start code screen directly, with the code it expects in the "otp" extra, and
 * needs no signed-in driver. A wrong code sets an error on the field and leaves the screen open;
 * the right code finishes the screen with RESULT_OK.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentelor.driver.activity.ActivityOTPRideStart;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;

public class OtpTest extends ServerTest {

    @Test
    public void onlyTheRidesCodeStartsTheRide() throws Exception {
        ActivityOTPRideStart screen = launch(new Intent(context, ActivityOTPRideStart.class).putExtra("otp", "4821"));
        EditText code = screen.findViewById(R.id.otp);
        // "4812" has the same digits with the last two swapped, so a check that only compares the
        // digits it holds would let it through.
        code.setText("4812");
        screen.findViewById(R.id.btn_start_ride).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.wrong_otp), code.getError().toString());
        code.setText("4821");
        screen.findViewById(R.id.btn_start_ride).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
