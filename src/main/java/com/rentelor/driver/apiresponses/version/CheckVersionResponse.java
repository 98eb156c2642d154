package com.rentelor.driver.apiresponses.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckVersionResponse {

    @SerializedName("android")
    private List<AndroidItem> android;
    @SerializedName("ios")
    private List<IosItem> ios;

    public void setAndroid(List<AndroidItem> android) {
        this.android = android;
    }

    public List<AndroidItem> getAndroid() {
        return android;
    }

    public void setIos(List<IosItem> ios) {
        this.ios = ios;
    }

    public List<IosItem> getIos() {
        return ios;
    }

    @Override
    public String toString() {
        return
                "CheckVersionResponse{" +
                        "android = '" + android + '\'' +
                        ",ios = '" + ios + '\'' +
                        "}";
    }

    // Compares the installed version against the server's version for the "rider" entry
    private boolean hasUpdate(AndroidItem item) {
        float versionCode = Float.valueOf("4.3");
        // app must be non-null, or equals throws.
        boolean isRiderApp = item.getApp().equals("rider");
        boolean hasUpdate=false;
        if (isRiderApp) {
            // Example: server "4.5" gives 4.3 < 4.5, so an update. A non-numeric version throws
            // NumberFormatException out of this method.
            hasUpdate = versionCode < Float.valueOf(item.getVersion());
        }
        return hasUpdate;

    }

    public boolean shouldUpdateApp() {
        boolean shouldUpdateApp=false;
        // getAndroid() must be non-null; an empty list gives false.
        for (AndroidItem item : getAndroid()) {
            if (hasUpdate(item)) {
                shouldUpdateApp=true;
            }
        }
        return shouldUpdateApp;
    }

    public boolean isMandatory() {
        boolean isMandatory=false;
        for (AndroidItem item : getAndroid()) {
            if(hasUpdate(item)) {
                // Each matching entry overwrites the flag, so the last entry with an update
                // decides. Only "1" counts as mandatory.
                isMandatory=item.getMandatory().equals("1");

            }
        }
        return isMandatory;
    }
}
