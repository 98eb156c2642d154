/*
 * Renders ride chat messages in a ListView. Each row shows one of two bubbles: the driver's own,
 * when the sender id equals "D_" plus the stored user id, with a sent, received or read tick; or
 * the other party's message. The user ids and ride id are re-read from SharedHelper on every
 * getView. Drawing an incoming message that has no read time writes read_on in Firebase under that
 * ride's chat path, so messages are marked read as they are rendered.
 */
package com.rentelor.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * These ids are filled in getView. UpdateReadOnFriend builds its path from RideId, so it
     * depends on getView having run first.
     */
    String MyChatUserId,MyUserId,RideId;
    ArrayList<PojoChatMessage> chatMessage;
    Activity act;
    Context mContext;

    public ChatMessageAdapter(Activity act, ArrayList<PojoChatMessage> chatMessage) {
        this.chatMessage = chatMessage;
        this.act=act;
    }

    @Override
    public int getCount() {
        return chatMessage.size();
    }

    @Override
    public Object getItem(int i) {
        // Neither item lookup nor item ids are backed by chatMessage: getItem always returns null
        // and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        //General ListView optimization code.
        ViewHolder holder ;
        LayoutInflater inflater = act.getLayoutInflater();
        // The row layout is inflated only when there is no recycled view. The looked-up children
        // are cached in the view's tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_chat_message, null);

            holder.linearOtherMessage = convertView.findViewById(R.id.linearOtherMessage);
            holder.linearMyMessage = convertView.findViewById(R.id.linearMyMessage);
            holder.imgMyMessageReadStatus = convertView.findViewById(R.id.imgMyMessageReadStatus);
            holder.txtOtherMessage = convertView.findViewById(R.id.txtOtherMessage);
            holder.txtOtherMessageDate = convertView.findViewById(R.id.txtOtherMessageDate);
            holder.txtMyMessage = convertView.findViewById(R.id.txtMyMessage);
            holder.txtMyMessageDate = convertView.findViewById(R.id.txtMyMessageDate);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        MyChatUserId = "D_"+ SharedHelper.getKey(act,"id");
        MyUserId = SharedHelper.getKey(act,"id");
        RideId = SharedHelper.getKey(act,"request_id");

        PojoChatMessage Pm = chatMessage.get(position);
        String Message_ID = Pm.getMessage_id();
        String Sender_ID = Pm.getSender_id();
        String Receiver_ID = Pm.getReceiver_id();
        String Message = Pm.getMessage();
        String Sent_On = Pm.getSent_on();
        String Receive_On = Pm.getReceive_on();
        String Read_On = Pm.getRead_on();
        String Type = Pm.getType();

        // The status uses the most advanced timestamp present. Example: an empty read_on with a
        // non-empty receive_on gives "2", the received tick. Both timestamps must be non-null for
        // these equals calls.
        String ReadStatus = "1";
        if(!Read_On.equals("")){
            ReadStatus = "3";
        }else if (!Receive_On.equals("")){
            ReadStatus = "2";
        }

        // Both bubbles have their visibility set in each branch, so a recycled row never shows the
        // previous message's bubble as well.
        if(MyChatUserId.equals(Sender_ID)){
            holder.linearMyMessage.setVisibility(View.VISIBLE);
            holder.linearOtherMessage.setVisibility(View.GONE);

            holder.txtMyMessage.setText(Message);
            holder.txtMyMessageDate.setText(Utilities.Show_Format_Date_Chat_With_TimeOnly(Sent_On));
            if(ReadStatus.equals("1")) {
                holder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_sent_24);
            }
            if(ReadStatus.equals("2")) {
                holder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_received_24);
            }
            if(ReadStatus.equals("3")) {
                holder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_read_24);
            }

        }else{
            holder.linearMyMessage.setVisibility(View.GONE);
            holder.linearOtherMessage.setVisibility(View.VISIBLE);

            holder.txtOtherMessage.setText(Message);
            holder.txtOtherMessageDate.setText(Utilities.Show_Format_Date_Chat_With_TimeOnly(Sent_On));
        }

        // Runs on every getView, so redrawing a row repeats the check. After Firebase's read_on
        // reaches this list, the message no longer qualifies.
        updateRead(Pm);
        return convertView;
    }

    private void updateRead(PojoChatMessage Pm) {

        String Sender_ID = Pm.getSender_id();
        String Read_On = Pm.getRead_on();
        // Only incoming messages with no read time are written. The driver's own messages never
        // get read_on from this device.
        if(Read_On.equals("")){
            if(!Sender_ID.equals(MyChatUserId)) {
                UpdateReadOnFriend(Pm.getMessage_id());
            }
        }
    }

    public void  UpdateReadOnFriend(String Message_ID){

        // Path format: Android_Dev/Chats/<ride id>/Messages/<message id>.
        final String MyRoomName = "Android_Dev/Chats/"+RideId+"/Messages/"+Message_ID;
        BaseApp.getFirebaseRef()
                .child(MyRoomName)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try{
                            // The write happens only when the node already holds message_id. Since
                            // updateChildren would otherwise create the path, this keeps a missing
                            // message from being recreated with only read_on.
                            if(dataSnapshot.hasChild("message_id")) {

                                String Current_Time = Utilities.GetUTCCurrentTimeMillis();
                                HashMap<String, Object> ReadOnUpdate = new HashMap<>();
                                ReadOnUpdate.put("read_on", Current_Time);
                                BaseApp.getFirebaseRef().child(MyRoomName).updateChildren(ReadOnUpdate);
                            }
                        }catch (Exception ex){

                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {


                    }
                });
    }

    public static class ViewHolder {

        LinearLayout linearOtherMessage,linearMyMessage;
        ImageView imgMyMessageReadStatus;
        TextView txtChatDate,txtOtherMessage,txtOtherMessageDate,
                txtMyMessage,txtMyMessageDate;
    }
}
