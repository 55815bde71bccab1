/*
 * Static helpers with no shared state except mProgress. Each mProgress call overwrites that field,
 * so only the most recent dialog can be reached from here.
 */
package com.brinoria.learnwords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: toasts, the loading dialog, time and device values.
 */
public class Utils {
    /** The loading dialog last made by mProgress(...), dismissed by the web views when a page ends. */
    public static ProgressDialog mProgress;

    public static void toast_normal(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast_center(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // CENTER gravity with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
        // The dialog is created but not shown; the caller must show it.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(message);
        mProgress.setCancelable(cancelable);
        return mProgress;
    }

    /** A 24-hour clock time as "h:mm AM" or "h:mm PM"; 0:05 gives "12:05 AM", 21:05 "9:05 PM". */
    public static String am_pm1(int hour, int minute) {
        // Hours 0 and 12 map to 12 and all others to hour mod 12; for example, 13 gives 1.
        int h = hour % 12 == 0 ? 12 : hour % 12;
        // Minutes under 10 get a leading zero, so 7 becomes "07"; hours are not padded.
        return h + ":" + (minute < 10 ? "0" : "") + minute + (hour < 12 ? " AM" : " PM");
    }

    public static int versioncode_get(Context context) {
        try {
            // This looks up the app's own package; if the package cannot be found, the code falls
            // back to 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String versionname_get(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the name falls back to an empty string.
            return "";
        }
    }

    public static String android_id(Context context) {
        // Reads the platform's ANDROID_ID setting for this device as text.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
