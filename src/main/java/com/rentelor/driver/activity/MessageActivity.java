/*
 * Shows the chat between a driver and a passenger for one ride. Stored messages come from the
 * local database through db.AccessMessage and are shown in a ListView. Sent messages are written
 * to Firebase under the ride's Messages node and also POSTed to the server as a notification.
 * Typing state travels the same way: each edit writes a timestamp under the driver's own Typing
 * node, and a child listener on the passenger's Typing node shows "Typing..." for two seconds.
 * Every path and query is built from the intent extras, so PrepareBundleData must run before
 * getMessageList and StartTypeListener.
 */
package com.rentelor.driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.adapter.ChatMessageAdapter;
import com.rentelor.driver.database.DBAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.models.PojoChatTyping;
import com.rentelor.driver.ui.base.BaseActivity;
import com.rentelor.driver.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own send button through onClick; the other views get anonymous listeners in
 * onCreate.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_Key_Back, imgSend;
    TextView txt_Room_Name;
    TextView txt_Typing;
    /**
     * Replaced with a freshly loaded list each time getMessageList runs, so it only mirrors the
     * last database read.
     */
    ArrayList<PojoChatMessage> listChat = new ArrayList<>();
    /**
     * Sampled once in onCreate and not updated afterwards, so sendMessageNotification acts on the
     * connection state at screen creation.
     */
    Boolean isInternet;
    ConnectionHelper helper;
    CustomDialog customDialog;
    DBAdapter db;
    RelativeLayout relativeDate;
    EditText edtMessage;
    ListView listMessages;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    private ChatMessageAdapter mAdapter;

    SharedPreferences sharedpreferences;

    /**
     * These ids keep their empty defaults when the activity starts without extras.
     */
    String strFriendChatId = "";
    String strFriendId = "";
    String strMyChatId = "";
    String strMyId = "";
    String strRideId = "";
    String strName = "";

    /**
     * Set on the first RefreshRoom so later onResume calls do not attach a second typing listener.
     */
    boolean TypeListener = false;

    /**
     * Kept together with RoomPath so onDestroy can detach the exact listener from the exact path
     * it was added to.
     */
    ChildEventListener FirebaseTypingListener;
    String RoomPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // The change listener below only fires for writes to this same "Cache" preferences file.
        sharedpreferences = this.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        // If opening or preparing the database throws, the exception is swallowed and setup
        // continues.
        try {
            db = new DBAdapter(this, this.getFilesDir().getAbsolutePath());
            db.prepareDatabase();
        } catch (Exception e) {
        }
        // Runs before getMessageList because strRideId selects which messages are loaded.
        PrepareBundleData();
        helper = new ConnectionHelper(this);
        isInternet = helper.isConnectingToInternet();
        img_Key_Back = findViewById(R.id.img_Key_Back);
        txt_Room_Name = findViewById(R.id.txt_Room_Name);
        edtMessage = findViewById(R.id.edt_Message);
        imgSend = findViewById(R.id.img_Send);
        listMessages = findViewById(R.id.list_Messages);
        txt_Typing = findViewById(R.id.txt_Typing);

        listChat = new ArrayList<>();
        getMessageList();

        txt_Room_Name.setText(strName);

        // Stored in a field because SharedPreferences keeps only weak references to registered
        // listeners. A write to "Pref_RefreshChat" reloads the whole list from the database.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs,
                                                  String key) {
                if ("Pref_RefreshChat".equals(key)) {
                    getMessageList();
                }
            }
        };

        img_Key_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.finish();
            }
        });
        // Fires on every edit, including the setText("") in onClick, and each time it writes a new
        // typing timestamp.
        edtMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                SendTypingToFriend();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        imgSend.setOnClickListener(this);
    }

    /**
     * The prefixes tell the two sides apart, so passenger_id "42" becomes "P_42". A missing extra
     * concatenates as the text "null", for example "P_null".
     */
    private void PrepareBundleData() {
        Bundle InputData = getIntent().getExtras();
        if (InputData != null) {
            strFriendId = InputData.getString("passenger_id");
            strFriendChatId = "P_" + InputData.getString("passenger_id");
            strMyId = InputData.getString("driver_id");
            strMyChatId = "D_" + InputData.getString("driver_id");
            strRideId = InputData.getString("ride_id");
            strName = InputData.getString("name");
        }
    }

    /**
     * For ride "7" and driver "3" this writes to "Android_Dev/Chats/7/Typing/D_3". That is the
     * node the passenger side listens on, mirroring StartTypeListener here. The success, complete
     * and failure callbacks only log.
     */
    private void SendTypingToFriend() {
        String RoomPathSelf = "Android_Dev/Chats/" + strRideId + "/Typing/" + strMyChatId;
        PojoChatTyping objTyping = new PojoChatTyping();
        objTyping.setDatetime(Utilities.GetCurrentUTCTimeFormat());
        BaseApp.getFirebaseRef().child(RoomPathSelf).setValue(objTyping).
                addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        Log.e("Success", "Sucess");
                    }
                }).
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        Log.e("Success", task.toString());
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Starts the typing listener at most once, then listens for refresh requests while the
        // screen is in front.
        RefreshRoom();
        sharedpreferences.registerOnSharedPreferenceChangeListener(listener);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here rather than in onPause, so refresh writes still reload the list while
        // the activity is paused but alive.
        sharedpreferences.unregisterOnSharedPreferenceChangeListener(listener);
        if (FirebaseTypingListener != null)
            BaseApp.getFirebaseRef().child(RoomPath).removeEventListener(FirebaseTypingListener);
        super.onDestroy();
    }

    /**
     * Builds a new adapter on every call instead of updating the existing one.
     */
    public void getMessageList() {
        listChat = db.AccessMessage(strRideId);

        mAdapter = new ChatMessageAdapter(this, listChat);
        listMessages.setAdapter(mAdapter);
    }

    public void RefreshRoom() {
        if (TypeListener == false) {
            TypeListener = true;
            StartTypeListener();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_Send:
                // The field is cleared before the blank check, so input that is only whitespace is
                // thrown away without sending.
                String strMessage = edtMessage.getText().toString();
                edtMessage.setText("");
                if (!strMessage.trim().equals("")) {
                    // Millisecond time plus the receiver's chat id, for example "12345_P_42". Ids
                    // therefore sort by send time within the Messages node.
                    String NewMessageId = Utilities.GetCurrentTimeMillis() + "_" + strFriendChatId;
                    String RoomPathSelf = "Android_Dev/Chats/" + strRideId + "/Messages/" + NewMessageId;
                    PojoChatMessage objMessage = new PojoChatMessage();
                    objMessage.setMessage_id(NewMessageId);
                    objMessage.setRead_on("");
                    objMessage.setReceive_on("");
                    objMessage.setMessage(strMessage);
                    objMessage.setSender_id(strMyChatId);
                    objMessage.setType("1");
                    objMessage.setRide_id(strRideId);
                    objMessage.setReceiver_id(strFriendChatId);
                    // Uses the UTC millisecond value, whereas the typing entry uses a formatted
                    // UTC time string.
                    objMessage.setSent_on(Utilities.GetUTCCurrentTimeMillis());
                    // The message is not added to listChat here. The list changes only when
                    // getMessageList runs again, for example after a "Pref_RefreshChat" write.
                    BaseApp.getFirebaseRef().child(RoomPathSelf).setValue(objMessage);
                    sendMessageNotification(strFriendId, strMessage);

                }
                break;
            default:
                break;
        }
    }

    /**
     * friendId is the receiver's id. Role "driver" tells the server which side is sending. Responses
     * and errors are ignored.
     */
    public void sendMessageNotification(String friendId, String message) {
        // When isInternet was false in onCreate, no request is built.
        if (isInternet) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("friend_id", friendId);
                jsonObject.put("message", message);
                jsonObject.put("role", "driver");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends the JSON body as a POST to the server's sendchatmessage endpoint and queues it
            // on the app-wide Volley queue.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, AccessDetails.serviceurl + "/api/user/sendchatmessage", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("X-Requested-With", "XMLHttpRequest");

                    return params;
                }
            };
            makeLog(LOGTAG, jsonRequest);
            BaseApp.getInstance().addToRequestQueue(jsonRequest);
        }
    }

    private void StartTypeListener() {
        // Watches the passenger's Typing node, whose fields such as the datetime become its
        // children. A new timestamp therefore arrives as onChildChanged, while the node's first
        // creation arrives as onChildAdded and is ignored.
        RoomPath = "Android_Dev/Chats/" + strRideId + "/Typing/" + strFriendChatId;
        FirebaseTypingListener = BaseApp.getFirebaseRef().child(RoomPath).addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                // Each change schedules its own two-second clear without cancelling earlier ones.
                // During steady typing an older task can blank the label until the next change
                // sets it again.
                try {
                    txt_Typing.setText("Typing...");
                    // clear the typing indicator again after two seconds
                    timer
                            .schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on the Timer's background thread, so the view
                                    // update is posted back to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateOffTyping();
                                        }
                                    });
                                }
                            }, 2000);
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Static, so every instance of this activity shares one Timer thread, which runs the scheduled
     * clears one after another.
     */
    static Timer timer = new Timer();

    public void updateOffTyping() {
        txt_Typing.setText("");
    }
}
