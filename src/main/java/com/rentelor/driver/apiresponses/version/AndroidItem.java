package com.rentelor.driver.apiresponses.version;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "android" list, all values as text. CheckVersionResponse compares version
 * part by part as numbers and treats only mandatory "1" as required.
 */
public class AndroidItem {

    @SerializedName("app")
    private String app;
    @SerializedName("version")
    private String version;
    @SerializedName("mandatory")
    private String mandatory;

    public void setApp(String app) {
        this.app = app;
    }

    public String getApp() {
        return app;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getMandatory() {
        return mandatory;
    }

    @Override
    public String toString() {
        return
                "AndroidItem{" +
                        "app = '" + app + '\'' +
                        ",version = '" + version + '\'' +
                        ",mandatory = '" + mandatory + '\'' +
                        "}";
    }
}
