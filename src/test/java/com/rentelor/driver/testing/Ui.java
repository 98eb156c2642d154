package com.rentelor.driver.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.MainActivity;

import org.robolectric.Robolectric;

/** Steps a driver takes on screen. */
public final class Ui {
    private Ui() {
    }

    /** The home screen with the given drawer item chosen, and what it opened shown. */
    public static MainActivity drawer(int itemId) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.OpenDrawer();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A tap, then the main looper run (click handlers that debounce re-arm there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
