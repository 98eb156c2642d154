/*
 * Gson target for the support contact answer: the body's data object maps onto Data, and its
 * contact_email and contact_number keys become the two getters. Data is left null when the key is
 * absent.
 */
package com.rentelor.driver.response.support;

import com.google.gson.annotations.SerializedName;

public class SupportResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("contact_email")
        private String contactEmail;

        @SerializedName("contact_number")
        private String contactNumber;

        public String getContactEmail() {
            return contactEmail;
        }

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
