package com.rentelor.driver.models;

/**
 * One referral option card: what the driver earns for referring and its header image.
 */
public class ReferralOptionModel {

    private String id;

    private String title;

    private String earning;

    private String header = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
