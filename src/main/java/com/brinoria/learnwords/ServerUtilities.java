/*
 * Builds JSON bodies and posts them through HttpHandler, so the server redirect and the
 * null-on-failure result apply to all three calls. device() holds the fields that registration and
 * update share. Registration adds android_id and records success in the isvalid preference, while
 * update ignores the reply.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers this device's push token with the maker's server, and updates it on a new version. */
public final class ServerUtilities {
    static final String REGISTER_URL = "https://www.acme.example/apps/gcm_register.php";
    static final String UPDATE_URL = "https://www.acme.example/apps/gcm_update.php";
    static final String WORD_PACK_URL = "https://www.acme.example/lw/version.php";

    /** Asks whether the server's word pack has more words than maintable: "10" when it has, as first() compares. */
    public static String wordPack(Context context) {
        // count(*) always yields exactly one row, so moveToFirst succeeds whenever maintable
        // exists.
        Cursor c = context.openOrCreateDatabase("lwcommon", Context.MODE_PRIVATE, null).rawQuery("select count(*) from maintable", null);
        c.moveToFirst();
        JSONObject json = new JSONObject();
        try {
            json.put("words", c.getInt(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.close();
        // This is a blocking network call, so callers must run it off the main thread.
        String answer = new HttpHandler().makeServiceCall(WORD_PACK_URL, json);
        // A failed call gives "" and a reply is trimmed, so a body of "10\n" compares equal to
        // "10".
        return answer == null ? "" : answer.trim();
    }

    public static void gcmpost(String token, String androidId, String versionName, int versionCode, Context context) {
        JSONObject json = device(token, versionName, versionCode, context);
        try {
            json.put("android_id", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isvalid is set to 1 only when the reply status is below 400; a failure leaves it as it
        // was.
        if (new HttpHandler().makeServiceCall(REGISTER_URL, json) != null) {
            new SharedPreference().putInt(context, "isvalid", 1);
        }
    }

    public static void gcmupdate(Context context, String versionName, int versionCode, String token) {
        new HttpHandler().makeServiceCall(UPDATE_URL, device(token, versionName, versionCode, context));
    }

    private static JSONObject device(String token, String versionName, int versionCode, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", "LW");
            json.put("token", token);
            json.put("vname", versionName);
            json.put("vcode", versionCode);
            // model is the manufacturer and the model name joined by one space.
            json.put("model", Utils.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
