/*
 * Static helpers that report connectivity and pass toasts on to Utils.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utililty {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, so both a missing network and one that is not yet
        // connected report false.
        return info != null && info.isConnected();
    }

    public static void toast_center(Context context, String text) {
        Utils.toast_center(context, text);
    }

    public static void toast_normal(Context context, String text) {
        Utils.toast_normal(context, text);
    }
}
