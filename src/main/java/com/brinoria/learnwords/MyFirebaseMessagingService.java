/*
 * Handles push delivery. A new token is saved and then announced by a local broadcast. Each data
 * message is written to two tables and to preferences keyed by id before a tray notification is
 * raised. The autoincrement id from noti_cal ties these together: it becomes GCM_Data's nott, the
 * suffix of the is_shown, shown_title and shown_message keys, and the notification id. The row
 * must therefore be inserted before anything else uses the id.
 */
package com.brinoria.learnwords;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives pushes: keeps the token for user_name, stores each message where the notification
 * screens read it (noti_cal, GCM_Data and the is_shown preferences) and posts it in the tray.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    SharedPreference sp = new SharedPreference();

    @Override
    public void onNewToken(String token) {
        sp.putString(this, "token", token);
        // The token is saved before the broadcast, so listeners for "registrationComplete" can
        // read it back from preferences.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // value() turns absent keys into empty strings, so the equals checks below never see null
        // for a missing key.
        String title = value(data, "title"), message = value(data, "message"), type = value(data, "type"),
                bm = value(data, "bm"), ntype = value(data, "ntype"), url = value(data, "url");
        Date now = new Date();
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now);
        SQLiteDatabase db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        // Both tables are created on every message so that a first push works before any screen
        // has made them; IF NOT EXISTS keeps the existing rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS GCM_Data (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,gcm_show VARCHAR,gcm_isread VARCHAR,nott integer);");
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        row.put("date", date);
        row.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(now));
        row.put("isclose", 0);
        row.put("type", type);
        row.put("bm", bm);
        row.put("ntype", ntype);
        row.put("url", url);
        // insert returns the new row id, or -1 when the insert fails; that value is used below as
        // it is.
        int id = (int) db.insert("noti_cal", null, row);
        ContentValues gcm = new ContentValues();
        gcm.put("title", title);
        gcm.put("message", message);
        gcm.put("date", date);
        gcm.put("gcm_show", type);
        gcm.put("gcm_isread", "0");
        gcm.put("nott", id);
        db.insert("GCM_Data", null, gcm);
        // user_name, opened with extra "not" = id: 1 plain dialog, 2 HTML page, 3 link dialog.
        sp.putString(this, "is_shown" + id, type.equals("s") || type.equals("ns") ? "1" : type.equals("w") ? "3" : "2");
        // Title and message are copied under the same id suffix, so a reader keyed by that id
        // finds them without querying the database.
        sp.putString(this, "shown_title" + id, title);
        sp.putString(this, "shown_message" + id, message);

        NotificationHelper helper = new NotificationHelper(this);
        // Branch order matters. An ntype of bt or bi takes priority over any type, then w, then s,
        // st or ot; anything else, including an empty type, goes to Noti_Fragment. Example: type s
        // with ntype bi opens ST_Activity.
        if (ntype.equals("bt") || ntype.equals("bi")) {
            helper.Notification_custom(id, title, message, url, ntype, bm, 1, ST_Activity.class);
        } else if (type.equals("w")) {
            helper.Notification1(id, title, message, url, ntype, message, 1, NotificationView.class);
        } else if (type.equals("s") || type.equals("st") || type.equals("ot")) {
            helper.Notification_normal(id, title, message, url, ntype, bm, 1, NotificationView.class);
        } else {
            helper.Notification_bm(id, title, message, url, ntype, bm, 1, Noti_Fragment.class);
        }
    }

    private static String value(Map<String, String> data, String key) {
        return data.containsKey(key) ? data.get(key) : "";
    }
}
