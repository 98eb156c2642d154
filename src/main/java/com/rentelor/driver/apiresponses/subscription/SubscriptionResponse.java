/*
 * Gson decodes a JSON reply's "subscription_list" array, message and status into these fields by
 * reflection. The class has no setters, and a missing array makes getSubscriptionList() return
 * null rather than an empty list, so check it before iterating.
 */
package com.rentelor.driver.apiresponses.subscription;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionResponse {

    @SerializedName("subscription_list")
    private List<SubscriptionListItem> subscriptionList;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public List<SubscriptionListItem> getSubscriptionList() {
        return subscriptionList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
