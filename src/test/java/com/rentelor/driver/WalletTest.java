/*
 * Checks the wallet screen opened from the drawer. The balance from the server is shown, a low
 * balance adds a hint, and the quick-amount buttons fill the amount field. An empty amount is
 * refused, and without a shadow the payment fails and leaves the balance unchanged. With PaidPaytm
 * shadowing PaytmPGService, a successful payment raises the balance. wallet() sets the balance on
 * the object signIn returns, opens the screen and waits for the label to show it.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmClientCertificate;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.retrofit.RetrofitClient;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends ServerTest {

    private MainActivity wallet(String balance) throws Exception {
        signIn().addProperty("wallet_balance", balance);
        MainActivity home = Ui.drawer(R.id.nav_wallet);
        // The label shows the balance string exactly as set after a pound sign, so the same string
        // builds the expected text.
        waitUntil(() -> text(home, R.id.balance_tv).equals("£" + balance));
        return home;
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Test-only: a Paytm that takes the payment, which the stand-in never does. */
    @Implements(PaytmPGService.class)
    public static class PaidPaytm {
        /**
         * Kept from initialize so startPaymentTransaction can echo the order's amount back.
         */
        private PaytmOrder order;

        @Implementation
        public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
            this.order = order;
        }

        @Implementation
        public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAll, PaytmPaymentTransactionCallback callback) {
            Bundle response = new Bundle();
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", "TXN1");
            // TXNAMOUNT is copied from the order's TXN_AMOUNT parameter, so the screen receives
            // the amount it asked for.
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
            // The response is posted to the main looper rather than delivered inline, so the
            // callback runs after startPaymentTransaction returns.
            new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
        }
    }

    @Test
    public void showsBalanceLowHintAndQuickAmounts() throws Exception {
        MainActivity home = wallet("40.00");
        // A balance of 40.00 is expected to show the low-balance hint.
        assertEquals(home.getString(R.string.wallet_balance_low), text(home, R.id.wallet_balance_hint));
        assertEquals("£599", text(home, R.id.two));
        // A quick-amount button fills the amount field with its number, without the pound sign.
        Ui.click(home.findViewById(R.id.two));
        assertEquals("599", text(home, R.id.money_et));
    }

    @Test
    public void emptyAmountIsRefusedAndUnpaidPaymentShowsItsMessage() throws Exception {
        MainActivity home = wallet("120.00");
        Ui.click(home.findViewById(R.id.add_fund_button));
        // No amount has been entered yet, so the first press is refused at once.
        assertEquals("Enter an amount greater than 0", ShadowToast.getTextOfLatestToast());
        Ui.click(home.findViewById(R.id.one));
        Ui.click(home.findViewById(R.id.add_fund_button));
        waitUntil(() -> "Transaction failed: no payment was taken".equals(ShadowToast.getTextOfLatestToast()));
        // The driver's server balance is unchanged after the failed payment.
        assertEquals("120.00", server.find("drivers", "email", EMAIL).get("wallet_balance").getAsString());
    }

    @Test
    public void goingBackBeforeTheBalanceComes() throws Exception {
        signIn();
        synchronized (server) { // the balance comes once the driver has gone back
            Ui.drawer(R.id.nav_wallet).onBackPressed();
        }
        // Reaches the OkHttp dispatcher behind the app's Retrofit client, so the test can wait
        // until no call is still running.
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getMainClient(context).callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        // Idling the main looper then delivers the late response to the screen that has already
        // gone back. The test passes if that raises no error.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = PaidPaytm.class)
    public void paidPaymentRaisesTheBalance() throws Exception {
        MainActivity home = wallet("120.00");
        Ui.click(home.findViewById(R.id.one));
        Ui.click(home.findViewById(R.id.add_fund_button));
        // The expected 319.00 is the 120.00 balance plus the amount of the first quick button.
        waitUntil(() -> text(home, R.id.balance_tv).equals("£319.00"));
        // A successful payment also clears the amount field.
        assertEquals("", text(home, R.id.money_et));
        assertEquals("Money added to your wallet", ShadowToast.getTextOfLatestToast());
    }
}
