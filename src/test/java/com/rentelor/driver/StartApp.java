/*
 * Runs the app for a person to look at, with no assertions: it starts the splash screen and
 * follows each screen that starts another until none is left. If start.email is set, it also signs
 * in with start.password and follows on from the sign-in screen. It then prints the visible texts
 * of the last screen and writes a PNG of that screen; drawing needs the NATIVE graphics mode to
 * give real pixels.
 */
package com.rentelor.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.driver.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start for scripts/start.sh (not part of the test suite): the launcher under Robolectric, against the server that
 * the system properties rentelor.serviceurl and rentelor.mapsurl name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        System.setProperty("java.vm.name", "Dalvik"); // as on a device, see ServerTest
    }

    @Test
    public void start() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        String email = System.getProperty("start.email", "");
        if (!email.isEmpty()) {
            ((EditText) screen.findViewById(R.id.email)).setText(email);
            ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.sign_in_btn).performClick();
            Activity signIn = screen;
            // The wait ends either when sign-in moves on or when a toast appears; a toast usually
            // carries the refusal, so its text is printed.
            ServerTest.waitUntil(() -> signIn.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null)
                System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            screen = follow(screen);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Uses the decor view's laid-out size, so the screen must have been laid out by this
        // point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /** The last activity in the chain that each one starts. */
    private static Activity follow(Activity activity) throws Exception {
        // getNextStartedActivity takes each intent off the queue, so the loop ends at the first
        // screen that starts nothing.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = ServerTest.launch(next);
        }
        ServerTest.waitUntil(() -> true);
        return activity;
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and a missing hint becomes the string "null",
            // which the next line filters out.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !shown.equals("null")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
