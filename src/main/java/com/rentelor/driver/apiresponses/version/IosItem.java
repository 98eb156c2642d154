/*
 * Holds one entry of the "ios" list from the version check, with app, version and mandatory kept
 * as text by Gson. CheckVersionResponse's update checks read only the android list, so these
 * values are carried along but never compared there.
 */
package com.rentelor.driver.apiresponses.version;

import com.google.gson.annotations.SerializedName;

public class IosItem {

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
                "IosItem{" +
                        "app = '" + app + '\'' +
                        ",version = '" + version + '\'' +
                        ",mandatory = '" + mandatory + '\'' +
                        "}";
    }
}
