package com.rentelor.driver.models;

/**
 * One card of the earnings summary: a title and its value, as text.
 */
public class EarningsSummaryModel {

    private String title;

    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
