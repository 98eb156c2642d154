/*
 * Checks the support section opened from the drawer. Its mail, phone and web icons start intents
 * built from the contact details in the server data. A blank phone number shows an apology dialog
 * instead of dialling. A missing email still opens the mail chooser with an empty mailto address.
 * support() signs in, opens the section and waits for the loading dialog to close, so the contacts
 * have arrived before any icon is pressed.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SupportTest extends ServerTest {

    private MainActivity support() throws Exception {
        signIn();
        MainActivity home = Ui.drawer(R.id.nav_support);
        // The latest dialog right after opening is taken as the loading one. Holding it in a local
        // keeps waitUntil watching that dialog rather than any later one.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return home;
    }

    @Test
    public void mailDialAndBrowseTheServersContacts() throws Exception {
        MainActivity home = support();
        Ui.click(home.findViewById(R.id.img_mail));
        // The mail intent is wrapped in a chooser, so the address intent is read from
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        Ui.click(home.findViewById(R.id.img_phone));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44 20 7946 0000", dial.getDataString());
        Ui.click(home.findViewById(R.id.img_web));
        // The web icon opens the fixed AccessDetails.support_web address rather than a value from
        // the server.
        assertEquals(AccessDetails.support_web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingNumberShowsTheApologyAndMissingAddressStillOpensTheMailChooser() throws Exception {
        // The blank number and the absent email are set in the server data before support() opens
        // the screen that fetches it.
        server.data.getAsJsonObject("contact_info").addProperty("contact_number", "");
        server.data.getAsJsonObject("contact_info").remove("contact_email");
        MainActivity home = support();
        Ui.click(home.findViewById(R.id.img_phone));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.sorry_for_inconvenient), message.getText().toString());
        // No dial intent may start when the number is blank.
        assertNull(shadowOf(home).getNextStartedActivity());
        Ui.click(home.findViewById(R.id.img_mail));
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no email, the mailto data has nothing after the scheme.
        assertEquals("mailto:", mail.getDataString());
    }
}
