/*
 * Checks the vehicles list and the vehicle editor against the server. Marking a vehicle active
 * stores its id and status and updates the driver's row. Tapping a row passes its model to
 * NewVehicleActivity. The editor checks photos, year and insurance expiry before saving into the
 * driver's service array. vehiclesScreen and editor are the shared steps, and vehiclesScreen
 * leaves the list's RecyclerView in rows for the tests to read. The last test covers the
 * auto-start help screen for one maker.
 */
package com.rentelor.driver;

import static com.rentelor.driver.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.NewVehicleActivity;
import com.rentelor.driver.activity.VIVOSettingsActivity;
import com.rentelor.driver.activity.VehiclesListActivity;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.VehiclesModel;
import com.rentelor.driver.testing.Pick;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class VehicleTest extends ServerTest {

    /**
     * Set by vehiclesScreen, which each list test calls first, so it always refers to the current
     * test's list.
     */
    private RecyclerView rows;

    private VehiclesListActivity vehiclesScreen() throws Exception {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vehicles, 0);
        VehiclesListActivity screen = next(home);
        rows = screen.findViewById(R.id.recyclerVehicles);
        // Waits until both rows are bound, because the tests index rows 0 and 1.
        waitUntil(() -> rows.getChildCount() == 2);
        return screen;
    }

    private NewVehicleActivity editor(VehiclesListActivity list) throws Exception {
        // Follows whichever screen the list started, from the add button or a row tap. It then
        // waits for both vehicle types to load, because the new-vehicle test taps the second one.
        NewVehicleActivity screen = next(list);
        RecyclerView types = screen.findViewById(R.id.recyclerVehicleType);
        waitUntil(() -> types.getChildCount() == 2);
        return screen;
    }

    @Test
    public void vehiclesListMarksOneActiveAndOpensTheEditor() throws Exception {
        VehiclesListActivity screen = vehiclesScreen();
        // The second row is the inactive one, so it offers the mark-as-active action.
        TextView second = rows.getChildAt(1).findViewById(R.id.txtActiveVehicle);
        assertEquals(screen.getString(R.string.mark_as_active), second.getText().toString());
        second.performClick();
        // Marking active is asynchronous, and the stored vehicle id changing to 2 is the sign that
        // it completed.
        waitUntil(() -> SharedHelper.getKey(context, "current_vehicle_id").equals("2"));
        assertEquals("pending", SharedHelper.getKey(context, "current_vehicle_status"));
        // The list also records RESULT_OK as its activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, server.find("drivers", "email", EMAIL).get("current_vehicle_id").getAsInt());

        rows.getChildAt(0).performClick();
        // peekNextStartedActivity reads the started intent without removing it from the queue.
        Intent edit = shadowOf(screen).peekNextStartedActivity();
        assertEquals(NewVehicleActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the whole VehiclesModel as a Serializable extra under the key
        // vehicle.
        assertEquals("Toyota", ((VehiclesModel) edit.getSerializableExtra("vehicle")).getMake());
    }

    @Test
    public void newVehicleIsSavedWithItsDocuments() throws Exception {
        VehiclesListActivity list = vehiclesScreen();
        list.findViewById(R.id.fabAddVehicle).performClick();
        NewVehicleActivity screen = editor(list);
        ((RecyclerView) screen.findViewById(R.id.recyclerVehicleType)).getChildAt(1).performClick();
        type(screen, R.id.edtNo, "LP23 BKE");
        type(screen, R.id.edtMake, "Piaggio");
        type(screen, R.id.edtModel, "Ape");
        type(screen, R.id.edtColor, "Green");
        type(screen, R.id.edtYear, "2023");
        Pick.image(screen, R.id.imgRc);
        Pick.image(screen, R.id.imgCar);
        Pick.image(screen, R.id.imgCarInsurance);
        // The month passed here, 6, comes back as 06 in the saved insurance expiry.
        Pick.date(screen, R.id.edtInsuranceExpiresAt, 2030, 6, 30);
        screen.findViewById(R.id.nextIcon).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The expected toast starts with a space before the type name.
        assertEquals(" Motorcycle / Tricycle Updated!", ShadowToast.getTextOfLatestToast());
        // The new vehicle is appended after the two existing entries, so it sits at index 2.
        JsonObject vehicle = server.find("drivers", "email", EMAIL).getAsJsonArray("service").get(2).getAsJsonObject();
        assertEquals("Piaggio", vehicle.get("make").getAsString());
        assertEquals("2030-06-30", vehicle.get("insurance_expiry").getAsString());
        assertNotNull(vehicle.get("rc_image"));
        assertNotNull(vehicle.get("image"));
    }

    @Test
    public void editRefusesMissingPicturesShortYearAndInsuranceWithoutExpiry() throws Exception {
        VehiclesListActivity list = vehiclesScreen();
        rows.getChildAt(0).performClick();
        NewVehicleActivity screen = editor(list);
        // The editor opens filled from the tapped vehicle's fields.
        assertEquals("2019", ((EditText) screen.findViewById(R.id.edtYear)).getText().toString());
        screen.findViewById(R.id.nextIcon).performClick();
        // With no photos picked yet, the first save is refused with the all-fields toast even
        // though the year is valid.
        assertEquals(screen.getString(R.string.all_fields_mandatory), ShadowToast.getTextOfLatestToast());

        Pick.image(screen, R.id.imgRc);
        Pick.image(screen, R.id.imgCar);
        // A two-digit year is refused with an error on the field itself rather than a toast.
        type(screen, R.id.edtYear, "19");
        screen.findViewById(R.id.nextIcon).performClick();
        assertEquals(screen.getString(R.string.enter_valid_year), ((EditText) screen.findViewById(R.id.edtYear)).getError());

        type(screen, R.id.edtYear, "2018");
        // Picking an insurance photo makes the expiry date required, which gives the next refusal.
        Pick.image(screen, R.id.imgCarInsurance);
        screen.findViewById(R.id.nextIcon).performClick();
        assertEquals(screen.getString(R.string.Invalid_Insurance_Expiry), ShadowToast.getTextOfLatestToast());

        Pick.date(screen, R.id.edtInsuranceExpiresAt, 2029, 1, 15);
        screen.findViewById(R.id.nextIcon).performClick();
        waitUntil(screen::isFinishing);
        // An edit rewrites the first entry in place at index 0 rather than appending.
        JsonObject vehicle = server.find("drivers", "email", EMAIL).getAsJsonArray("service").get(0).getAsJsonObject();
        assertEquals("2018", vehicle.get("year").getAsString());
        // The insurance photo is saved under its own key.
        assertTrue(vehicle.has("insurance_image"));
    }

    @Test
    public void autoStartHelpShowsTheMakersHint() {
        // The manufacturer is set before the activity is built, so the screen chooses that maker's
        // hint when it is created.
        ShadowBuild.setManufacturer("vivo");
        VIVOSettingsActivity screen = Robolectric.buildActivity(VIVOSettingsActivity.class).setup().get();
        assertEquals(screen.getString(R.string.vivo_settings_hint),
                ((TextView) screen.findViewById(R.id.txtMessage)).getText().toString());
        screen.findViewById(R.id.btnDone).performClick();
        assertTrue(screen.isFinishing());
    }
}
