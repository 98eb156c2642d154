/*
 * Tests the ride chat between D_1 and P_42 on ride 7 across three pieces: the local DBAdapter
 * store, MessageService listening on the ride's Firebase room, and MessageActivity.
 * MessageActivity lists the messages with sent, received or read ticks and shows the rider's
 * typing label. onRide runs before each test: it signs in, adds a started ride to the server,
 * wipes the Firebase tree and prepares a fresh database. Static helpers read Firebase values
 * synchronously, build messages and read list rows and tick drawables. Any started service is
 * destroyed after each test so its listener cannot act in the next one.
 */
package com.rentelor.driver.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.MessageActivity;
import com.rentelor.driver.database.DBAdapter;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.models.PojoChatTyping;
import com.rentelor.driver.services.MessageService;
import com.rentelor.driver.testing.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Ride chat of driver 1 with rider 42 on ride 7; the rider's app is played by writing into the Firebase tree. */
public class ChatTest extends ServerTest {

    /**
     * Firebase path of ride 7's room, where Messages and Typing live. The trailing slash lets
     * child names be appended directly.
     */
    static final String ROOM = "Android_Dev/Chats/7/";
    /**
     * Set only by startMessageService. Tests that never start the service leave it null, which
     * stopService checks.
     */
    ServiceController<MessageService> service;
    DBAdapter db;

    @Before
    public void onRide() throws Exception {
        signIn();
        JsonObject ride = new JsonObject();
        ride.addProperty("id", 7);
        ride.addProperty("user_id", 42);
        ride.addProperty("provider_id", 1);
        ride.addProperty("status", "STARTED");
        // The ride joins the server's rides table as STARTED, with this driver as provider and the
        // rider as user.
        server.table("rides").add(ride);
        // Clears the whole Firebase tree so no room data from an earlier test remains.
        BaseApp.getFirebaseRef().removeValue();
        db = new DBAdapter(context, context.getFilesDir().getAbsolutePath());
        // The database is kept in the app's files directory and prepared before any test inserts
        // or reads.
        db.prepareDatabase();
    }

    @After
    public void stopService() {
        // Destroys the service so its Firebase listener cannot fire during later tests. The
        // second-start test sets the field to null after destroying the service itself, so it is
        // not destroyed twice.
        if (service != null) service.destroy();
    }

    /** As MapRideFragment starts it on a ride: the ride id in prefs request_id, then startService. */
    void startMessageService() {
        SharedHelper.putKey(context, "request_id", "7");
        // Runs create and then a first startCommand with start id 1. The second-start test sends
        // id 2 to the same instance.
        service = Robolectric.buildService(MessageService.class, new Intent(context, MessageService.class)).create().startCommand(0, 1);
    }

    /** As the map's on-ride chat button opens it. */
    Intent chatIntent() {
        // Ids travel as plain numbers in strings, while the stored messages checked below carry
        // the D_ and P_ prefixes.
        return new Intent(context, MessageActivity.class).putExtra("passenger_id", "42").putExtra("driver_id", "1")
                .putExtra("ride_id", "7").putExtra("name", "Alex");
    }

    MessageActivity openChat() throws Exception {
        return launch(chatIntent());
    }

    /**
     * Builds a type 1 message on ride 7 with empty receive and read times, as if just sent. Tests
     * change the ride or read time where they need to.
     */
    static PojoChatMessage message(String id, String from, String to, String text, String sentOn) {
        PojoChatMessage message = new PojoChatMessage();
        message.setMessage_id(id);
        message.setSender_id(from);
        message.setReceiver_id(to);
        message.setMessage(text);
        message.setSent_on(sentOn);
        message.setType("1");
        message.setRide_id("7");
        message.setReceive_on("");
        message.setRead_on("");
        return message;
    }

    @SuppressWarnings("unchecked")
    static <T> T read(String path, Class<T> type) {
        // A one-slot array lets the anonymous listener hand the value back to this method.
        Object[] value = new Object[1];
        BaseApp.getFirebaseRef().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper delivers the single-value callback, so value[0] is set before
        // returning. It stays null if nothing arrives or the read is cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) value[0];
    }

    static View row(MessageActivity chat, int position) {
        ListView list = chat.findViewById(R.id.list_Messages);
        // Asks the adapter for a fresh view of the position instead of an attached child, so any
        // position can be read regardless of layout.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int tick(View row) {
        // Identifies the tick by the drawable resource it was created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.imgMyMessageReadStatus)).getDrawable()).getCreatedFromResId();
    }

    static int count(MessageActivity chat) {
        return ((ListView) chat.findViewById(R.id.list_Messages)).getAdapter().getCount();
    }

