/*
 * Checks that the go-online and go-offline buttons set the driver's is_online flag on the stub
 * server and start or stop LocationPickService. The test first waits until the server holds the
 * map's known latitude, so the position has been sent before any button is pressed.
 */
package com.rentelor.driver.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.rentelor.driver.R;
import com.rentelor.driver.services.LocationPickService;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;

public class MapStatusTest extends ServerTest {

    @Test
    public void goOnlineStartsTheLocationServiceAndGoOfflineStopsIt() throws Exception {
        JsonObject driver = signIn();
        Application app = (Application) context;
        MapScreen screen = MapScreen.open(app);
        waitUntil(() -> driver.get("latitude").getAsDouble() == MapScreen.LATITUDE && screen.shown(R.id.btn_go_online));
        screen.click(R.id.btn_go_online);
        waitUntil(() -> screen.shown(R.id.btn_go_offline));
        assertEquals(1, driver.get("is_online").getAsInt());
        // Going online must start the location service on the application, read from the shadow's
        // queue of started services.
        assertEquals(LocationPickService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        screen.click(R.id.btn_go_offline);
        waitUntil(() -> screen.shown(R.id.btn_go_online));
        assertEquals(0, driver.get("is_online").getAsInt());
        assertEquals(LocationPickService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
