package com.rentelor.driver.models;

/**
 * One cancel reason of the list: its id, its text, and whether it is the free-text choice.
 */
public class CancelReasonModel {
    private String id;
    private String reason;
    private boolean other;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
