/*
 * Checks the wallet history screen opened from the drawer. Three passbook entries appear newest
 * first. Credits are labelled with their payment method, and debits from the wallet are shown in
 * brackets and in red. An empty passbook swaps the list for the error layout, and an expired
 * stored token ends with the server's current token saved again.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;

import org.junit.Test;

public class WalletHistoryTest extends ServerTest {

    /**
     * Reads the text of one TextView inside a bound row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void passbookNewestFirstWithCreditsAndDebits() throws Exception {
        signIn();
        MainActivity home = Ui.drawer(R.id.nav_wallet_history);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Rows bind asynchronously, so the test waits for all three before reading the first and
        // the last.
        waitUntil(() -> list.getChildCount() == 3);
        View newest = list.getChildAt(0), oldest = list.getChildAt(2);
        assertEquals("PAYTM", text(newest, R.id.paymentBy));
        assertEquals(home.getString(R.string.credited_by), text(newest, R.id.lblPaymentType));
        assertEquals("£100.0", text(newest, R.id.amount));
        assertEquals(home.getString(R.string.wallet), text(oldest, R.id.paymentBy));
        assertEquals(home.getString(R.string.debited_from), text(oldest, R.id.lblPaymentType));
        // A debit shows its amount in brackets, and the next line checks it is drawn in the red
        // colour resource.
        assertEquals("(£12.5)", text(oldest, R.id.amount));
        assertEquals(home.getColor(R.color.red), ((TextView) oldest.findViewById(R.id.amount)).getCurrentTextColor());
    }

    @Test
    public void emptyPassbookShowsTheEmptyState() throws Exception {
        signIn();
        // Replaces the passbook with an empty array before the screen fetches it.
        server.data.add("wallet_passbook", new JsonArray());
        MainActivity home = Ui.drawer(R.id.nav_wallet_history);
        waitUntil(() -> home.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void unauthorizedRefreshesTheToken() throws Exception {
        signIn();
        // Stores a token the server does not hold, so the history fetch is refused.
        SharedHelper.putKey(context, "access_token", "expired");
        MainActivity home = Ui.drawer(R.id.nav_wallet_history);
        // Passes only when the error layout shows and the stored token again matches the one in
        // the driver's server row.
        waitUntil(() -> home.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE
                && SharedHelper.getKey(context, "access_token").equals(server.find("drivers", "email", EMAIL).get("access_token").getAsString()));
    }
}
