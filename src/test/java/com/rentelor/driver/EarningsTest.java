/*
 * Drives the net earnings, trip details, notifications and referral screens under Robolectric
 * against the stub server that ServerTest provides, and checks what each screen shows from that
 * server's data. The helpers open a screen by firing a drawer item on a freshly set-up home
 * screen, read the text and visibility of views, wait for a RecyclerView row to be bound, and
 * choose a day in the material date picker. november() chains these helpers to load a month of
 * trips, and details() opens one of that month's rows. Each test calls signIn first and edits the
 * server's tables before it opens a screen, because the screens ask the server for their data as
 * they open. Two tests point the static AccessDetails.serviceurl at a port that nothing answers
 * on, to reach the no-connection path.
 */
package com.rentelor.driver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.rentelor.driver.activity.EarningsDetailsActivity;
import com.rentelor.driver.activity.MainActivity;
import com.rentelor.driver.activity.NetEarningsActivity;
import com.rentelor.driver.activity.NotificationDetailAtivity;
import com.rentelor.driver.activity.ReferAndEarnActivity;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.testing.ServerTest;
import com.rentelor.driver.utilities.Utilities;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class EarningsTest extends ServerTest {

    /** The screen the drawer item starts, as the driver opens it from home. */
    private <T extends Activity> T fromDrawer(int item) throws Exception {
        // setup() takes the activity through create, start and resume, so the drawer menu exists
        // before an item is fired on it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The type parameter lets each caller assign the result to the class it expects; if the
        // item starts some other screen, the caller fails with a ClassCastException.
        return next(home);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the id is not found under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so ids anywhere in the window are found, including toolbar
     * views outside the content layout.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both give false, and the visibility of the parents
     * is not checked.
     */
    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The list's row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The list is filled once the server answers, so the adapter can still be null and
        // findViewHolderForAdapterPosition gives null until the row at that position is bound and
        // laid out.
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the date field and picks the day in the date picker it opens. */
    private static void pick(NetEarningsActivity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // Idling the main looper runs the work the click posted, including the transaction that
        // shows the picker, so the fragment lookup below can find it.
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month is zero-based, as in Calendar, which is why callers pass Calendar constants.
        picker.onDayOfMonthSelected(year, month, day);
        // Choosing a day only changes the picker's own selection; the OK button is what hands the
        // date to the screen's listener.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Idles again so the dismissal and the field's new text are done before the caller goes
        // on.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets a range from the first to the last day of one month and applies it; the tests after it
     * expect three booking rows in a fixed order: a trip the admin pays out, a cash trip and a
     * trip with no payment.
     */
    private NetEarningsActivity november() throws Exception {
        NetEarningsActivity screen = fromDrawer(R.id.nav_net_earnings);
        pick(screen, R.id.edtFromDate, 2025, Calendar.NOVEMBER, 1);
        pick(screen, R.id.edtToDate, 2025, Calendar.NOVEMBER, 30);
        screen.findViewById(R.id.txtApply).performClick();
        // Apply sends a request, so the method blocks until the total reads 3; if the server's
        // trips for the month change, every caller times out here.
        waitUntil(() -> text(screen, R.id.txtTotalBookings).equals("3"));
        return screen;
    }

    /** Trip details of the booking row at position. */
    private EarningsDetailsActivity details(NetEarningsActivity screen, int position) throws Exception {
        // row() waits until the position is laid out, then the tap goes to the row's lrContainer
        // view.
        row(screen.findViewById(R.id.recyclerBookings), position).findViewById(R.id.lrContainer).performClick();
        EarningsDetailsActivity details = next(screen);
        // The details screen loads its trip by itself, so the caller only gets it back once
        // parentLayout is visible and its fields can be read.
        waitUntil(() -> shown(details.getWindow().getDecorView(), R.id.parentLayout));
        return details;
    }

    @Test
    public void netEarningsShowTodayOnOpen() throws Exception {
        signIn();
        // Moving trip 102 to today puts it inside the range the screen opens with, which starts on
        // today's date.
        server.find("trips", "id", "102").addProperty("finished_at", Utilities.getCurrentDate() + " 08:00:00");
        NetEarningsActivity screen = fromDrawer(R.id.nav_net_earnings);
        // The field shows today in the UI format of Utilities, not in the format sent to the
        // server.
        assertEquals(Utilities.getCurrentDateUI(), text(screen, R.id.edtFromDate));
        View booking = row(screen.findViewById(R.id.recyclerBookings), 0);
        assertEquals("Booking ID: TRP102", text(booking, R.id.tripid));
        assertEquals("£24.29", text(screen, R.id.txtTotalEarnings));
        assertEquals("£30.36", text(screen, R.id.txtCashCollected));
        assertEquals("£2.50", text(screen, R.id.txtTollsAndParking));
        assertEquals("4", text(screen, R.id.txtOverallBookings));
    }

    @Test
    public void pickedDatesAreSentAndEachRowShowsItsPayout() throws Exception {
        signIn();
        // Rows 0, 1 and 2 are the admin-paid trip, the cash trip and the unpaid trip that
        // november() loads.
        NetEarningsActivity screen = november();
        assertEquals("01 Nov 2025", text(screen, R.id.edtFromDate));
        assertEquals("£35.64", text(screen, R.id.txtTotalEarnings));
        assertEquals("£11.35", text(screen, R.id.txtAdminToPay));
        assertEquals("£6.07", text(screen, R.id.txtDriverToPay));
        RecyclerView list = screen.findViewById(R.id.recyclerBookings);
        View admin = row(list, 0), driver = row(list, 1), unpaid = row(list, 2);
        // Each row shows one payout block at most: the admin-to-pay block here and the
        // driver-to-pay block on the cash row.
        assertTrue(shown(admin, R.id.LyAdminToPay) && !shown(admin, R.id.LyDriverToPay));
        assertEquals("£11.35", text(admin, R.id.txtAdminToPay));
        assertTrue(shown(driver, R.id.LyDriverToPay) && !shown(driver, R.id.LyAdminToPay));
        assertEquals("£6.07", text(driver, R.id.txtDriverToPay));
        // The unpaid trip still fills the admin field, with £0 rather than an empty text.
        assertEquals("£0", text(unpaid, R.id.txtAdminToPay));
    }

    @Test
    public void bookingRowOpensTripDetailsInvoiceAndDialogs() throws Exception {
        signIn();
        EarningsDetailsActivity details = details(november(), 0);
        assertEquals("TRP101", text(details, R.id.trip_id));
        assertEquals(details.getString(R.string.wallet), text(details, R.id.txPaymentType));
        assertEquals("£11.35", text(details, R.id.txtAppToPaySummary));
        assertEquals("£2.84", text(details, R.id.txtOperatorBillSummary));
        details.findViewById(R.id.btnViewInvoice).performClick();
        assertTrue(shown(details.getWindow().getDecorView(), R.id.lnrInvoice));
        // £14.19 is the two summary figures added together: £11.35 + £2.84.
        assertEquals("£14.19", text(details, R.id.txt04Total));
        details.findViewById(R.id.imgClose).performClick();
        // Closing the invoice hides the same panel that the button showed.
        assertTrue(!shown(details.getWindow().getDecorView(), R.id.lnrInvoice));

        details.findViewById(R.id.txtBreakup).performClick();
        // getLatestAlertDialog gives the most recently shown dialog, so each dialog is read
        // straight after the click that opens it.
        View breakup = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Sedan", text(breakup, R.id.txtServiceType));
        assertEquals("£1.5/km", text(breakup, R.id.txtKiloMeter));
        details.findViewById(R.id.txtCommissions).performClick();
        View commissions = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("£11.35", text(commissions, R.id.txtAdminCommission));
        // The commissions dialog agrees with the row: for this trip it shows the admin-to-pay
        // block only.
        assertTrue(shown(commissions, R.id.lyAdminToPay) && !shown(commissions, R.id.lyDriverToPay));
    }

    @Test
    public void cashTripIsCollectedFromTheDriverAndATripWithoutPaymentShowsNoPaymentBlock() throws Exception {
        signIn();
        NetEarningsActivity screen = november();
        EarningsDetailsActivity cash = details(screen, 1);
        View content = cash.getWindow().getDecorView();
        // For a cash trip the summary switches to the amount the app collects from the driver and
        // hides the amount it pays.
        assertTrue(shown(content, R.id.lrAppToCollectSummary) && !shown(content, R.id.lrAppToPaySummary));
        assertEquals("£6.07", text(cash, R.id.txtAppToCollectSummary));
        cash.findViewById(R.id.txtCommissions).performClick();
        View commissions = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(shown(commissions, R.id.lyDriverToPay) && !shown(commissions, R.id.lyAdminToPay));

        EarningsDetailsActivity unpaid = details(screen, 2);
        assertEquals("TRP103", text(unpaid, R.id.trip_id));
        // A trip without payment hides the payment block and the route block.
        assertTrue(!shown(unpaid.getWindow().getDecorView(), R.id.lnrBottomLayout));
        assertTrue(!shown(unpaid.getWindow().getDecorView(), R.id.sourceAndDestinationLayout));
        // The key is removed rather than set to null, and details() opens the row again, so the
        // screen reads the changed trip from the server.
        server.find("trips", "id", "103").remove("payment"); // a server that leaves the key out
        assertTrue(!shown(details(screen, 2).getWindow().getDecorView(), R.id.lnrBottomLayout));
    }

    @Test
    public void toDateBeforeFromDateShowsTheServersMessageAndNoServerShowsItsOwn() throws Exception {
        signIn();
        NetEarningsActivity screen = fromDrawer(R.id.nav_net_earnings);
        pick(screen, R.id.edtFromDate, 2025, Calendar.NOVEMBER, 30);
        pick(screen, R.id.edtToDate, 2025, Calendar.NOVEMBER, 1);
        screen.findViewById(R.id.txtApply).performClick();
        // The server's validation message reaches the toast word for word.
        waitUntil(() -> "The to date must be a date after or equal to date.".equals(ShadowToast.getTextOfLatestToast()));
        // Because serviceurl is static, changing it after the first Apply makes only the second
        // request fail, which shows the app's own no-connection text.
        AccessDetails.serviceurl = "http://127.0.0.1:1";
        screen.findViewById(R.id.txtApply).performClick();
        waitUntil(() -> screen.getString(R.string.oops_connect_your_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        signIn();
        // Index 1 is removed before index 0 because removing shifts later elements down; the other
        // order would leave a single element, and then remove(1) would be out of range.
        server.table("notifications").remove(1);
        server.table("notifications").remove(0);
        server.table("referral_activities").remove(1);
        server.table("referral_activities").remove(0);
        // The trips are left as they are, so the range of today that the screen opens with yields
        // no rows.
        Activity earnings = fromDrawer(R.id.nav_net_earnings);
        waitUntil(() -> shown(earnings.getWindow().getDecorView(), R.id.errorLayout));
        Activity notifications = fromDrawer(R.id.nav_notifications);
        waitUntil(() -> shown(notifications.getWindow().getDecorView(), R.id.errorLayout));
        // The referral activities screen is built directly, without going through the drawer.
        Activity referrals = Robolectric.buildActivity(ReferAndEarnActivity.class).setup().get();
        waitUntil(() -> shown(referrals.getWindow().getDecorView(), R.id.errorLayout));
    }

    @Test
    public void anExpiredSessionSendsTheDriverToSignIn() throws Exception {
        signIn();
        // The server's token now differs from the one the app stored at sign-in, so the app's next
        // request carries a token that is no longer current.
        server.find("drivers", "email", EMAIL).addProperty("access_token", "another-device");
        for (int item : new int[]{R.id.nav_net_earnings, R.id.nav_notifications, R.id.nav_summary}) {
            Activity screen = fromDrawer(item);
            // Each screen finishes itself and starts the sign-in screen, which
            // getNextStartedActivity shows.
            waitUntil(screen::isFinishing);
            assertEquals(ActivityEmail.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // A new splash screen also goes to sign-in, so the app no longer counts the driver as
        // signed in.
        assertTrue(next(Robolectric.buildActivity(SplashScreen.class).setup().get()) instanceof ActivityEmail);
    }

    @Test
    public void aServerErrorOnTheNotificationsShowsAMessage() throws Exception {
        signIn();
        // JsonObject.add replaces the notifications table with a JSON null.
        server.data.add("notifications", JsonNull.INSTANCE); // the server fails on the list
        Activity screen = fromDrawer(R.id.nav_notifications);
        waitUntil(() -> screen.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notificationRowOpensItsDetail() throws Exception {
        signIn();
        Activity screen = fromDrawer(R.id.nav_notifications);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waiting for the first row makes sure the list has loaded before its item count is read.
        row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.lyParent).performClick();
        NotificationDetailAtivity detail = next(screen);
        assertEquals("Airport queue open", text(detail, R.id.txtTitle));
        assertTrue(text(detail, R.id.txtDescription).startsWith("Drivers may now wait"));
    }

    @Test
    public void referralGridShowsItsCardsThenTheServersAndACardOpensReferAndEarn() throws Exception {
        signIn();
        Activity screen;
        // While the test holds the server's monitor, the grid can only show the app's built-in
        // cards, and those are checked here.
        synchronized (server) { // the server answers once the built-in cards are seen
            screen = fromDrawer(R.id.nav_summary);
            assertEquals("Refer to customer", text(row(screen.findViewById(R.id.recyclerView), 0), R.id.txtTitle));
            assertEquals("Earn : Rs 35", text(row(screen.findViewById(R.id.recyclerView), 0), R.id.txtEarning));
        }
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Once the monitor is released, the server's first card replaces the built-in one; row()
        // is called again on every poll because the rows are bound anew.
        waitUntil(() -> text(row(grid, 0), R.id.txtTitle).equals("Refer a rider"));
        assertEquals("Earn : Rs 150", text(row(grid, 1), R.id.txtEarning));
        row(grid, 1).findViewById(R.id.lyParent).performClick();
        assertTrue(next(screen) instanceof ReferAndEarnActivity);
    }

    @Test
    public void scrolledReferralCardsShowAPictureJustWhenTheyHaveOne() throws Exception {
        signIn();
        // The copies go in the plain card's, then the pictured card's, 16 of each, so the grid is
        // taller than the screen and scrolling reuses card views for options both with and without
        // a picture; a table of two options grows to 34.
        JsonArray options = server.table("referral_options");
        JsonObject pictured = options.get(0).getAsJsonObject(), plain = options.get(1).getAsJsonObject();
        for (JsonObject option : new JsonObject[]{plain, pictured})
            for (int i = 0; i < 16; i++) options.add(option.deepCopy());
        Activity screen = fromDrawer(R.id.nav_summary);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Waits until the adapter holds every option, the copies included.
        waitUntil(() -> grid.getAdapter().getItemCount() == options.size());
        row(grid, 0);
        // Scrolls down in steps of 100 pixels until the grid reaches the end, stopping after 100
        // steps so the loop cannot run forever.
        for (int i = 0; i < 100 && grid.canScrollVertically(1); i++) grid.scrollBy(0, 100);
        // Only cards still attached are checked; getChildAdapterPosition maps each card back to
        // its option, and an option with an empty header must have its picture GONE.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            String header = options.get(grid.getChildAdapterPosition(card)).getAsJsonObject().get("header").getAsString();
            assertEquals(header.isEmpty() ? View.GONE : View.VISIBLE, card.findViewById(R.id.ivHeader).getVisibility());
        }
    }

    @Test
    public void leavingReferAndEarnBeforeItsListFails() throws Exception {
        signIn();
        AccessDetails.serviceurl = "http://127.0.0.1:1"; // no server answers
        // create().start().stop().destroy() never resumes the screen, so it is destroyed while its
        // first request is still waiting on a server that does not answer.
        Robolectric.buildActivity(ReferAndEarnActivity.class).create().start().stop().destroy();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog the screen showed must still close after the screen is gone and the
        // request fails.
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void referAndEarnSharesTheInviteAndListsReferralActivities() throws Exception {
        signIn();
        ReferAndEarnActivity screen = Robolectric.buildActivity(ReferAndEarnActivity.class).setup().get();
        // The invite message is filled in from the server, so the test waits until it holds the
        // server's code.
        waitUntil(() -> text(screen, R.id.txtInviteMessage).contains("SAM100"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("Priya joined", text(row(list, 0), R.id.txtTitle));
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the intent that the chooser wraps carries the same invite
        // text that the screen shows.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(screen, R.id.txtInviteMessage), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
