/*
 * A write-only request body: callers set each field, and the serializer reads the private fields
 * by name because there are no getters. Any field left unset stays null, so the JSON either omits
 * that key or carries null, depending on how the serializer treats nulls.
 */
package com.rentelor.driver.stripe;

/**
 * Body of api/provider/save/card; the field names are the JSON keys.
 */
public class SaveCard {
    private String user_id;
    private String card_type;
    private String masked_pan;
    private String last_four;
    private String cvc;
    private String month;
    private String year;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setMasked_pan(String masked_pan) {
        this.masked_pan = masked_pan;
    }

    public void setLast_four(String last_four) {
        this.last_four = last_four;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
