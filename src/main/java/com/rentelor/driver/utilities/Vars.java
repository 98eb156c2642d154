package com.rentelor.driver.utilities;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Values shared across screens and services: the map screen's progress overlay, which
 * APICalls.getRetro_Call shows while a call runs, and the cab marker that
 * Utilities.downloadDriverMarker fetches (full size and scaled for the map).
 */
public class Vars {
    public static View Custom_Progress;
    public static Bitmap bitmapCabMarker;
    public static Bitmap bitmapResizedCabMarker;
    public static boolean ForeGroundNotification;
}
