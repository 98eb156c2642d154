/*
 * Maps JSON keys to fields through Gson's @SerializedName, so the JSON names differ from the Java
 * names: "message" fills Description and "read_status" fills Read. Renaming a field leaves the
 * JSON mapping intact, while editing an annotation string changes which key is read or written.
 * Every value, including the read state, is a string with a plain getter and setter.
 */
package com.rentelor.driver.models;

import com.google.gson.annotations.SerializedName;

public class PojoNotification {

    @SerializedName("notification_id")
    String Notification_ID;

    @SerializedName("header")
    String Header;

    public String getNotification_ID() {
        return Notification_ID;
    }

    public void setNotification_ID(String notification_ID) {
        Notification_ID = notification_ID;
    }

    public String getHeader() {
        return Header;
    }

    public void setHeader(String header) {
        Header = header;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRead() {
        return Read;
    }

    public void setRead(String read) {
        Read = read;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @SerializedName("date")
    String Date;

    @SerializedName("message")
    String Description;

    @SerializedName("read_status")
    String Read;

    @SerializedName("title")
    String Title;

}
