package com.brinoria.learnwords;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers this device's push token with the maker's server, and updates it on a new version. */
public final class ServerUtilities {
    static final String REGISTER_URL = "https://www.acme.example/apps/gcm_register.php";
    static final String UPDATE_URL = "https://www.acme.example/apps/gcm_update.php";

    public static void gcmpost(String token, String androidId, String versionName, int versionCode, Context context) {
        JSONObject json = device(token, versionName, versionCode, context);
        try {
            json.put("android_id", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
            json.put("model", Utils.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
