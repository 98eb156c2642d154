/*
 * Static helpers shared by the driver app's screens and services: number and date text
 * conversions, string checks, storing the fetched driver profile in SharedHelper preferences,
 * fetching the cab marker into Vars, a per-activity progress dialog, screen and keyboard helpers,
 * device checks, and speech or vibration alerts. Conversions between server, form and display
 * dates go through parse and reformat, which parse strictly and return a fallback instead of
 * throwing. updateProfilePreferences stores the vehicle id before it scans the service list,
 * because that scan reads the id back from preferences; the scan then starts the marker download.
 * showProgress acts only for an activity that initializeProgress registered first.
 */
package com.rentelor.driver.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rentelor.driver.fcm.MyFirebaseMessagingService;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

public class Utilities {
    /** Date formats: the server's date-time and date, the date fields of the forms, and display. */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String FORM_DATE = "dd-MM-yyyy";
    private static final String DISPLAY_DATE = "dd MMM yyyy";
    private static final String DISPLAY_DATE_TIME = "dd MMM yyyy, hh:mm a";

    /** Makers whose phones stop background apps unless the user allows them to start by themselves. */
    private static final List<String> AUTO_START_MAKERS = Arrays.asList("xiaomi", "oppo", "vivo", "letv", "honor");

    /**
     * Keyed by activity with weak keys and filled by initializeProgress, then read by
     * showProgress, so each activity has at most one progress dialog.
     */
    private static final Map<Activity, Dialog> progressDialogs = new WeakHashMap<>();
    /**
     * Held in a static field because Picasso keeps only a weak reference to a Target, so without
     * it the callback could be collected before the bitmap arrives; each new download replaces it.
     */
    private static Target markerTarget;
    /**
     * The one current speech engine; playAudioMessage shuts the previous one down before it
     * creates the next.
     */
    private static TextToSpeech textToSpeech;