    @Test
    public void openingShowsThePastMessagesOfThisRide() throws Exception {
        // Inserted out of time order and mixed with a message from ride 8. The chat must show only
        // ride 7's two messages, with the one sent at 1000 first.
        db.InsertChat("2_D_1", message("2_D_1", "D_1", "P_42", "On my way", "2000"));
        db.InsertChat("1_P_42", message("1_P_42", "P_42", "D_1", "I'm at the gate", "1000"));
        PojoChatMessage other = message("3_P_9", "P_9", "D_1", "Another ride", "3000");
        other.setRide_id("8");
        db.InsertChat("3_P_9", other);

        MessageActivity chat = openChat();

        assertEquals("Alex", text(chat.getWindow().getDecorView(), R.id.txt_Room_Name));
        assertEquals(2, count(chat));
        View first = row(chat, 0), second = row(chat, 1);
        assertEquals("I'm at the gate", text(first, R.id.txtOtherMessage));
        // A rider message row hides the driver's own bubble.
        assertEquals(View.GONE, first.findViewById(R.id.linearMyMessage).getVisibility());
        assertEquals("On my way", text(second, R.id.txtMyMessage));
        // A message with empty receive and read times shows the sent tick.
        assertEquals(R.drawable.ic_tick_sent_24, tick(second));
    }

    @Test
    public void sendWritesTheMessageShowsItWithItsTicksAndTellsTheServer() throws Exception {
        startMessageService();
        MessageActivity chat = openChat();
        EditText field = chat.findViewById(R.id.edt_Message);
        // A whitespace-only text is sent first, and the single message found later shows it was
        // ignored.
        field.setText("   ");
        chat.findViewById(R.id.img_Send).performClick();
        field.setText("Be there in 2 minutes");
        chat.findViewById(R.id.img_Send).performClick();

        // The field is cleared after the real send.
        assertEquals("", field.getText().toString());
        Map<String, Object> messages = read(ROOM + "Messages", Map.class);
        assertEquals(1, messages.size());
        String id = messages.keySet().iterator().next();
        // The new key must be digits followed by _P_42. The key itself is the assertion message,
        // so a mismatch shows it.
        assertTrue(id, id.matches("\\d+_P_42"));
        PojoChatMessage sent = read(ROOM + "Messages/" + id, PojoChatMessage.class);
        // The fields are joined into one string so a failure shows them all at once. The receive
        // and read times are still empty.
        assertEquals("Be there in 2 minutes|D_1|P_42|7|1||", sent.getMessage() + "|" + sent.getSender_id() + "|"
                + sent.getReceiver_id() + "|" + sent.getRide_id() + "|" + sent.getType() + "|" + sent.getReceive_on() + "|" + sent.getRead_on());
        waitUntil(() -> count(chat) == 1);
        assertEquals("Be there in 2 minutes", text(row(chat, 0), R.id.txtMyMessage));
        assertEquals(R.drawable.ic_tick_sent_24, tick(row(chat, 0)));
        // Sending also posts to the server's chat_messages table with the ride, the driver role,
        // the rider as friend and the text.
        waitUntil(() -> server.table("chat_messages").size() == 1);
        JsonObject told = server.table("chat_messages").get(0).getAsJsonObject();
        assertEquals("7|driver|42|Be there in 2 minutes", told.get("ride_id").getAsString() + "|" + told.get("role").getAsString()
                + "|" + told.get("friend_id").getAsString() + "|" + told.get("message").getAsString());

        // The rider's app marks it received, then read.
        HashMap<String, Object> mark = new HashMap<>();
        // Only receive_on is set first, so the received tick is seen before the read one.
        mark.put("receive_on", "1700000001000");
        BaseApp.getFirebaseRef().child(ROOM + "Messages/" + id).updateChildren(mark);
        waitUntil(() -> tick(row(chat, 0)) == R.drawable.ic_tick_received_24);
        // The same map is reused, so the second update writes receive_on again together with
        // read_on.
        mark.put("read_on", "1700000002000");
        BaseApp.getFirebaseRef().child(ROOM + "Messages/" + id).updateChildren(mark);
        waitUntil(() -> tick(row(chat, 0)) == R.drawable.ic_tick_read_24);
    }

