/*
 * Gson model of one subscription plan. SerializedName binds each JSON key to a private field, and
 * those fields are only readable through getters; amount and validity stay as text.
 */
package com.rentelor.driver.apiresponses.subscription;

import com.google.gson.annotations.SerializedName;

public class SubscriptionListItem {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("amount")
    private String amount;

    @SerializedName("validity")
    private String validity;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }
}