    public static void print(String tag, String message) {
        // Prefixing "" turns a null message into the text "null" instead of passing null to Log.d.
        Log.d(tag, "" + message);
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** "4.0" → "4": JSON numbers read as Objects come back as Doubles. Null gives "". */
    public static String replaceDotZero(String value) {
        if (value == null) return "";
        // Only a trailing ".0" is cut: "4.05" and "40" stay as they are.
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }

    /**
     * Surrounding spaces are trimmed first. Null, blank or non-integer text gives 0, since both
     * NullPointerException and NumberFormatException are caught; "4.0" also gives 0, because
     * parseInt accepts no decimal point.
     */
    public static int ConvertToInteger(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Follows the same rule as ConvertToInteger: null or unparsable text gives 0, so a caller
     * cannot tell a real zero from bad input.
     */
    public static double convertToDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The text as the inside of a '…' SQL literal: null gives "", each ' is doubled. */
    public static String ManageText(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    public static String GetCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Epoch milliseconds do not depend on the time zone, so this returns the same value as
     * GetCurrentTimeMillis.
     */
    public static String GetUTCCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String GetCurrentUTCTimeFormat() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // pattern adds milliseconds to the server's date-time form, and the zone is fixed to UTC.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_TIME + ".SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Local time of day ("hh:mm a") of an epoch-millis text; "" when it is not one. */
    public static String Show_Format_Date_Chat_With_TimeOnly(String millis) {
        try {
            // Null or non-numeric text throws inside the try and yields ""; the time is shown in
            // the device's zone and locale.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /** Shows row with currency + value when payment holds a non-zero value under key, else hides it. */
    public static void checkNotNullNotZero(Context context, JSONObject payment, String key, View row, TextView label) {
        // optString gives "" for a missing key and "null" for a JSON null, and
        // isValidNotEmptyString rejects both; text such as "0.00" parses to zero, so it hides the
        // row too.
        String value = payment.optString(key);
        if (isValidNotEmptyString(value) && convertToDouble(value) != 0) {
            row.setVisibility(View.VISIBLE);
            // The currency symbol stored by updateProfilePreferences goes directly before the
            // value, with no space.
            label.setText(SharedHelper.getKey(context, "currency") + value);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    private static Date parse(String value, String pattern) {
        if (value == null) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Strict parsing refuses out-of-range fields, such as a month of 13, instead of rolling
        // them into the next year.
        format.setLenient(false);
        // This ParsePosition form returns null on failure instead of throwing, and it does not
        // require the whole text to be used, so trailing text such as a time after a date is
        // ignored.
        return format.parse(value.trim(), new ParsePosition(0));
    }

    private static String reformat(String value, String from, String to, String fallback) {
        Date date = parse(value, from);
        // Output uses the English locale, so month names are the same on every device; text that
        // does not parse returns the fallback.
        return date == null ? fallback : new SimpleDateFormat(to, Locale.ENGLISH).format(date);
    }

    /** Server date ("yyyy-MM-dd…") → form date "dd-MM-yyyy". */
    public static String convertDateFormatDMY(String serverDate) {
        // Because parse stops after the date, a full server date-time works here too, and its time
        // is dropped.
        return reformat(serverDate, SERVER_DATE, FORM_DATE, "");
    }

    /** "d-M-yyyy" from a date picker → "dd-MM-yyyy". */
    public static String formatDateDMY(String date) {
        // Accepts a one- or two-digit day and month and pads both to two digits; when parsing
        // fails, the input is returned as it was.
        return reformat(date, "d-M-yyyy", FORM_DATE, date);
    }

    /** Form date "dd-MM-yyyy" → server date "yyyy-MM-dd"; "" when it is not one. */
    public static String formatDateIntoYMD(String formDate) {
        return reformat(formDate, FORM_DATE, SERVER_DATE, "");
    }

    /** True for a real date written wholly as "dd-MM-yyyy". */
    public static boolean isValidDate(String formDate) {
        if (formDate == null) return false;
        SimpleDateFormat format = new SimpleDateFormat(FORM_DATE, Locale.ENGLISH);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // Unlike parse, this also requires the whole text to be consumed, so trailing characters
        // make the date invalid; leading spaces are not trimmed here.
        return format.parse(formDate, position) != null && position.getIndex() == formDate.length();
    }

    public static String getCurrentDate() {
        // Today in the device's time zone, written in server form.
        return new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentDateUI() {
        return convertDateFormatUI(getCurrentDate());
    }

    /** Server date "yyyy-MM-dd" → display date "dd MMM yyyy". */
    public static String convertDateFormatUI(String serverDate) {
        // Falls back to the input itself, whereas convertDateFormatYMD falls back to "".
        return reformat(serverDate, SERVER_DATE, DISPLAY_DATE, serverDate);
    }

    /** Short month name of a form date "dd-MM-yyyy". */
    public static String getMonth(String formDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FORM_DATE, Locale.ENGLISH);
        format.setLenient(false);
        // Unlike the other date helpers, this throws ParseException for text that is not a form
        // date.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(format.parse(formDate));
    }

    /** Server date → display date; "" for null or a value that is not a date. */
    public static String convertDateFormatYMD(String serverDate) {
        return reformat(serverDate, SERVER_DATE, DISPLAY_DATE, "");
    }

    /** Server date-time "yyyy-MM-dd HH:mm:ss" (or a date alone); null when it is neither. */
    public static Date getDateFromString(String serverDateTime) {
        // The date-time pattern is tried first; a bare date fails it and is then read by the date
        // pattern, which gives midnight in the device's zone.
        Date date = parse(serverDateTime, SERVER_DATE_TIME);
        return date != null ? date : parse(serverDateTime, SERVER_DATE);
    }

    public static String getFormattedDate(Date date) {
        // Uses the device locale, so the month name and the am/pm marker follow the phone's
        // language.
        return date == null ? "" : new SimpleDateFormat(DISPLAY_DATE_TIME, Locale.getDefault()).format(date);
    }

    /** Server date-time → display date and time; the input itself when it is not one. */
    public static String getFormattedDay(String serverDateTime) {
        Date date = getDateFromString(serverDateTime);
        return date == null ? serverDateTime : getFormattedDate(date);
    }

    public static boolean isValidString(String value) {
        // Also rejects the literal text "null", in any case, which optString returns for a JSON
        // null.
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }

    public static boolean isValidNotEmptyString(String value) {
        // Trims first, so text made only of spaces is rejected too.
        return value != null && isValidString(value.trim());
    }

    public static String getDeviceUDID(Context context) {
        return SharedHelper.deviceId(context);
    }

    public static String getFirebaseToken(Context context) {
        return SharedHelper.getDeviceToken(context);
    }

    /** A relative path of the server made absolute; absolute, empty and "null" values stay. */
    private static String serverUrl(String path) {
        // Any value starting with "http" counts as absolute.
        if (!isValidString(path) || path.startsWith("http")) return path;
        // Exactly one slash joins the parts: "storage/a.png" and "/storage/a.png" both become
        // serviceurl followed by "/storage/a.png".
        return AccessDetails.serviceurl + (path.startsWith("/") ? "" : "/") + path;
    }

    /** Stores the driver's profile (GET /api/provider/profile) in the preferences the screens read. */
    public static void updateProfilePreferences(Context context, JSONObject profile) {
        // These keys are written for every profile; a missing key stores "", which overwrites any
        // older value.
        for (String key : new String[]{"id", "first_name", "last_name", "email", "mobile", "ccp", "gender", "category", "rating", "sos"}) {
            SharedHelper.putKey(context, key, profile.optString(key));
        }
        SharedHelper.putKey(context, "approval_status", profile.optString("status"));
        String currency = profile.optString("currency");
        // An empty or missing currency falls back to the pound sign.
        SharedHelper.putKey(context, "currency", currency.isEmpty() ? "£" : currency);
        SharedHelper.putKey(context, "picture", serverUrl(profile.optString("avatar")));
        // Document URLs are written only when the key is present, so an older stored URL survives
        // a profile without it.
        for (String key : new String[]{"aadhar_url", "aadhar_backurl", "driver_license_url", "passbook_url"}) {
            if (profile.has(key)) SharedHelper.putKey(context, key, serverUrl(profile.optString(key)));
        }
        for (String key : new String[]{"current_vehicle_id", "city", "city_latlng", "wallet_balance", "wallet_minimum", "isSubscriptionActive"}) {
            // Numbers that JSON reads back as doubles lose their trailing ".0".
            if (profile.has(key)) SharedHelper.putKey(context, key, replaceDotZero(profile.optString(key)));
        }
        if (profile.has("is_leave")) SharedHelper.setLeaveStatus(context, replaceDotZero(profile.optString("is_leave")));
        // This scan must come after the vehicle-id write above, because it compares each service
        // id, ignoring case, with the stored value; if the profile had no current_vehicle_id, the
        // previously stored id is used.
        JSONArray services = profile.optJSONArray("service");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject service = services.optJSONObject(i);
            if (service != null && service.optString("id").equalsIgnoreCase(SharedHelper.getKey(context, "current_vehicle_id"))) {
                SharedHelper.putKey(context, "current_vehicle_status", service.optString("approve_status"));
                JSONObject serviceType = service.optJSONObject("service_type");
                if (serviceType != null) {
                    SharedHelper.putKey(context, "service", serviceType.optString("name"));
                    SharedHelper.putKey(context, "marker_url", AccessDetails.serviceurl + serviceType.optString("marker"));
                    // The download starts from the URL just stored and runs in the background;
                    // this method does not wait for it.
                    downloadDriverMarker(SharedHelper.getKey(context, "marker_url"));
                }
            }
        }
        // The login flag is set only after every key above has been written.
        SharedHelper.setLoggedIn(context);
    }

    /** Fetches the cab marker into Vars.bitmapCabMarker and a copy 40 dp wide into Vars.bitmapResizedCabMarker. */
    public static void downloadDriverMarker(String url) {
        // A null, empty or "null" URL starts no download and leaves the previous bitmaps in Vars.
        if (!isValidString(url)) return;
        // Picasso's into(Target) must run on the main thread, so a call from another thread
        // re-posts itself there and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> downloadDriverMarker(url));
            return;
        }
        markerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // 40 dp converted to pixels with the system display density: at a density of 2.0
                // the width is 80.
                int width = Math.round(40 * Resources.getSystem().getDisplayMetrics().density);
                Vars.bitmapCabMarker = bitmap;
                // The height keeps the aspect ratio: a 100×50 bitmap scaled to 80 wide is
                // 80*50/100 = 40 high. Math.max keeps it at least 1, which createScaledBitmap
                // requires.
                Vars.bitmapResizedCabMarker = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, width * bitmap.getHeight() / bitmap.getWidth()), true);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed fetch is only logged; the Vars bitmaps keep whatever they held before.
                Log.e("downloadDriverMarker", url + ": " + e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(url).into(markerTarget);
    }

    /** "lat,lng" → LatLng; null when it is not two numbers. */
    public static LatLng formatLatLngFromString(String latLng) {
        try {
            // Null input, a missing comma or non-numeric parts all throw inside the try and give
            // null; any parts after the second comma are ignored.
            String[] parts = latLng.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (Exception e) {
            return null;
        }
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, the decor view's window token is used, so the keyboard is still
        // hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Prepares the progress dialog that APICalls.getRetro_Call shows for this activity. */
    public static void initializeProgress(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity);
        // Not cancelable, so the back key cannot dismiss it while a call runs; calling again for
        // the same activity replaces its entry.
        dialog.setCancelable(false);
        progressDialogs.put(activity, dialog);
    }

    static void showProgress(Context context, boolean show) {
        Activity activity = APICalls.activityOf(context);
        Dialog dialog = progressDialogs.get(activity);
        // An activity that was never passed to initializeProgress has no dialog, so the call does
        // nothing.
        if (dialog == null) return;
        // Showing is skipped for a finishing activity, whose window can no longer host a dialog.
        if (!show) closeDialog(dialog);
        else if (!activity.isFinishing()) dialog.show();
    }

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // With no process list, the app is treated as being in the background.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The app counts as in the foreground only when a process at foreground importance
            // lists this package; any other importance counts as background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAutoStartNeeded() {
        // Lower-cased with the English locale, so the match does not change with the device
        // language.
        return AUTO_START_MAKERS.contains(Build.MANUFACTURER.toLowerCase(Locale.ENGLISH));
    }

    /** Opens the maker's auto-start settings, or the app's details settings where there is none. */
    public static void redirectToAutoStartManager(Activity activity) {
        Intent intent = new Intent();
        // Each listed maker's own settings screen is named by package and class; any other maker
        // gets the system's details page for this app.
        switch (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH)) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            case "letv":
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                break;
            case "honor":
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        // The named screen may be missing or not exported on a given phone, so those failures are
        // logged instead of crashing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e("AutoStartManager", "" + e);
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return MyFirebaseMessagingService.isServiceRunning(context, serviceClass);
    }

    /** Speaks the text aloud. */
    public static void playAudioMessage(Context context, String text) {
        if (context == null) return;
        // An engine that is still running is shut down, so a new message replaces one being
        // spoken.
        if (textToSpeech != null) textToSpeech.shutdown();
        // The application context keeps the engine from holding an activity; speaking waits for
        // the init callback, because the engine cannot speak before it is ready.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                // QUEUE_FLUSH drops anything still queued in this engine.
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "announcement");
            }
        });
    }

    /**
     * No request tone rings from a shared place: the map screen stops its own ringtone with its
     * countdown, and nothing sets LocationPickService.notificationRingtone. So nothing to stop here.
     */
    public static void stopNotificationRideRequestTone() {
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // VibrationEffect exists from API 26; older versions take a plain duration. Both paths
        // vibrate for 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }
    }

    public static void refreshMediaScanner(Context context, Uri uri) {
        // Only a Uri with a path is scanned, and that path is handed to the scanner as a file
        // path.
        if (uri != null && uri.getPath() != null) {
            MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null, null);
        }
    }
}
