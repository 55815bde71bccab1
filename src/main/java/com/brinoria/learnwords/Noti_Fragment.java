/*
 * Shows stored notifications from a local SQLite table, newest first, and lets the user bookmark,
 * open or delete them. Each onResume calls setada, which reads every row into parallel arrays and
 * a list of maps that CustomAdapter binds by position. A tap opens the notification in one of
 * three ways (a text dialog, a WebView dialog, or ST_Activity) and marks the row as opened.
 * Selection mode, entered by the refresh item or a long press, is tracked in shared fields:
 * per-row check flags, mode booleans and a growing string of " or id='N'" clauses that delet_fun
 * turns into a WHERE clause. Every menu change goes through _menu, so onCreateOptionsMenu must
 * have run before any handler that shows or hides items.
 */
package com.brinoria.learnwords;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Two menu states alternate: normal mode shows refresh, mark and search, while selection mode
 * shows delete plus one of select-all or select-none. Every handler that leaves selection mode
 * restores the first set and clears the selection fields together.
 */
public class Noti_Fragment extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; every query in this class, including those in
     * adapter listeners, runs on this handle.
     */
    SQLiteDatabase myDB;
    /**
     * Notification rows live in this table; the separate notify_mark table holds one row per
     * bookmarked notification id.
     */
    String tablenew = "noti_cal";
    /**
     * These hold per-row copies of the last load, indexed by list position. rows holds the same
     * values as maps for the adapter.
     */
    String[] title, message, msgType, msgTime, bm, urll, ntype;
    /**
     * ismarkk[i] is 1 when notify_mark has a row for Id[i], else 0; isclose[i] is the stored
     * opened flag, where 1 means the notification has been opened.
     */
    int[] isclose, Id, ads_view, ismarkk;
    /**
     * The adapter's backing list, one map per loaded row, keyed "idd", "title", "message", "bm",
     * "msgType", "ntype", "urll", "isclose", "msgTime" and "ismarkk".
     */
    ArrayList<HashMap<String, Object>> rows;
    ListView listView;
    SharedPreference sharedPreference;
    LayoutInflater inflater;
    RelativeLayout txtNoNotification;
    CustomAdapter adapter;
    boolean[] checkBoxState;
    /**
     * chk_val is true while selection mode is on and checkboxes are drawn; long_val marks that the
     * mode began with a long press; chk_all is true only after select-all, and any single checkbox
     * or row tap sets it back to false.
     */
    Boolean chk_val = false, long_val = false, chk_all = false;
    /**
     * chkd_val is the list position of the long-pressed row. val is 1 when the last load found no
     * rows, which makes the refresh item do nothing.
     */
    int chkd_val = 0, val = 0;
    LinearLayout ads_lay;
    /**
     * Null until onCreateOptionsMenu runs; every menu toggle in this class looks items up through
     * it.
     */
    private Menu _menu = null;
    /**
     * Accumulates one " or id='N'" clause per selected row. For example, checking ids 7 then 3
     * gives " or id='7' or id='3'", and delet_fun drops the first four characters to get "id='7'
     * or id='3'". An empty string means nothing is selected.
     */
    String checkk_val = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_view);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedPreference = new SharedPreference();
        // Both CREATE TABLE statements use IF NOT EXISTS, so running them on every launch leaves
        // existing rows and columns untouched.
        myDB = this.openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        // noti_cal stores the date as dd/MM/yyyy text and the time separately, as parsed by
        // convert_str and time_convert; isclose and isshow are integer flags.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("அறிவிப்புக்கள்");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("அறிவிப்புக்கள்");
        txtNoNotification = findViewById(R.id.txtNoNotification);
        ads_lay = findViewById(R.id.ads_lay);
        // No rows are loaded here; onResume runs right after onCreate and calls setada, so the
        // list fills on first display too.
        listView = findViewById(R.id.listView1);
    }

    /**
     * id is a clause string in the checkk_val format, and type 0 deletes only those ids while any
     * other type empties both tables. The confirmation dialog fills the screen, and nothing is
     * deleted until Yes is pressed.
     */
    public void delet_fun(String id, final int type) {
        final Dialog no_datefun = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_datefun.setContentView(R.layout.nodate_dia);
        no_datefun.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btnset = no_datefun.findViewById(R.id.btnSet);
        Button btnok = no_datefun.findViewById(R.id.btnok);
        TextView head_txt = no_datefun.findViewById(R.id.head_txt);
        TextView editText1 = no_datefun.findViewById(R.id.editText1);
        btnset.setText("Yes");
        btnok.setText("No");
        head_txt.setVisibility(View.GONE);
        if (type == 0) {
            // type is 1 only when chk_all is set, so the prompt text matches the delete path
            // chosen below.
            editText1.setText("Are sure want to delete the selected details...?");
        } else {
            editText1.setText("Are you sure want to delete all Notification...?");
        }
        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference key is "imgURL" joined to the whole clause string passed in, not
                // to a single id.
                sharedPreference.removeString(Noti_Fragment.this, "imgURL" + id);
                if (type == 0) {
                    // substring(4) strips the leading " or ", so this needs id to start with one
                    // full clause; the action_delete handler only calls here when checkk_val is
                    // non-empty, and every shown writer of checkk_val adds clauses in that form.
                    myDB.execSQL("delete from " + tablenew + " where " + id.substring(4));
                    // The same clause removes matching bookmarks, since notify_mark rows share the
                    // notification ids.
                    myDB.execSQL("delete from notify_mark where " + id.substring(4));
                } else {
                    // The delete-all path ignores id entirely and clears both tables.
                    myDB.execSQL("delete from " + tablenew + " ");
                    myDB.execSQL("delete from notify_mark ");
                }
                // After deleting, the menu goes back to normal mode and all selection fields are
                // reset before reloading, so no stale clause can be reused.
                MenuItem nav_del = _menu.findItem(R.id.action_delete);
                MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                MenuItem nav_sea = _menu.findItem(R.id.action_search);
                MenuItem nav_no = _menu.findItem(R.id.action_no);
                MenuItem nav_all = _menu.findItem(R.id.action_all);
                nav_del.setVisible(false);
                nav_no.setVisible(false);
                nav_all.setVisible(false);
                nav_Refresh.setVisible(true);
                nav_mark.setVisible(true);
                nav_sea.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                // If every row was deleted, setada finds none and only shows the empty-state view,
                // leaving the old arrays in place but out of sight.
                setada();
                no_datefun.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_datefun.dismiss();
            }
        });
        no_datefun.show();
    }

    /**
     * Reloads all notifications newest first (highest id). The parallel arrays and rows are
     * rebuilt with one entry per row, so index i in each array matches list position i. On an
     * empty table, only the empty-state view is shown and the arrays and adapter keep their
     * previous contents.
     */
    public void setada() {
        // Highest id first, so list position 0 is the most recently inserted notification.
        Cursor cursor = myDB.rawQuery("select * from " + tablenew + " order by id desc ", null);
        if (cursor.getCount() == 0) {
            txtNoNotification.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Blocks the refresh action from entering selection mode over the stale arrays kept
            // from an earlier load.
            val = 1;
        } else {
            val = 0;
            txtNoNotification.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            rows = new ArrayList<>();
            Id = new int[cursor.getCount()];
            ismarkk = new int[cursor.getCount()];
            isclose = new int[cursor.getCount()];
            title = new String[cursor.getCount()];
            message = new String[cursor.getCount()];
            msgType = new String[cursor.getCount()];
            msgTime = new String[cursor.getCount()];
            bm = new String[cursor.getCount()];
            urll = new String[cursor.getCount()];
            ntype = new String[cursor.getCount()];
            ads_view = new int[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Id[i] = cursor.getInt(cursor.getColumnIndex("id"));
                // One extra query per row to find its bookmark state; the cursor is closed right
                // after so none stay open over the loop.
                Cursor c = myDB.rawQuery("select * from notify_mark where id =" + Id[i] + " ", null);
                if (c.getCount() == 0) {
                    ismarkk[i] = 0;
                } else {
                    ismarkk[i] = 1;
                }
                c.close();
                title[i] = cursor.getString(cursor.getColumnIndex("title"));
                message[i] = cursor.getString(cursor.getColumnIndex("message"));
                msgType[i] = cursor.getString(cursor.getColumnIndex("type"));
                isclose[i] = cursor.getInt(cursor.getColumnIndex("isclose"));
                bm[i] = cursor.getString(cursor.getColumnIndex("bm"));
                urll[i] = cursor.getString(cursor.getColumnIndex("url"));
                ntype[i] = cursor.getString(cursor.getColumnIndex("ntype"));
                // convert_str keeps only the calendar day, and getFriendlyTime turns its age into
                // a relative label, using the stored time text only for same-day rows.
                msgTime[i] = getFriendlyTime(convert_str(cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("time"))), cursor.getString(cursor.getColumnIndex("time")));
                System.out.println("----title[i] :  " + title[i]);
                HashMap<String, Object> map = new HashMap<>();
                // These keys are what the adapter reads; "idd" holds the database id as an
                // Integer, which the row click casts back.
                map.put("idd", Id[i]);
                map.put("title", title[i]);
                map.put("isclose", isclose[i]);
                map.put("msgTime", msgTime[i]);
                map.put("message", message[i]);
                map.put("bm", bm[i]);
                map.put("msgType", msgType[i]);
                map.put("ntype", ntype[i]);
                map.put("urll", urll[i]);
                map.put("ismarkk", ismarkk[i]);
                rows.add(map);
            }
            // Must be recreated whenever rows is, because the adapter reads
            // checkBoxState[position] for every row it draws.
            checkBoxState = new boolean[rows.size()];
            // A fresh adapter each load binds it to the new rows list, which the listeners also
            // read through the field.
            adapter = new CustomAdapter(this, R.layout.notify_item, rows);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    /**
     * Opens a tapped notification. Type "st" always goes to ST_Activity, and so do "s" or "w" when
     * ntype is "bt" or "bi"; the id is passed both as an extra and in preferences. Otherwise, "s"
     * shows the title and body in a plain dialog, and "w" shows a dialog whose button loads body
     * as a URL. Any other type opens nothing. Both dialogs are built up front, but at most one is
     * shown.
     */
    public void gcmfun(final String body, final String heading, String type, final int id, final String ntype) {
        // Full-screen text dialog used only for type "s" notifications that do not go to
        // ST_Activity.
        final Dialog dialog1 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog1.setContentView(R.layout.cross_app1);
        Button btnok1 = (Button) dialog1.findViewById(R.id.button1);
        btnok1.setText("Ok");
        TextView tv3 = (TextView) dialog1.findViewById(R.id.version2);
        TextView tv4 = (TextView) dialog1.findViewById(R.id.textView2);
        tv3.setText("" + heading);
        tv4.setText("" + body);
        btnok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Dialog for type "w" whose only action is opening body in otfun after a network check.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.notification_url);
        TextView txtHeading = (TextView) dialog.findViewById(R.id.txtHeading);
        Button btnClkHere = (Button) dialog.findViewById(R.id.btnClkHere);
        txtHeading.setText(heading);
        // body is passed as the url argument of otfun, so for "w" notifications the message
        // column holds the page address.
        btnClkHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utililty.isNetworkAvailable(Noti_Fragment.this)) {
                    otfun(heading, body);
                } else {
                    // With no network, the toast is shown and the dialog still closes below.
                    Utils.toast_normal(Noti_Fragment.this, "Hey buddy, connect to the network");
                }
                dialog.dismiss();
            }
        });
        if (type.equals("s")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                // ST_Activity gets the id both as an Intent extra and in preferences under
                // "Noti_id", with "Noti_add" stored as 0 alongside.
                sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
                Intent intent = new Intent(this, ST_Activity.class);
                sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
                intent.putExtra("idd", id);
                intent.putExtra("Noti_add", 0);
                startActivity(intent);
            } else {
                // Attaching the dismiss listener before showing means closing the dialog reloads
                // the list, so the row just marked opened is redrawn as opened.
                dia_dismiss(dialog1);
                dialog1.show();
            }
        } else if (type.equals("st")) {
            sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
            Intent intent = new Intent(this, ST_Activity.class);
            sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
            intent.putExtra("idd", id);
            intent.putExtra("Noti_add", 0);
            startActivity(intent);
        } else if (type.equals("w")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
                Intent intent = new Intent(this, ST_Activity.class);
                sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
                intent.putExtra("idd", id);
                intent.putExtra("Noti_add", 0);
                startActivity(intent);
            } else {
                dia_dismiss(dialog);
                dialog.show();
            }
        }
    }

    /**
     * Adds a dismiss listener that returns the menu to normal mode, clears all selection fields
     * and calls setada. Because Dialog keeps one dismiss listener, a later call on the same dialog
     * replaces this one.
     */
    public void dia_dismiss(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MenuItem nav_del = _menu.findItem(R.id.action_delete);
                MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                MenuItem nav_sea = _menu.findItem(R.id.action_search);
                MenuItem nav_all = _menu.findItem(R.id.action_all);
                MenuItem nav_no = _menu.findItem(R.id.action_no);
                nav_del.setVisible(false);
                nav_all.setVisible(false);
                nav_no.setVisible(false);
                nav_Refresh.setVisible(true);
                nav_sea.setVisible(true);
                nav_mark.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                setada();
            }
        });
    }

    /**
     * Shows url in a WebView dialog with JavaScript on. Links tapped inside the page leave the
     * dialog and open through an ACTION_VIEW Intent.
     */
    public void otfun(String title, String url) {
        final Dialog dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog2.setContentView(R.layout.otdia);
        TextView tv = dialog2.findViewById(R.id.title);
        tv.setText(title);
        WebView webWiew = dialog2.findViewById(R.id.webView2);
        webWiew.getSettings().setJavaScriptEnabled(true);
        webWiew.loadUrl(url);
        // Consuming the long press stops the WebView's own long-press handling, such as text
        // selection.
        webWiew.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webWiew.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from loading the link itself, so only the first
            // page loads in the dialog.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress dialog is shown at each page start and dismissed in onPageFinished.
                Utils.mProgress(Noti_Fragment.this, "ஏற்றுகிறது. காத்திருக்கவும் ", true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception from dismissing the progress dialog is swallowed so
                // super.onPageFinished still runs.
                try {
                    Utils.mProgress.dismiss();
                } catch (
                        Exception e) {
                }
                super.onPageFinished(view, url);
            }
        });
        // Closing the page dialog also resets selection mode and reloads the list.
        dia_dismiss(dialog2);
        dialog2.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setada();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle closes with the activity, so no adapter listener may run a query
        // after this.
        myDB.close();
    }

    /**
     * Parses dateText as dd/MM/yyyy at midnight local time; the time of day is not used. On a
     * parse failure the stack trace is printed and null is returned, so getFriendlyTime needs a
     * date that parses.
     */
    public Date convert_str(String dateText, String msgTime) {
        @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Splits the age of yourDate into 30-day months and 360-day years. For a row 400 days old,
     * minutes give 400 days, 13 months, so year is 13 / 12 = 1 and the one-year label wins. At 45
     * days the month part is 1; at 10 days the day part is 10. A future date makes every part zero
     * or negative and falls through to the same-day label.
     */
    public static String getFriendlyTime(Date yourDate, String msgTime) {
        StringBuffer timeToDisplay = new StringBuffer();
        // Seconds between now and yourDate; since the date is midnight, a row from the current day
        // is always under 24 hours old and gets the same-day label.
        long diff = ((Calendar.getInstance()).getTime().getTime() - yourDate.getTime()) / 1000;
        long minuteForDisplay = diff / 60;
        // Each unit keeps only its remainder once the next unit is reached, so only the largest
        // nonzero unit decides the label.
        final long minute = minuteForDisplay >= 60 ? minuteForDisplay % 60 : minuteForDisplay;
        final long hour = (minuteForDisplay / 60) >= 24 ? (minuteForDisplay / 60) % 24 : (minuteForDisplay / 60);
        final long day = ((minuteForDisplay / 60) / 24) >= 30 ? ((minuteForDisplay / 60) / 24) % 30 : ((minuteForDisplay / 60) / 24);
        final long month = (((minuteForDisplay / 60) / 24) / 30) >= 12 ? (((minuteForDisplay / 60) / 24) / 30) % 12 : (((minuteForDisplay / 60) / 24) / 30);
        final long year = ((((minuteForDisplay / 60) / 24) / 30) / 12);
        if (year > 0) {
            if (year == 1) {
                timeToDisplay.append("ஒரு வருடம் முன்பு");
            } else {
                timeToDisplay.append(year + " ஆண்டுகள் முன்பு");
            }
        } else {
            if (month > 0) {
                if (month == 1) {
                    timeToDisplay.append("ஒரு மாதம் முன்பு");
                } else {
                    timeToDisplay.append(month + " மாதங்கள் முன்பு");
                }
            } else {
                if (day > 0) {
                    if (day == 1) {
                        timeToDisplay.append("ஒரு நாள் முன்பு");
                    } else {
                        timeToDisplay.append(day + " நாட்கள் முன்பு");
                    }
                } else {
                    // All three same-day branches produce the same text: a fixed prefix and the
                    // stored clock time from time_convert, not an elapsed count.
                    if (hour > 0) {
                        timeToDisplay.append("இன்று " + time_convert(msgTime));
                    } else {
                        if (minute > 0) {
                            timeToDisplay.append("இன்று " + time_convert(msgTime));
                        } else {
                            timeToDisplay.append("இன்று " + time_convert(msgTime));
                        }
                    }
                }
            }
        }
        return timeToDisplay.toString();
    }

    /**
     * Drops spaces, "am" and "pm", then splits on ":" and parses hour and minute. For example
     * "9:05 pm" becomes "9:05", giving am_pm1(9, 5). The text must have two numeric parts, or
     * parseInt or the index throws.
     */
    public static String time_convert(String selected_time) {
        String time_twen[] = selected_time.replaceAll(" ", "").replaceAll("am", "").replaceAll("pm", "").split("\\:");
        return Utils.am_pm1(Integer.parseInt(time_twen[0]), Integer.parseInt(time_twen[1]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so every other handler can show and hide items without waiting for a later menu
        // callback.
        _menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Refresh serves as the entry into selection mode: it shows delete and select-all,
            // turns on the up arrow and redraws with checkboxes. Nothing happens when the last
            // load was empty.
            case R.id.action_refresh:
                if (val == 0) {
                    item.setVisible(false);
                    MenuItem nav_del = _menu.findItem(R.id.action_delete);
                    MenuItem nav_all = _menu.findItem(R.id.action_all);
                    MenuItem nav_no = _menu.findItem(R.id.action_no);
                    MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                    MenuItem nav_sea = _menu.findItem(R.id.action_search);
                    nav_del.setVisible(true);
                    nav_all.setVisible(true);
                    nav_no.setVisible(false);
                    nav_mark.setVisible(false);
                    nav_sea.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    checkk_val = "";
                    chk_val = true;
                    long_val = false;
                    chkd_val = 0;
                    // chk_val was just set true and long_val false, so the loop fills every entry
                    // with the current chk_all value.
                    if (chk_val) {
                        checkBoxState = new boolean[rows.size()];
                        for (int i = 0; i < rows.size(); i++) {
                            if (long_val) {
                                if (chkd_val == i) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            } else {
                                if (chk_all) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            }
                        }
                    } else {
                        checkBoxState = new boolean[rows.size()];
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            // With no rows selected the tap does nothing; otherwise chk_all chooses between
            // deleting all rows and deleting only the listed ids.
            case R.id.action_delete:
                if (!checkk_val.equals("")) {
                    if (chk_all) {
                        delet_fun(checkk_val, 1);
                    } else {
                        delet_fun(checkk_val, 0);
                    }
                }
                return true;
            case R.id.action_search:
                Intent share = new Intent(this, Noti_Search.class);
                startActivity(share);
                return true;
            // Select-all builds one clause per loaded id, checks every row and shows select-none
            // in place of select-all.
            case R.id.action_all:
                MenuItem nav_del = _menu.findItem(R.id.action_delete);
                MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                MenuItem nav_sea = _menu.findItem(R.id.action_search);
                MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                MenuItem nav_all = _menu.findItem(R.id.action_all);
                MenuItem nav_no = _menu.findItem(R.id.action_no);
                nav_del.setVisible(true);
                nav_no.setVisible(true);
                nav_all.setVisible(false);
                nav_Refresh.setVisible(false);
                nav_sea.setVisible(false);
                nav_mark.setVisible(false);
                checkk_val = "";
                // For example, Id = {9, 4} gives " or id='9' or id='4'".
                for (int i = 0; i < Id.length; i++) {
                    checkk_val = checkk_val + " or id='" + Id[i] + "'";
                }
                chk_all = true;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[rows.size()];
                for (int i = 0; i < rows.size(); i++) {
                    checkBoxState[i] = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            // Select-none clears the clause and every check but stays in selection mode, with
            // select-all shown again.
            case R.id.action_no:
                MenuItem nav_del1 = _menu.findItem(R.id.action_delete);
                MenuItem nav_Refresh1 = _menu.findItem(R.id.action_refresh);
                MenuItem nav_mark1 = _menu.findItem(R.id.action_mark);
                MenuItem nav_sea1 = _menu.findItem(R.id.action_search);
                MenuItem nav_no1 = _menu.findItem(R.id.action_no);
                MenuItem nav_all1 = _menu.findItem(R.id.action_all);
                nav_del1.setVisible(true);
                nav_all1.setVisible(true);
                nav_no1.setVisible(false);
                nav_sea1.setVisible(false);
                nav_Refresh1.setVisible(false);
                nav_mark1.setVisible(false);
                checkk_val = "";
                chk_all = false;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[rows.size()];
                for (int j = 0; j < rows.size(); j++) {
                    checkBoxState[j] = false;
                }
                adapter.notifyDataSetChanged();
                return true;
            // The up arrow leaves selection mode; chk_val is false just before the check, so the
            // else branch runs and gives an all-false array.
            case android.R.id.home:
                MenuItem nav_del2 = _menu.findItem(R.id.action_delete);
                MenuItem nav_Refresh2 = _menu.findItem(R.id.action_refresh);
                MenuItem nav_sea2 = _menu.findItem(R.id.action_search);
                MenuItem nav_mark2 = _menu.findItem(R.id.action_mark);
                MenuItem nav_all2 = _menu.findItem(R.id.action_all);
                MenuItem nav_no2 = _menu.findItem(R.id.action_no);
                nav_del2.setVisible(false);
                nav_no2.setVisible(false);
                nav_all2.setVisible(false);
                nav_mark2.setVisible(true);
                nav_Refresh2.setVisible(true);
                nav_sea2.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chkd_val = 0;
                chk_all = false;
                if (chk_val) {
                    checkBoxState = new boolean[rows.size()];
                    for (int i = 0; i < rows.size(); i++) {
                        if (long_val) {
                            if (chkd_val == i) {
                                checkBoxState[i] = true;
                            } else {
                                checkBoxState[i] = false;
                            }
                        } else {
                            if (chk_all) {
                                checkBoxState[i] = true;
                            } else {
                                checkBoxState[i] = false;
                            }
                        }
                    }
                } else {
                    checkBoxState = new boolean[rows.size()];
                }
                adapter.notifyDataSetChanged();
                return true;
            // Bookmarked notifications are shown by NotificationMessage, not by this screen.
            case R.id.action_mark:
                Intent intent2 = new Intent(this, NotificationMessage.class);
                startActivity(intent2);
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chk_val) {
                    MenuItem nav_del2 = _menu.findItem(R.id.action_delete);
                    MenuItem nav_Refresh2 = _menu.findItem(R.id.action_refresh);
                    MenuItem nav_mark2 = _menu.findItem(R.id.action_mark);
                    MenuItem nav_sea2 = _menu.findItem(R.id.action_search);
                    MenuItem nav_all2 = _menu.findItem(R.id.action_all);
                    MenuItem nav_no2 = _menu.findItem(R.id.action_no);
                    nav_del2.setVisible(false);
                    nav_all2.setVisible(false);
                    nav_no2.setVisible(false);
                    nav_Refresh2.setVisible(true);
                    nav_mark2.setVisible(true);
                    nav_sea2.setVisible(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    checkk_val = "";
                    chk_val = false;
                    long_val = false;
                    chk_all = false;
                    chkd_val = 0;
                    checkBoxState = new boolean[rows.size()];
                    for (int i = 0; i < rows.size(); i++) {
                        checkBoxState[i] = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds one notification row. Every listener reads rows and the parallel arrays by
     * position, so both must come from the same setada load as the adapter's list.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        public CustomAdapter(Context context, int resource, ArrayList<HashMap<String, Object>> objects) {
            super(context, resource, objects);
        }
        /**
         * One holder field is shared by all getView calls and is reassigned for each row bound.
         */
        ViewHolder viewHolder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled row views keep their holder in the tag, so the child views are looked up
            // once per new view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notify_item, null);

                viewHolder = new ViewHolder();
                viewHolder.textView1 = convertView.findViewById(R.id.textView1);
                viewHolder.cunt1 = convertView.findViewById(R.id.cunt1);
                viewHolder.time_txt = convertView.findViewById(R.id.time_txt);
                viewHolder.cunt = convertView.findViewById(R.id.cunt);
                viewHolder.chbk = convertView.findViewById(R.id.checkk);
                viewHolder.markk = convertView.findViewById(R.id.markk);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The row image comes from the stored url; the same drawable shows while loading and
            // when loading fails.
            Glide.with(Noti_Fragment.this).load(rows.get(position).get("urll")).centerCrop().placeholder(R.drawable.cat_img8).error(R.drawable.cat_img8).into(viewHolder.cunt);
            // The icon is set on every bind because a recycled view still shows the previous row's
            // icon.
            if (ismarkk[position] == 0) {
                viewHolder.markk.setBackgroundResource(R.drawable.bookmark_1);
            } else {
                viewHolder.markk.setBackgroundResource(R.drawable.bookmark);
            }
            // The toggle queries notify_mark again instead of trusting ismarkk, then updates
            // ismarkk so the next bind shows the new icon.
            viewHolder.markk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the clicked bookmark button, and findViewById with its own id returns v
                    // itself.
                    Button b = v.findViewById(R.id.markk);
                    Cursor c1 = myDB.rawQuery("select * from notify_mark where id =" + rows.get(position).get("idd") + " ", null);
                    if (c1.getCount() == 0) {
                        ismarkk[position] = 1;
                        myDB.execSQL("INSERT INTO notify_mark(id) values ('" + rows.get(position).get("idd") + "');");
                        Utils.toast_center(Noti_Fragment.this, "NOTIFICATION SAVED");
                        b.setBackgroundResource(R.drawable.bookmark);
                    } else {
                        ismarkk[position] = 0;
                        myDB.execSQL("delete from notify_mark where id = '" + rows.get(position).get("idd") + "'");
                        Utils.toast_center(Noti_Fragment.this, "NOTIFICATION REMOVED");
                        b.setBackgroundResource(R.drawable.bookmark_1);
                    }
                    c1.close();
                }
            });
            if (!chk_val) {
                viewHolder.chbk.setVisibility(View.GONE);
            } else {
                viewHolder.chbk.setVisibility(View.VISIBLE);
            }

            // Rows draw their checkbox from checkBoxState, which is why that array must be rebuilt
            // whenever rows changes length.
            viewHolder.chbk.setChecked(checkBoxState[position]);
            viewHolder.textView1.setText("" + rows.get(position).get("bm"));
            viewHolder.time_txt.setText("" + rows.get(position).get("msgTime"));
            // A checkbox tap adds or removes this row's clause and leaves chk_all false, so delete
            // takes the selected-ids path; select-all stays offered.
            viewHolder.chbk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chk_all = false;
                    MenuItem nav_del = _menu.findItem(R.id.action_delete);
                    MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                    MenuItem nav_sea = _menu.findItem(R.id.action_search);
                    MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                    MenuItem nav_all = _menu.findItem(R.id.action_all);
                    MenuItem nav_no = _menu.findItem(R.id.action_no);
                    nav_del.setVisible(true);
                    nav_no.setVisible(false);
                    nav_all.setVisible(true);
                    nav_Refresh.setVisible(false);
                    nav_sea.setVisible(false);
                    nav_mark.setVisible(false);
                    if (((CheckBox) v).isChecked()) {
                        checkBoxState[position] = true;
                        checkk_val = checkk_val + " or id='" + rows.get(position).get("idd") + "'";
                    } else {
                        checkBoxState[position] = false;
                        // The clause ends with the closing quote, so removing " or id='3'" does
                        // not touch " or id='35'".
                        checkk_val = checkk_val.replace(" or id='" + rows.get(position).get("idd") + "'", "");
                    }
                }
            });
            // Opened rows have a white background; unopened ones keep a tinted one until the row
            // is tapped.
            if ((Integer) rows.get(position).get("isclose") == 1) {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#B2DFDB"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chk_all = false;
                    // Checkboxes are visible only in selection mode, so then a tap toggles this
                    // row's selection like the checkbox; otherwise it opens the notification.
                    if (viewHolder.chbk.getVisibility() == View.VISIBLE) {
                        MenuItem nav_del = _menu.findItem(R.id.action_delete);
                        MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                        MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                        MenuItem nav_sea = _menu.findItem(R.id.action_search);
                        MenuItem nav_all = _menu.findItem(R.id.action_all);
                        MenuItem nav_no = _menu.findItem(R.id.action_no);
                        nav_del.setVisible(true);
                        nav_no.setVisible(false);
                        nav_all.setVisible(true);
                        nav_Refresh.setVisible(false);
                        nav_sea.setVisible(false);
                        nav_mark.setVisible(false);
                        AppCompatCheckBox checkbox = (AppCompatCheckBox) v.findViewById(R.id.checkk);
                        if (!checkbox.isChecked()) {
                            checkbox.setChecked(true);
                            checkBoxState[position] = true;
                            checkk_val = checkk_val + " or id='" + rows.get(position).get("idd") + "'";
                        } else {
                            checkbox.setChecked(false);
                            checkBoxState[position] = false;
                            checkk_val = checkk_val.replace(" or id='" + rows.get(position).get("idd") + "'", "");
                        }

                    } else {
                        // The row is marked opened before it is shown, and the reload on dialog
                        // dismiss or on resume redraws it with the opened background.
                        myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + rows.get(position).get("idd") + "'");
                        gcmfun((String) rows.get(position).get("message"), (String) rows.get(position).get("bm"), (String) rows.get(position).get("msgType"), (Integer) rows.get(position).get("idd"), (String) rows.get(position).get("ntype"));
                    }
                }
            });

            // A long press starts selection mode with only this row checked and selected, and
            // turns on the up arrow.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MenuItem nav_del = _menu.findItem(R.id.action_delete);
                    MenuItem nav_Refresh = _menu.findItem(R.id.action_refresh);
                    MenuItem nav_sea = _menu.findItem(R.id.action_search);
                    MenuItem nav_mark = _menu.findItem(R.id.action_mark);
                    MenuItem nav_all = _menu.findItem(R.id.action_all);
                    MenuItem nav_no = _menu.findItem(R.id.action_no);
                    nav_del.setVisible(true);
                    nav_all.setVisible(true);
                    nav_no.setVisible(false);
                    nav_Refresh.setVisible(false);
                    nav_sea.setVisible(false);
                    nav_mark.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    // The clause string is replaced, not appended to, so any earlier selection is
                    // dropped.
                    checkk_val = " or id='" + rows.get(position).get("idd") + "'";
                    chk_val = true;
                    long_val = true;
                    chk_all = false;
                    chkd_val = position;
                    checkBoxState[position] = true;
                    if (chk_val) {
                        // With long_val just set, the rebuilt array has only chkd_val checked,
                        // which overwrites the single assignment above.
                        checkBoxState = new boolean[rows.size()];
                        for (int i = 0; i < rows.size(); i++) {
                            if (long_val) {
                                if (chkd_val == i) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            } else {
                                if (chk_all) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            }
                        }
                    } else {
                        checkBoxState = new boolean[rows.size()];
                    }
                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
            return convertView;
        }
        /**
         * Caches the child views of one row view so recycled views skip repeated lookups.
         */
        private class ViewHolder {
            TextView textView1, time_txt;
            ImageView cunt;
            AppCompatCheckBox chbk;
            Button markk;
            RelativeLayout cunt1;
        }
    }
}
