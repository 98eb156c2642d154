/*
 * Plain holder of one chat message, with no logic: every field is a String that starts null, and
 * each getter returns exactly what its setter last stored. Nothing is validated or converted, so
 * ids and timestamps keep whatever text the local table or the Firebase node gave them. Readers
 * must therefore allow for null in any field that was never set.
 */
package com.rentelor.driver.models;

/** One chat message of a ride: a row of the local chatmessage table and a node under Android_Dev/Chats/<ride_id>/Messages in Firebase (keys as the getters name them). */
public class PojoChatMessage {

    /**
     * Ids and timestamps are all kept as text, so comparing or sorting them compares characters,
     * not numbers or times.
     */
    private String message_id;
    private String read_on;
    private String receive_on;
    private String message;
    private String sender_id;
    private String type;
    private String ride_id;
    private String receiver_id;
    private String sent_on;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getRead_on() {
        return read_on;
    }

    public void setRead_on(String read_on) {
        this.read_on = read_on;
    }

    public String getReceive_on() {
        return receive_on;
    }

    public void setReceive_on(String receive_on) {
        this.receive_on = receive_on;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSent_on() {
        return sent_on;
    }

    public void setSent_on(String sent_on) {
        this.sent_on = sent_on;
    }
}