    @Test
    public void aRiderMessageIsStoredMarkedReceivedCountedUnreadThenReadWhenShown() throws Exception {
        startMessageService();
        // Keeps the old Pref_RefreshChat value, which is the string null if it was never set, to
        // show later that the service changed it.
        String refreshedBefore = String.valueOf(context.getSharedPreferences("Cache", Context.MODE_PRIVATE).getAll().get("Pref_RefreshChat"));
        String path = ROOM + "Messages/1700000000000_D_1";
        // Writing the rider's message into the room acts as the rider sending it to D_1.
        BaseApp.getFirebaseRef().child(path).setValue(message("1700000000000_D_1", "P_42", "D_1", "I'm at the gate", "1700000000000"));

        // The service stores the message with one unread for D_1 and then writes receive_on back
        // to Firebase.
        waitUntil(() -> "1".equals(db.AccessUnreadCount("D_1")));
        waitUntil(() -> !read(path, PojoChatMessage.class).getReceive_on().isEmpty());
        assertTrue(!refreshedBefore.equals(String.valueOf(context.getSharedPreferences("Cache", Context.MODE_PRIVATE).getAll().get("Pref_RefreshChat"))));
        // The message is not yet read, because no chat screen is open.
        assertEquals("", read(path, PojoChatMessage.class).getRead_on());

        MessageActivity chat = openChat();
        assertEquals("I'm at the gate", text(row(chat, 0), R.id.txtOtherMessage));
        // Opening the chat marks the message read in Firebase and brings the unread count back to
        // 0.
        waitUntil(() -> !read(path, PojoChatMessage.class).getRead_on().isEmpty());
        waitUntil(() -> "0".equals(db.AccessUnreadCount("D_1")));
    }

    @Test
    public void aSecondStartLeavesOneListenerThatStopsWithTheService() {
        startMessageService();
        // A second start with id 2 on the same service, then destroy. A message written afterwards
        // must not reach the database, so neither start may leave a listener behind.
        service.startCommand(0, 2);
        service.destroy();
        service = null;
        BaseApp.getFirebaseRef().child(ROOM + "Messages/1700000000000_D_1")
                .setValue(message("1700000000000_D_1", "P_42", "D_1", "I'm at the gate", "1700000000000"));
        shadowOf(Looper.getMainLooper()).idle();
        // Zero rows for ride 7 means no listener stored the message.
        assertEquals(0, db.AccessMessage("7").size());
    }

    @Test
    public void typingIsWrittenAndTheRidersTypingShowsForTwoSecondsWhileTheChatIsOpen() throws Exception {
        // Uses the controller rather than launch so the test can later pause, stop and destroy the
        // activity.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, chatIntent()).setup();
        MessageActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.edt_Message)).setText("B");
        assertNotNull(read(ROOM + "Typing/D_1", PojoChatTyping.class).getDatetime());

        PojoChatTyping typing = new PojoChatTyping();
        // Two writes one second apart play the rider typing on.
        for (String time : new String[]{"2026-12-17 16:00:00", "2026-12-17 16:00:01"}) {
            typing.setDatetime(time);
            BaseApp.getFirebaseRef().child(ROOM + "Typing/P_42").setValue(typing);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = chat.findViewById(R.id.txt_Typing);
        assertEquals("Typing...", shown.getText().toString());
        // The label must clear on its own more than 1.5 seconds after it was seen, allowing for
        // scheduling around the two-second display.
        long start = System.currentTimeMillis();
        waitUntil(() -> shown.getText().length() == 0);
        assertTrue(System.currentTimeMillis() - start > 1500);

        // After the activity is destroyed, a new rider typing write must leave the label empty.
        controller.pause().stop().destroy();
        typing.setDatetime("2026-12-17 16:00:05");
        BaseApp.getFirebaseRef().child(ROOM + "Typing/P_42").setValue(typing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void theDatabaseUpdatesByMessageIdCountsUnreadPerReceiverAndClears() {
        db.InsertChat("1_P_42", message("1_P_42", "P_42", "D_1", "I'm at the gate", "1000"));
        PojoChatMessage again = message("1_P_42", "P_42", "D_1", "I'm at the gate, by the café", "1000");
        again.setRead_on("1700000002000");
        // A second insert with the same message id replaces the first row instead of adding one,
        // and carries the read time.
        db.InsertChat("1_P_42", again);
        db.InsertChat("2_P_42", message("2_P_42", "P_42", "D_1", "Hello?", "2000"));
        db.InsertChat("3_D_1", message("3_D_1", "D_1", "P_42", "Coming", "3000"));

        ArrayList<PojoChatMessage> rows = db.AccessMessage("7");
        assertEquals(3, rows.size());
        assertEquals("I'm at the gate, by the café|1700000002000", rows.get(0).getMessage() + "|" + rows.get(0).getRead_on());
        // Only message 2 counts as unread for D_1: message 1 now has a read time and message 3 was
        // sent to P_42.
        assertEquals("1", db.AccessUnreadCount("D_1"));

        // ClearTable empties the named table, after which ride 7 has no rows and the unread count
        // reads as the string 0.
        db.ClearTable("chatmessage");
        assertEquals(0, db.AccessMessage("7").size());
        assertEquals("0", db.AccessUnreadCount("D_1"));
    }
}
