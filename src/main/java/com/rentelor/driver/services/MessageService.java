/*
 * Mirrors the chat messages of the ride stored under the "request_id" preference from a Firebase
 * Realtime Database room into a local database. It also marks incoming messages as received. Each
 * start reopens the local database and reattaches one child listener to the room. Added or changed
 * messages are written under their key, and a refresh timestamp is stored in preferences. Added
 * messages from anyone other than this driver get a receive_on time written back, and onDestroy
 * detaches the listener.
 */
package com.rentelor.driver.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.database.DBAdapter;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.utilities.Utilities;

import java.util.HashMap;

public class MessageService extends IntentService
{
    /**
     * Kept so the same listener can be removed on the next start or in onDestroy.
     */
    ChildEventListener FirebaseMessageListener;
    DBAdapter db;
    /**
     * An empty value means no listener is attached on this start.
     */
    String RideId = "";
    String RoomPath;
    /**
     * Compared with each message's sender id to skip the driver's own messages; a stored id of 42
     * gives "D_42".
     */
    String MyUserChatId = "";

    public MessageService()
    {
        super("MessageService");
    }

    /**
     * super.onStartCommand is not called, so intents are never queued for onHandleIntent. The
     * listener is attached here and stays until the next start or onDestroy.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            // Errors opening or preparing the local database are swallowed, and the listener is
            // still attached.
            db = new DBAdapter(this, getFilesDir().getAbsolutePath());
            db.prepareDatabase();
        }
        catch (Exception e) { }

        StartMessageListener();

        // Not recreated by the system after being killed; it needs a new start.
        return START_NOT_STICKY;
    }

    private void StartMessageListener()
    {
        // A listener from an earlier start is taken off its room first, so one start leaves one listener.
        if (FirebaseMessageListener != null)
            BaseApp.getFirebaseRef().child(RoomPath).removeEventListener(FirebaseMessageListener);
        RideId = SharedHelper.getKey(getApplicationContext(), "request_id");
        MyUserChatId = "D_" + SharedHelper.getKey(getApplicationContext(), "id");

        if (!RideId.equals(""))
        {
            // For request_id 77 this is "Android_Dev/Chats/77/Messages/".
            RoomPath = "Android_Dev/Chats/" + RideId + "/Messages/";
            FirebaseMessageListener = BaseApp.getFirebaseRef().child(RoomPath).addChildEventListener(new ChildEventListener() {
                // Firebase calls this once for every message already in the room when the listener
                // attaches, then once for each new message, so each start copies the whole room
                // into the local database.
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s)
                {
                    PojoChatMessage message = dataSnapshot.getValue(PojoChatMessage.class);
                    String MessageId = dataSnapshot.getKey();

                    db.InsertChat(MessageId, message);
                    updatePref();
                    updateReceive(message);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s)
                {
                    PojoChatMessage message = dataSnapshot.getValue(PojoChatMessage.class);
                    String MessageId = dataSnapshot.getKey();

                    // A changed message is written again under the same key; updateReceive is not
                    // called here.
                    db.InsertChat(MessageId, message);
                    updatePref();
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot)
                {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s)
                {

                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {

                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (RoomPath != null && !RoomPath.isEmpty())
        BaseApp.getFirebaseRef().child(RoomPath).removeEventListener(FirebaseMessageListener);
    }



    private void updateReceive(PojoChatMessage message)
    {
        // Need to verify message sender id with current logged User
        // if both are Same means Sender is current User so ignore to update Receive ON Status

        if (message == null) return;

        // Both fields must be present before they are compared below.
        if (message.getReceive_on() == null || message.getSender_id() == null) return;

        if (message.getReceive_on().equals("") && !message.getSender_id().equals(MyUserChatId))
        {
                // Points at the message by its own message_id field, not by the snapshot key.
                String path = "Android_Dev/Chats/" + RideId + "/Messages/" + message.getMessage_id();

                HashMap<String, Object> userMap = new HashMap<>();

                // Only receive_on is written; updateChildren leaves the message's other fields
                // unchanged.
                userMap.put("receive_on", Utilities.GetCurrentUTCTimeFormat());

                BaseApp.getFirebaseRef().child(path).updateChildren(userMap);

        }
    }

    public void updatePref()
    {
        // Stores the current time after every local write, so readers of this key can tell that
        // chat data has changed.
        SharedHelper.putKey(getApplicationContext(), "Pref_RefreshChat", Utilities.GetCurrentTimeMillis());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

    }

}
