/*
 * Holds app-wide configuration as mutable static strings: the local database file name, a company
 * label, backend service settings and messaging keys.
 */
package com.rentelor.core.utils;

public class AppSetting {
    public static String DB_NAME = "wayfarer.db";
    public static String COMPANY = "Wayfarer";

    //FIREBASE
    public static String FIREBASE_URL = "https://wayfarer-dev.example";
    public static String FIREBASE_USERNAME = "admin@wayfarer.example";
    public static String FIREBASE_PASSWORD = "YOUR_FIREBASE_PASSWORD";
    public static String BASE_URL = "http://203.0.113.15:85";

    //PUBNUB
    public static String PUBNUB_PUBLIC_KEY = "YOUR_PUBNUB_PUBLISH_KEY";
    public static String PUBNUB_SUBSCRIBE_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";
}
