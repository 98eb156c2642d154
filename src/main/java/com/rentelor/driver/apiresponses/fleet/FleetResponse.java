/*
 * Gson decodes a JSON reply's "company_list" array, message and status into these fields by
 * reflection. The class has no setters, and a missing array leaves getCompanyList() returning
 * null, not an empty list.
 */
package com.rentelor.driver.apiresponses.fleet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FleetResponse {

    @SerializedName("company_list")
    private List<CompanyListItem> companyList;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public List<CompanyListItem> getCompanyList() {
        return companyList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
