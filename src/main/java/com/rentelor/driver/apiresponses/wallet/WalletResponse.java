/*
 * Gson model of one wallet entry. created_at is bound to createdAt through SerializedName, and the
 * amount and date stay unparsed strings as received.
 */
package com.rentelor.driver.apiresponses.wallet;

import com.google.gson.annotations.SerializedName;

public class WalletResponse {

    @SerializedName("via")
    private String via;

    @SerializedName("status")
    private String status;

    @SerializedName("amount")
    private String amount;

    @SerializedName("created_at")
    private String createdAt;

    public String getVia() {
        return via;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
