/*
 * Robolectric tests of the document upload screen opened from the main screen's navigation menu,
 * run against ServerTest's test server. The first test uploads a licence and a back image with an
 * expiry, then checks the toast, the refreshed document URLs in preferences, the server's
 * documents table, and that the stored picture loads when the screen is reopened. The second
 * checks that a missing or impossible expiry is refused before anything reaches the server.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.UploadDocumentsActivity;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.testing.Pick;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DocumentsTest extends ServerTest {

    private UploadDocumentsActivity documentsScreen() throws Exception {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_documents, 0);
        return next(home);
    }

    @Test
    public void documentsFromTheMenuAreUploadedAndTheProfileRefreshed() throws Exception {
        UploadDocumentsActivity screen = documentsScreen();
        // Opened from the menu, the screen shows its back arrow and hides the rlRc block.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backArrow).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlRc).getVisibility());
        Pick.image(screen, R.id.imgDriverLicense);
        Pick.date(screen, R.id.edtExpiresAt, 2032, 5, 20);
        Pick.image(screen, R.id.imgAadharBack);
        screen.findViewById(R.id.btnUpload).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("Documents uploaded!", ShadowToast.getTextOfLatestToast());
        // Preferences now hold URLs under the server's storage paths, which shows the profile was
        // fetched again after the upload.
        assertTrue(SharedHelper.getKey(context, "driver_license_url").startsWith(server.url() + "/storage/documents/1/1-"));
        assertTrue(SharedHelper.getKey(context, "aadhar_backurl").startsWith(server.url() + "/storage/documents/1/3-back"));
        // One row per uploaded image.
        assertEquals(2, server.table("documents").size());
        // Reopening the screen must load the stored licence picture into its slot.
        ImageView onFile = documentsScreen().findViewById(R.id.imgDriverLicense);
        waitUntil(() -> { // the picture is fitted to its slot when drawn, and Picasso hands its answers on in batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return onFile.getDrawable() != null;
        });
    }

    @Test
    public void uploadRefusesMissingAndInvalidExpiry() throws Exception {
        UploadDocumentsActivity screen = documentsScreen();
        Pick.image(screen, R.id.imgAadharBack);
        Pick.image(screen, R.id.imgDriverLicense);
        screen.findViewById(R.id.btnUpload).performClick();
        assertEquals(screen.getString(R.string.all_fields_mandatory), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtExpiresAt)).setText("31-13-2030");
        screen.findViewById(R.id.btnUpload).performClick();
        assertEquals(screen.getString(R.string.Invalid_Date), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt stored a document.
        assertEquals(0, server.table("documents").size());
    }
}
