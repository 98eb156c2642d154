/*
 * Holds the version lists that Gson reads from the "android" and "ios" keys, and decides from the
 * android list whether the installed app is older than the server's. shouldUpdateApp and
 * isMandatory both pass every android entry to hasUpdate, which looks only at entries whose app is
 * "rider". Both loop over getAndroid directly, so they need that list to be non-null.
 */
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

    // Compares the installed version (the app's versionName, e.g. from PackageInfo) against the
    // server's version for the "rider" entry
    private boolean hasUpdate(AndroidItem item, String installedVersion) {
        boolean isRiderApp = item.getApp().equals("rider");
        boolean hasUpdate=false;
        if (isRiderApp) {
            // Compared part by part as numbers: installed "4.9" and server "4.10" give 9 < 10, so an
            // update. A non-numeric part throws NumberFormatException out of this method.
            String[] have = installedVersion.split("\\."), got = item.getVersion().split("\\.");
            // The loop stops at the first part that differs, and missing parts count as 0, so
            // "4.1" against "4.1.0" gives no update. A newer installed part gives diff > 0 and
            // ends the loop with hasUpdate false.
            for (int i = 0, diff = 0; diff == 0 && i < Math.max(have.length, got.length); i++) {
                diff = Integer.compare(i < have.length ? Integer.parseInt(have[i]) : 0, i < got.length ? Integer.parseInt(got[i]) : 0);
                hasUpdate = diff < 0;
            }
        }
        return hasUpdate;

    }

    public boolean shouldUpdateApp(String installedVersion) {
        boolean shouldUpdateApp=false;
        for (AndroidItem item : getAndroid()) {
            if (hasUpdate(item, installedVersion)) {
                shouldUpdateApp=true;
            }
        }
        return shouldUpdateApp;
    }

    public boolean isMandatory(String installedVersion) {
        boolean isMandatory=false;
        for (AndroidItem item : getAndroid()) {
            if(hasUpdate(item, installedVersion)) {
                // Each entry with an update overwrites the flag, so the last such entry in the
                // list decides; entries without an update leave it as it was.
                isMandatory=item.getMandatory().equals("1");

            }
        }
        return isMandatory;
    }
}
