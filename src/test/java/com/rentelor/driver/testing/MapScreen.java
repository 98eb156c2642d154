package com.rentelor.driver.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.fragment.MapRideFragment;
import com.rentelor.driver.helper.SharedHelper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home map as the driver sees it: MainActivity with its MapRideFragment, the driver standing near Westminster. */
public final class MapScreen {
    public static final double LATITUDE = 51.5007, LONGITUDE = -0.1246;

    public final MainActivity home;
    public final MapRideFragment fragment;
    public GoogleMap map;

    private MapScreen(MainActivity home) {
        this.home = home;
        fragment = (MapRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
    }

    /** Opens the home screen with location allowed and a known position, and waits for its map. */
    public static MapScreen open(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedHelper.putKey(app, "Pref_Current_Latitude", "" + LATITUDE);
        SharedHelper.putKey(app, "Pref_Current_Longitude", "" + LONGITUDE);
        MapScreen screen = new MapScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        ServerTest.waitUntil(() -> screen.map != null);
        return screen;
    }

    /** Lets the 3 s status poll run once more, then waits for the condition. */
    public void poll(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServerTest.waitUntil(condition);
    }

    public View view(int id) {
        return home.findViewById(id);
    }

    public boolean shown(int id) {
        return view(id).isShown();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id in the list's row at the position (the list laid out first). */
    public static void clickRow(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a slide view's thumb from its start past its end and lets go. */
    public void slide(int id) {
        View slider = view(id);
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f, end = slider.getWidth() + 10;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, end, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, end, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
