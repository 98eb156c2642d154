/*
 * Exercises the map's tool buttons and how the map answers new location readings. It covers SOS
 * dialling after a confirmation, toggling the heat-map tile overlay, recentring on the stored
 * position, opening the drawer, and following readings only while the map fragment is attached.
 * MapScreen drains the main looper after each click, so most effects can be asserted straight
 * away.
 */
package com.rentelor.driver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rentelor.driver.R;
import com.rentelor.driver.testing.MapScreen;
import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapToolsTest extends ServerTest {

    @Test
    public void sosRecentreHeatMapAndMenu() throws Exception {
        signIn();
        MapScreen screen = MapScreen.open((Application) context);
        waitUntil(() -> screen.shown(R.id.btn_go_online));

        // The SOS button first asks for confirmation, and only its positive button leads to the
        // dial intent.
        screen.click(R.id.imgSos);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sos = shadowOf(screen.home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, sos.getAction());
        assertEquals("tel:999", sos.getDataString());

        screen.click(R.id.imgHeatMap);
        // The overlay is added only once its data arrives, so the test waits for it. The check
        // that tile (0,0,0) has bytes shows the provider actually draws something.
        waitUntil(() -> screen.map.getTileOverlays().size() == 1);
        assertTrue(screen.map.getTileOverlays().get(0).getTileProvider().getTile(0, 0, 0).data.length > 0);
        // Showing the heat map also moves the camera, here to within 0.02 of latitude 51.52. A
        // second click removes the overlay at once.
        assertEquals(51.52, screen.map.getCameraPosition().target.latitude, 0.02);
        screen.click(R.id.imgHeatMap);
        assertEquals(0, screen.map.getTileOverlays().size());

        screen.click(R.id.imgCurrentLoc);
        // Recentring returns the camera to the position that MapScreen.open stored in preferences.
        assertEquals(MapScreen.LATITUDE, screen.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(MapScreen.LONGITUDE, screen.map.getCameraPosition().target.longitude, 1e-9);

        // A one-element array lets the anonymous listener record the last drawer state. Tapping
        // the menu must set the drawer moving, which is STATE_SETTLING.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) screen.view(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        screen.click(R.id.imgMenu);
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
    }

    /**
     * Feeds a GPS reading and drains the main looper, so the map's location callback has run
     * before the camera is checked.
     */
    private void fix(double latitude) {
        gpsFix(latitude, MapScreen.LONGITUDE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachFixRecentresTheMapUntilTheMapIsClosed() throws Exception {
        signIn();
        MapScreen screen = MapScreen.open((Application) context);
        fix(51.51);
        assertEquals(51.51, screen.map.getCameraPosition().target.latitude, 1e-9);
        // After the fragment is removed, a new reading at 51.52 must leave the camera at 51.51, so
        // a detached map no longer follows the position.
        screen.home.getSupportFragmentManager().beginTransaction().remove(screen.fragment).commitNow();
        fix(51.52);
        assertEquals(51.51, screen.map.getCameraPosition().target.latitude, 1e-9);
    }
}
