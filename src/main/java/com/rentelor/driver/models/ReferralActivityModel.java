/*
 * Read-only record of one referral activity entry, filled by Gson. The JSON key date_time lands in
 * dateTime, and only getters expose the three values.
 */
package com.rentelor.driver.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the driver's referral activities.
 */
public class ReferralActivityModel {

    private String title;

    private String description;

    @SerializedName("date_time")
    private String dateTime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }
}
