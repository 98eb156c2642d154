package com.rentelor.driver.models;

import java.util.ArrayList;

/**
 * Answer of /api/provider/help: status ("true" when the topics came), a message, and the topics.
 */
public class HelpResultModel {
    private String status;
    private String message;
    private ArrayList<HelpModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<HelpModel> getData() {
        return data;
    }
}
