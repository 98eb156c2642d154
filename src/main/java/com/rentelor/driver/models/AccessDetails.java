package com.rentelor.driver.models;

import com.rentelor.core.utils.AppSetting;
import com.rentelor.driver.R;

public class AccessDetails {
    /** The server root, without a trailing slash; the system property rentelor.serviceurl points it elsewhere. */
    public static String serviceurl = System.getProperty("rentelor.serviceurl", AppSetting.BASE_URL);
    /** The root of Google's maps web APIs; the system property rentelor.mapsurl points it elsewhere. */
    public static String mapsurl = System.getProperty("rentelor.mapsurl", "https://maps.googleapis.com");
    public static String clientid = "2";
    public static String passport = "YOUR_PASSPORT_CLIENT_SECRET";
    public static String siteTitle = AppSetting.COMPANY;
    public static int site_icon = R.mipmap.ic_launcher;
    public static String support_web = serviceurl;
}
