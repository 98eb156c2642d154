/*
 * Serializable holder for one datetime string, set and read through its getter and setter with no
 * parsing.
 */
package com.rentelor.driver.models;

import java.io.Serializable;

public class PojoChatTyping implements Serializable {

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    String datetime;
}
