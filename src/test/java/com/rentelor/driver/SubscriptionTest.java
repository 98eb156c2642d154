/*
 * Checks the subscription plans list with the signed-in driver given package 2 as an active
 * subscription and an end time. The first row shows its name and price and no active label. The
 * second row shows the active label with the formatted end date and hides its buy button. Buying
 * the first plan opens the Stripe PaymentActivity for a result.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentelor.driver.activity.SubscriptionActivity;
import com.rentelor.driver.stripe.PaymentActivity;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;
import com.rentelor.driver.utilities.Utilities;

import org.junit.Test;

public class SubscriptionTest extends ServerTest {

    @Test
    public void plansMarkTheActiveOneAndBuyOpensTheCards() throws Exception {
        JsonObject driver = signIn();
        // Copies package 2's server row into a one-element array and sets it as the driver's
        // subscription. This is done before the screen is opened, so its fetch is expected to see
        // it.
        JsonArray active = new JsonArray();
        active.add(server.find("subscription_packages", "id", "2"));
        driver.add("subscription", active);
        driver.addProperty("subscribe_end", "2027-01-31 00:00:00");
        SubscriptionActivity screen = next(Ui.drawer(R.id.nav_subscription));
        RecyclerView list = screen.findViewById(R.id.list_subscriptions);
        // Rows are bound asynchronously, so the test waits for both plans before reading them.
        waitUntil(() -> list.getChildCount() == 2);
        View weekly = list.getChildAt(0), monthly = list.getChildAt(1);
        assertEquals("Weekly", ((TextView) weekly.findViewById(R.id.text_plan_name)).getText().toString());
        assertEquals("£9.99", ((TextView) weekly.findViewById(R.id.text_plan_amount)).getText().toString());
        assertEquals(View.GONE, weekly.findViewById(R.id.text_active).getVisibility());
        assertEquals(View.GONE, monthly.findViewById(R.id.button_buy).getVisibility());
        // The expected label is the string resource formatted with the end time passed through
        // Utilities.convertDateFormatYMD, so the test follows any change to that format.
        assertEquals(screen.getString(R.string.active, Utilities.convertDateFormatYMD("2027-01-31 00:00:00")),
                ((TextView) monthly.findViewById(R.id.text_active)).getText().toString());
        Ui.click(weekly.findViewById(R.id.button_buy));
        // Buying starts PaymentActivity for a result rather than with a plain start.
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
