/*
 * Robolectric tests of the saved-card payment flow reached from the subscription screen, run
 * against ServerTest's test server. The cards helper signs in, opens subscriptions from the
 * drawer, buys the first plan and waits for the card list; cvvDialogWith then picks the first card
 * and submits a CVV. The tests cover a refused charge that must not log the CVV, an empty CVV,
 * deleting a card and adding one, and they check both the screens and the server's tables.
 */
package com.rentelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.activity.SubscriptionActivity;
import com.rentelor.driver.stripe.AddCardActivity;
import com.rentelor.driver.stripe.PaymentActivity;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.testing.Ui;
import com.stripe.android.view.CardMultilineWidget;

import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CardsTest extends ServerTest {

    /**
     * Kept so the first test can hand the payment screen's result back to it.
     */
    private SubscriptionActivity subscription;

    /** The saved cards, opened by Buy on the first plan, once the list has come. */
    private PaymentActivity cards(int count) throws Exception {
        signIn();
        subscription = next(Ui.drawer(R.id.nav_subscription));
        RecyclerView plans = subscription.findViewById(R.id.list_subscriptions);
        // The test server is expected to offer two plans before Buy is clicked.
        waitUntil(() -> plans.getChildCount() == 2);
        Ui.click(plans.getChildAt(0).findViewById(R.id.button_buy));
        PaymentActivity screen = next(subscription);
        RecyclerView list = screen.findViewById(R.id.list_card);
        // Rows arrive asynchronously, so the helper waits for the expected card count instead of
        // reading the list at once.
        waitUntil(() -> list.getChildCount() == count);
        return screen;
    }

    private static View cvvDialogWith(PaymentActivity screen, String cvv) {
        RadioButton card = ((RecyclerView) screen.findViewById(R.id.list_card)).getChildAt(0).findViewById(R.id.payment_label);
        // The label shows only the last four digits behind a fixed mask.
        assertEquals("XXXX-XXXX-XXXX4242", card.getText().toString());
        Ui.click(card);
        // The CVV prompt is the latest dialog the shadow recorded.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_cvc)).setText(cvv);
        Ui.click(dialog.findViewById(R.id.button_cvc));
        return dialog;
    }

    @Test
    public void chosenCardAndCvvGoBackAndTheChargeIsRefusedAndTheCvvIsNotLogged() throws Exception {
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
        // Captures everything the OkHttpClient logger writes during the test, so the end can check
        // that the CVV never appears.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        PaymentActivity screen = cards(1);
        cvvDialogWith(screen, "123");
        // A non-empty CVV closes the card screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The shadow does not pass the result back by itself, so the test delivers it to the
        // subscription screen's pending request.
        shadowOf(subscription).receiveResult(shadowOf(subscription).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil(() -> "Your card was declined: this server takes no payments.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused charge leaves the subscription screen open.
        assertFalse(subscription.isFinishing());
        // Flushing pushes buffered records into the stream before it is read; removing the handler
        // stops later tests from writing to it.
        handler.flush();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        assertFalse(logged.toString().contains("cvv=123"));
    }

    @Test
    public void emptyCvvIsRefused() throws Exception {
        PaymentActivity screen = cards(1);
        cvvDialogWith(screen, "");
        assertEquals(screen.getString(R.string.enter_your_cvv), ShadowToast.getTextOfLatestToast());
        // An empty CVV keeps the card screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        PaymentActivity screen = cards(1);
        Ui.click(((RecyclerView) screen.findViewById(R.id.list_card)).getChildAt(0).findViewById(R.id.delete_txt));
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The empty-state text shows once the deletion has been answered, and the server table
        // confirms the row is gone.
        waitUntil(() -> screen.findViewById(R.id.text_view_no_cards).getVisibility() == View.VISIBLE);
        assertEquals(0, server.table("provider_cards").size());
    }

    @Test
    public void addCardSendsOnlyACompleteCard() throws Exception {
        PaymentActivity cards = cards(1);
        Ui.click(cards.findViewById(R.id.text_add_card));
        AddCardActivity screen = next(cards);
        CardMultilineWidget widget = screen.findViewById(R.id.cardInputWidget);
        ((EditText) widget.findViewWithTag("card_number")).setText("4242 4242 4242 4241");
        ((EditText) widget.findViewWithTag("expiry_date")).setText("12/30");
        ((EditText) widget.findViewWithTag("cvc")).setText("123");
        Ui.click(screen.findViewById(R.id.add_card_Button));
        // The first number is not accepted, so the screen stays open.
        assertFalse(screen.isFinishing());
        ((EditText) widget.findViewWithTag("card_number")).setText("5555 5555 5555 4444");
        Ui.click(screen.findViewById(R.id.add_card_Button));
        waitUntil(screen::isFinishing);
        // The server stored the new card, found by its last four digits, together with its card
        // type.
        assertEquals("mastercard", server.find("provider_cards", "last_four", "4444").get("card_type").getAsString());
    }
}
