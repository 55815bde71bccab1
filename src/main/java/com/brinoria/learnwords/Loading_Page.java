/*
 * Splash screen that prepares the app's private "lwcommon" database and decides where to go next.
 * onCreate creates the tables, then compares the installed version code with the one saved in
 * preferences. On a change it saves the new code and starts DBmove, which puts the bundled
 * database file in place, copies its maintable rows into lwcommon behind a progress bar, and opens
 * user_name when done. Otherwise it opens user_name at once, or after 5 seconds on the first
 * launch of a day. Morning and evening alarms are scheduled the first time their preference flags
 * are empty.
 */
package com.brinoria.learnwords;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Loading_Page extends AppCompatActivity {
    /**
     * Handle to "lwcommon"; opened in onCreate and written from DBmove's background thread.
     */
    SQLiteDatabase db1;
    /**
     * Static, so it stays reachable after this activity finishes; assigned only when DBmove runs.
     */
    public static DataBaseHelper db1Helper;
    CircleProgressBar progressWithArrow;

    /**
     * Per-column buffers filled row by row during the copy, each sized to the source row count.
     */
    String[] st_id, st_word, st_type, st_cat, st_ver, st_uid, st_descript;
    SharedPreference sp = new SharedPreference();
    /**
     * Read handle on the bundled database once DBmove has put it in place.
     */
    SQLiteDatabase exdb;
    /**
     * Version code saved by an earlier run; a mismatch with current_vcode starts DBmove.
     */
    String old_ver_code = "";
    String current_vcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading__page);

        // Lifts all StrictMode thread checks, so the disk work below on the main thread is not
        // flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());


        // Android 11 and later hide the status bar through the insets controller; older versions
        // use the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        }else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        progressWithArrow = findViewById(R.id.progressWithArrow);
        progressWithArrow.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.white);

        // Each CREATE below uses IF NOT EXISTS, so later launches leave existing tables and their
        // rows untouched.
        db1 = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);

        String create_comtable = "CREATE TABLE IF NOT EXISTS usertable (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,name VARCHAR,user_tap VARCHAR,score VACHAR)";
        db1.execSQL(create_comtable);

        String createNoti_cal = "CREATE TABLE IF NOT EXISTS "
                + "noti_cal"
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,"
                + "bm VARCHAR,ntype VARCHAR,url VARCHAR);";

        db1.execSQL(createNoti_cal);

        String createmartable = "CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);";

        db1.execSQL(createmartable);

        // Local word list; DBmove clears it and refills it from the bundled database.
        String db_table = "CREATE TABLE IF NOT EXISTS maintable (id integer,words VACHAR,type VARCHAR,catogery VARCHAR,version VARCHAR,uid VARCHAR,description VARCHAR);";

        db1.execSQL(db_table);

        // CREATE IF NOT EXISTS does not change a maintable that already exists without
        // description, so the column is added here; DBmove writes to it.
        if (!existsColumnInTable(db1, "maintable", "description")) {
            db1.execSQL("ALTER TABLE maintable ADD description VARCHAR");
        }

        // If the lookup fails, current_vcode stays empty and is compared as an empty string below.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            current_vcode = String.valueOf(pinfo.versionCode); // current ver

        } catch (PackageManager.NameNotFoundException e) {

        }

        if (sp == null) {
            sp = new SharedPreference();
        }

        old_ver_code = sp.getString(getApplicationContext(), "vcode");

        Calendar c = Calendar.getInstance();

        Date currentLocalTime = c.getTime();

        System.out.println("Current time => " + currentLocalTime);

        // A day-level stamp, so the indroScreen comparison below can change at most once per
        // calendar day.
        DateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String currentTime = date.format(currentLocalTime);

        System.out.println("DBmove : cV " + current_vcode);
        System.out.println("DBmove : oV " + old_ver_code);

        // Any difference from the saved code refreshes maintable; navigation for this branch
        // happens in DBmove's onPostExecute.
        if (!current_vcode.equals(old_ver_code)) {

            sp.putString(getApplicationContext(), "vcode", current_vcode);

            new DBmove().execute();

            progressWithArrow.setVisibility(View.VISIBLE);
            System.out.println("DBmove : execute");
            // Records today, so a later launch on the same day skips the 5 second wait.
            sp.putString(Loading_Page.this, "indroScreen", currentTime);

        } else {

            // The first launch on a new day holds this screen for 5 seconds; later launches that
            // day go straight to user_name.
            if (!sp.getString(Loading_Page.this, "indroScreen").equals(
                    currentTime)) {
                sp.putString(Loading_Page.this, "indroScreen", currentTime);

                // onCreate runs on the main thread, so myLooper is the main looper and the
                // Runnable runs on the UI thread.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent in = new Intent(Loading_Page.this, user_name.class);
                        // Finishing keeps this screen out of the back stack, so Back from
                        // user_name does not return here.
                        Loading_Page.this.finish();
                        startActivity(in);

                    }
                }, 5000);
            } else {

                Intent in = new Intent(Loading_Page.this, user_name.class);
                Loading_Page.this.finish();
                startActivity(in);
            }
            System.out.println("DBmove : no execute");

        }

        // The flag is set before scheduling, so the morning alarm is set up only on the launch
        // that finds the flag empty, even if scheduling throws.
        if (sp.getString(Loading_Page.this, "mor_learn_noti").equals("")) {
            sp.putString(Loading_Page.this, "mor_learn_noti", "yes");
            notification_mrg morning_noti = new notification_mrg();
            try {
                String dt = notification_mrg
                        .armTodayOrTomo1("7",
                                "0");
                morning_noti.SetAlarm1(Loading_Page.this, dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Same one-time scheme for the evening alarm, with "20" where the morning call passes "7".
        if (sp.getString(Loading_Page.this, "eve_play_noti").equals("")) {
            sp.putString(Loading_Page.this, "eve_play_noti", "yes");
            notification_eve evening_noti = new notification_eve();
            try {
                String dt = notification_eve
                        .armTodayOrTomo1("20",
                                "0");
                evening_noti.SetAlarm1(Loading_Page.this, dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Reads only the column names of an empty result; any failure, such as a missing table, is
     * reported as false, and the cursor is closed on every path.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column names are needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            return mCursor.getColumnIndex(columnToCheck) != -1;
        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }


    /**
     * Raw AsyncTask whose doInBackground does the file copy and row copy off the UI thread;
     * progress and navigation run on the UI thread.
     */
    public class DBmove extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            db1Helper = new DataBaseHelper(Loading_Page.this);

            try {
                try {
                    // Overwrites the database file from assets every time DBmove runs; an
                    // IOException is only printed and the steps below still run.
                    db1Helper.copyDataBase();
                } catch (IOException e) {
                    e.printStackTrace();

                }
                System.out.println("openDataBase");
            } catch (SQLException sqle) {
                throw sqle;
            }

            try {

                // The file was just written, so checkDataBase normally finds it and no second copy
                // is made.
                db1Helper.createDataBase();
                System.out.println("createDataBase");

            } catch (IOException ioe) {

                System.out.println(ioe + "Unable to create database");
                // Throwing here ends the task, so onPostExecute never runs and the screen does not
                // move on.
                throw new Error("Unable to create database");

            }

            try {

                // This read-only handle is kept in the helper's db field; the query below uses a
                // separate handle from getReadableDatabase.
                db1Helper.openDataBase();
                System.out.println("openDataBase");

            } catch (SQLException sqle) {

                throw sqle;

            }

            exdb = db1Helper.getReadableDatabase();
            // Clearing first means the refill replaces rows instead of adding duplicates.
            db1.execSQL("delete from maintable");

            Cursor mcur2 = exdb.rawQuery("select * from maintable", null);
            System.out.println("myvcode new: " + mcur2.getCount());

            // Rows per percentage point: 1000 rows give 10, so row m reports m/10 percent.
            int merge =  mcur2.getCount() / 100;


            // An empty source leaves maintable empty and publishes no progress; onPostExecute
            // still opens user_name.
            if (mcur2.getCount() != 0) {
                st_id = new String[mcur2.getCount()];
                st_word = new String[mcur2.getCount()];
                st_type = new String[mcur2.getCount()];
                st_cat = new String[mcur2.getCount()];
                st_ver = new String[mcur2.getCount()];
                st_uid = new String[mcur2.getCount()];
                st_descript = new String[mcur2.getCount()];
                for (int m = 0; m < mcur2.getCount(); m++) {
                    mcur2.moveToPosition(m);

                    // Columns are read by position, so the bundled maintable must keep the order
                    // id, words, type, catogery, version, uid, description.
                    st_id[m] = mcur2.getString(0);
                    st_type[m] = mcur2.getString(2);
                    st_cat[m] = mcur2.getString(3);
                    st_ver[m] = mcur2.getString(4);
                    st_uid[m] = mcur2.getString(5);
                    st_word[m] = mcur2.getString(1);
                    st_descript[m] = mcur2.getString(6);


                    ContentValues cv = new ContentValues();
                    cv.put("id", st_id[m]);
                    cv.put("words", st_word[m]);
                    cv.put("type", st_type[m]);
                    cv.put("catogery", st_cat[m]);
                    cv.put("version", st_ver[m]);
                    cv.put("uid", st_uid[m]);
                    cv.put("description", st_descript[m]);

                    db1.insert("maintable", null, cv);
                    // Percentage of rows copied so far
                    int progress = merge > 0 ? m / merge : m * 100 / mcur2.getCount();
                    // With 250 rows, merge is 2 and row 249 gives 124. Values of 100 or more are
                    // held back here until the final publishProgress(100). With 50 rows, merge is 0
                    // and row 25 gives 25*100/50 = 50.
                    if(progress <100) {
                        publishProgress(progress);
                    }
                }
                // Completes the bar, since rounding down in the loop can leave the last published
                // value below 100.
                publishProgress(100);
            } else {

                System.out.println("myvcode : " + current_vcode + " : "
                        + old_ver_code);
            }
            mcur2.close();
            return null;
        }

        /** Shows the copy's progress on the main thread. */
        @Override
        protected void onProgressUpdate(Object[] values) {
            // The cast holds because every publishProgress call passes an int, boxed to Integer.
            progressWithArrow.setProgress((Integer) values[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // When DBmove ran, this is the only place the activity moves on to user_name.
            Intent in = new Intent(Loading_Page.this, user_name.class);
            Loading_Page.this.finish();
            startActivity(in);
        }

    }

}
