/*
 * Runs the app's start screen: it creates the shared SQLite tables, lets the player choose, add,
 * delete or photograph a profile, and passes the chosen profile to learn_play through the
 * SharedPreference keys "usname" (progress table), "usname1" (display name) and "usid". Each
 * profile has its own table with one row per maintable word, so the row counts are matched before
 * learn_play opens. onCreate also starts messaging-token registration, the Play update or review
 * check, the install-referrer query and any notification view asked for by the launching intent. A
 * separate chain (first, checkmemory, DownloadFileAsync, unzip_file) downloads a zipped word pack,
 * unpacks it, restores the bundled database and refills maintable. The back key exits through
 * rate_fuc_call and the rating and feedback dialogs, which all end in exit_dia.
 */
package com.brinoria.learnwords;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the listener for Play install-referrer callbacks. Most fields are filled
 * in onCreate and then read by anonymous listeners, and sp is one static SharedPreference shared
 * by every method here.
 */
public class user_name extends AppCompatActivity implements InstallReferrerStateListener {
    /**
     * Action that mHandleMessageReceiverdic is registered for in onCreate, and only while the
     * "notcunt" flag in the "level" preferences is still 0.
     */
    static final String DISPLAY_MESSAGE_ACTION = "com.brinoria.pickaword.DISPLAY_MESSAGE";
    /**
     * Request code for the camera intent started by set_photo; onActivityResult passes that result
     * on to performCrop.
     */
    static final int CAMERA_CAPTURE = 5;
    /**
     * Today's date as yyyy-MM-dd with zero-padded month and day, set in onCreate. rate_fuc_call
     * compares stored dates with it as plain strings, which orders by date only because every part
     * has a fixed width.
     */
    static String current_date;
    /**
     * Helper for the bundled word database. unzip_file opens it as exdb and copies its maintable
     * rows into db1. The field is static, so it stays set across activity instances.
     */
    public static DataBaseHelper db1Helper;
    /**
     * Dialog id passed to showDialog and dismissDialog by DownloadFileAsync; onCreateDialog builds
     * mProgressDialog when it receives this id.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    static SharedPreference sp = new SharedPreference();
    public static String email_feedback = "feedback@acme.example";
    public static String email_subject = "Learn Words Feedback or Bugs";
    /**
     * Folder under the external storage root used by createFolder, DownloadFileAsync, unpackZip
     * and update_db_regular. It has slashes at both ends so it can be appended straight to a root
     * path and then followed by a file name.
     */
    public static String APP_PATH_SD_CARD = "/Learnwords/";
    /**
     * Asset font names loaded in onCreate: myfont1 is set on headings and myfont2 on body text,
     * buttons and fields throughout the dialogs.
     */
    public static String MYFONT1 = "myfont1.otf";
    public static String MYFONT2 = "myfont2.ttf";
    Animation blinking_animation;
    /**
     * userCursor is only used by user_maintain_table to learn whether any profile exists;
     * userListCursor feeds the arrays built in user_list_function.
     */
    Cursor userCursor, userListCursor;
    TextView anotheruser, coin_txt, word_txt, setting_heading, media_vol_txt, remove_noti_txt, n_count;
    ProgressDialog mProgress;
    Dialog user_add_dialog, diarateus, setting_dialog, diafeedback;
    Typeface myfont1, myfont2;

    Button user_add_ok;
    ListView select_user;
    /**
     * db1 is the app-private "lwcommon" database. It holds usertable, the notification tables,
     * maintable and one progress table per profile. exdb is the helper's database, opened in
     * unzip_file as the source for maintable.
     */
    SQLiteDatabase db1, exdb;
    /**
     * Request code of the TTS data check started in onCreate and answered in onActivityResult.
     */
    private static final int TTS_CHECK_CODE = 101;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private NavDrawerListAdapter adapter;
    /**
     * Parallel arrays rebuilt by user_list_function. Index i holds row i of usertable: id, display
     * name, progress-table name and score. The list adapters and the click listeners index them by
     * list position.
     */
    String[] username, score, userid, sex, user_tap, userphoto;
    CircleImageView user_image;
    /**
     * Per-column copies of the helper database's maintable rows, filled in unzip_file while each
     * row is re-inserted into db1.
     */
    String[] st_id, st_word, st_type, st_cat, st_ver, st_uid, st_descript;
    AppUpdateManager appUpdateManager;
    SharedPreferences level;
    InstallReferrerClient mReferrerClient;
    /**
     * Display name of the current profile, read from "usname1". Every sound check builds the key
     * "cs_" plus this name, so the list listeners refresh it before playing a sound for a newly
     * picked profile.
     */
    String my_user_name;
    PackageInfo pInfo = null;
    /**
     * Installed version code and package info read in onCreate; pInfo.versionCode is saved as
     * "vcode" and compared with the server's update values.
     */
    int versCode = 0;

    /**
     * Sends the refreshed messaging token, with the version name and code, through
     * ServerUtilities.gcmupdate on a worker thread. It then messages the handler, which stores the
     * current version code under "fcm_update". onCreate calls this only while that stored code is
     * below the installed one, so it runs once per installed version. The handler uses the calling
     * thread's looper, which is the main one because the token success callback runs there.
     */
    public void gcm_update(final String refreshedToken) {
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                Runnable updateRunnable = new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        new SharedPreference().putInt(user_name.this, "fcm_update", Utils.versioncode_get(user_name.this));
                    }
                };
                runOnUiThread(updateRunnable);
            }
        };

        // The network call stays off the main thread, and the empty message is sent only after
        // gcmupdate has returned, so the version is recorded only after the call completes.
        Thread background = new Thread() {
            public void run() {
                ServerUtilities.gcmupdate(user_name.this, Utils.versionname_get(user_name.this), Utils.versioncode_get(user_name.this), refreshedToken);
                handler.sendEmptyMessage(0);
            }
        };
        background.start();
    }

    /**
     * First registration of the device: posts the token, Utils.android_id and the version data
     * through ServerUtilities.gcmpost, then records the version code in "fcm_update" through the
     * same handler pattern as gcm_update. onCreate chooses it while "isvalid" is still 0 and a
     * "token" was saved earlier.
     */
    public void gcm_post(final String refreshedToken) {
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                Runnable updateRunnable = new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        new SharedPreference().putInt(user_name.this, "fcm_update", Utils.versioncode_get(user_name.this));
                    }
                };
                runOnUiThread(updateRunnable);
            }
        };

        Thread background = new Thread() {
            public void run() {
                ServerUtilities.gcmpost(refreshedToken, Utils.android_id(user_name.this), Utils.versionname_get(user_name.this), Utils.versioncode_get(user_name.this), user_name.this);

                handler.sendEmptyMessage(0);
            }
        };
        background.start();
    }

    /**
     * Builds the whole screen in one pass, and the order matters. The tables are created before
     * dbupdate and user_maintain_table read them. The settings dialog views exist before the
     * drawer and volume listeners use them. user_add_dialog is built before user_maintain_table
     * may show it. my_user_name is read before any listener builds a "cs_" key. After the list, it
     * handles notification extras, starts the update and review check and, once per install, the
     * referrer query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 and later the status bar is hidden through the window's insets controller;
        // older versions use the full-screen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // permitAll lets disk and network work run on the main thread; the database queries and
        // inserts in click listeners and in onPostExecute methods below run there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.userlist);
        System.out.println("android_id is:" + Utils.android_id(this));

        // Stores the screen measurements in SharedPreference for other screens. The second call
        // further down writes the same values again.
        smallestWidth();

        // Receiver for the local "registrationComplete" broadcast. onResume registers it and
        // onPause unregisters it, and on that action it subscribes the device to the "global"
        // messaging topic.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };

        SharedPreference preference = new SharedPreference();

        // Chooses between first registration and a per-version update. When "isvalid" is 0 the
        // device was never confirmed, and gcm_post is sent only if a "token" was saved before.
        // Otherwise gcm_update runs while "fcm_update" is behind the installed code; for example,
        // a stored 41 with 42 installed triggers it, and afterwards 42 is stored.
        if (preference.getInt(this, "isvalid") == 0) {
            if (preference.getString(this, "token").length() > 0) {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        gcm_post(s);
                        System.out.println("----token--onSuccess");
                    }
                });
            }
        } else {
            if (preference.getInt(this, "fcm_update") < Utils.versioncode_get(this)) {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        gcm_update(s);
                        System.out.println("----token--onSuccess");
                    }
                });
            }
        }

        // Fonts, sounds and the animation are loaded once and shared by every dialog and listener.
        // mclick2 is a second copy of the click sound, started by most listeners when mclick1 is
        // still playing.
        myfont1 = Typeface.createFromAsset(getAssets(), MYFONT1);
        myfont2 = Typeface.createFromAsset(getAssets(), MYFONT2);
        mwrong = MediaPlayer.create(user_name.this, R.raw.wrong);
        mclick1 = MediaPlayer.create(user_name.this, R.raw.click_sound);
        mclick2 = MediaPlayer.create(user_name.this, R.raw.click_sound);
        blinking_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        // openOrCreateDatabase creates "lwcommon" on the first launch; the CREATE TABLE IF NOT
        // EXISTS statements below leave existing tables untouched on later launches.
        db1 = openOrCreateDatabase("lwcommon", Context.MODE_PRIVATE, null);
        db1Helper = new DataBaseHelper(this);

        System.out.println("new user : " + sp.getString(getApplicationContext(), "usname"));
        // One row per profile: name is the display name, user_tap the name of that profile's
        // progress table, and score starts at "100" in new_user_adding.
        db1.execSQL("CREATE TABLE IF NOT EXISTS usertable (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,name VARCHAR,user_tap VARCHAR,score VACHAR)");
        // GCM_Data keeps received messages; its nott column is matched against the notification id
        // when a message is opened from the launching intent.
        db1.execSQL("CREATE TABLE IF NOT EXISTS GCM_Data (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,gcm_show VARCHAR,gcm_isread VARCHAR,nott integer);");
        // noti_cal rows with isclose '0' are counted by updateCount for the badge on the bell
        // icon.
        db1.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        db1.execSQL("CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);");
        // maintable lists the words. Every profile table holds one row per maintable row, and
        // new_user_adding and the list's click listener both compare the two counts.
        db1.execSQL("CREATE TABLE IF NOT EXISTS maintable (id integer,words VACHAR,type VARCHAR,catogery VARCHAR,version VARCHAR,uid VARCHAR,description VARCHAR);");
        // Adds the description column to a maintable created before that column existed. When the
        // column is already there, SQLite rejects the ALTER and the SQLException is only logged.
        try {
            String upgradeQuery = "ALTER TABLE maintable ADD description VARCHAR";
            db1.execSQL(upgradeQuery);
        } catch (SQLException s) {
            Log.i("ADD COLUMN type", "type already exists");
            System.out.println("ADD COLUMN type, type already exists");
        }
        // Check that the TTS data is installed on the device
        if (!this.isFinishing()) {
            // Asks the TTS engine whether its voice data is installed; onActivityResult launches
            // the installer when the answer is anything but CHECK_VOICE_DATA_PASS. It is skipped
            // when the activity is already finishing.
            Intent checkTTSIntent = new Intent();
            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkTTSIntent, TTS_CHECK_CODE);
        }
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Builds current_date by hand. Calendar.MONTH is zero-based, hence the + 1, and prefixing
        // "0" to a one-digit part turns month 3 into "03" and day 5 into "05".
        Calendar c2 = Calendar.getInstance();
        int ye = c2.get(Calendar.YEAR);
        int mon = c2.get(Calendar.MONTH);
        int dat = c2.get(Calendar.DATE);
        String s2 = "" + (mon + 1);
        if (s2.length() == 1) {
            s2 = 0 + s2;
        }
        String s1 = "" + dat;
        if (s1.length() == 1) {
            s1 = 0 + s1;
        }
        current_date = ye + "-" + s2 + "-" + s1;
        // Settings dialog built once and reused: drawer item 3 shows it. It holds the two
        // per-profile toggles and the media volume bar.
        setting_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setting_dialog.setContentView(R.layout.setting_lay);
        setting_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        settting_main_lay = (RelativeLayout) setting_dialog.findViewById(R.id.settting_main_lay);
        setting_heading = (TextView) setting_dialog.findViewById(R.id.setting_heading);
        coin_txt = (TextView) setting_dialog.findViewById(R.id.coin_txt);
        word_txt = (TextView) setting_dialog.findViewById(R.id.word_txt);
        setting_dissmiss = (ImageView) setting_dialog.findViewById(R.id.setting_dissmiss);
        coin_switch = (ToggleButton) setting_dialog.findViewById(R.id.coin_switch);
        word_switch = (ToggleButton) setting_dialog.findViewById(R.id.word_switch);
        setting_heading.setTypeface(myfont1);
        coin_txt.setTypeface(myfont2);
        word_txt.setTypeface(myfont2);
        setting_dissmiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "cs_" key stores whether click sounds are off for this profile, so a missing
                // key reads as false and the sound plays.
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick1.start();
                    }
                }
                setting_dialog.dismiss();
            }
        });
        // Tapping the full-screen background outside the panel closes the dialog without a click
        // sound.
        settting_main_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setting_dialog.dismiss();
            }
        });
        // "usname1" holds the display name of the last selected profile; the toggles and sound
        // checks below use that profile's settings.
        my_user_name = sp.getString(getApplicationContext(), "usname1");

        // The switches show the inverse of the stored flag. A stored true (off) leaves the switch
        // unchecked, and a missing key shows it checked.
        if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name))
            coin_switch.setChecked(true);
        if (!sp.getBoolean(getApplicationContext(), "ws_" + my_user_name))
            word_switch.setChecked(true);
        // Writes the inverted flag for the current profile: checking stores false under "cs_" plus
        // the name, which turns sounds back on. The "ws_" switch below uses the same inversion.
        coin_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sp.putBoolean(getApplicationContext(), "cs_" + my_user_name, false);
                } else {
                    sp.putBoolean(getApplicationContext(), "cs_" + my_user_name, true);
                }
            }
        });
        word_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sp.putBoolean(getApplicationContext(), "ws_" + my_user_name, false);
                } else {
                    sp.putBoolean(getApplicationContext(), "ws_" + my_user_name, true);
                }
            }
        });
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // On the very first launch the music stream is raised to its maximum, and "first_time" is
        // set so this happens only once.
        if (sp.getString(getApplicationContext(), "first_time").equals("")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            sp.putString(getApplicationContext(), "first_time", "yes");
        }
        // The bar's range is the stream's own maximum index, so each position is one volume step;
        // a maximum of 15 gives positions 0 to 15, and the label shows the same number.
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        media_volume_seek = (SeekBar) setting_dialog.findViewById(R.id.media_volume_seek);
        media_vol_txt = (TextView) setting_dialog.findViewById(R.id.media_vol_txt);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        media_volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        media_vol_txt.setTypeface(myfont2);
        media_vol_txt.setText("Media Volume : " + currentVol);
        media_volume_seek.setProgress(currentVol);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
        // Each step of the bar sets the stream volume at once. Flag 0 keeps the system volume
        // panel hidden.
        media_volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                media_vol_txt.setText("Media Volume : " + progress);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The click sound plays when the drag ends, so it is heard at the new volume.
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick1.start();
                    }
                }
            }
        });
        remove_noti_txt = (TextView) findViewById(R.id.remove_noti_txt);
        remove_noti_txt.setTypeface(myfont1);

        // Dialog for typing a new profile name, reused for every new profile. While usertable is
        // empty it cannot be cancelled, so a first-time player must create a profile.
        user_add_dialog = new Dialog(user_name.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        user_add_dialog.setContentView(R.layout.username);
        // The keyboard opens with the dialog, and the field asks for focus below.
        user_add_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Cursor c = db1.rawQuery("select * from usertable", null);
        if (c.getCount() == 0) {
            user_add_dialog.setCancelable(false);
        } else if (c.getCount() >= 1) {
            user_add_dialog.setCancelable(true);
        }
        user_add_heading = (TextView) user_add_dialog.findViewById(R.id.heading);
        user_add_ok = (Button) user_add_dialog.findViewById(R.id.user_add_ok);
        new_user_edt = (EditText) user_add_dialog.findViewById(R.id.usernames);
        new_user_edt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        progressWithArrow = (CircleProgressBar) user_add_dialog.findViewById(R.id.progressWithArrow);
        progressWithArrow.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.white);
        user_add_heading.setTypeface(myfont1);
        user_add_ok.setTypeface(myfont2);
        new_user_edt.setTypeface(myfont2);
        new_user_edt.requestFocus();
        new_user_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 15-character LengthFilter is installed on the first change and set again on
                // each later one. Reaching 15 hides the cursor and shows a toast with the limit.
                new_user_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                if (new_user_edt.length() == 0) {
                    new_user_edt.setCursorVisible(true);
                } else {
                    new_user_edt.setCursorVisible(true);

                    if (new_user_edt.length() == 15) {
                        new_user_edt.setCursorVisible(false);
                        Toast.makeText(getApplicationContext(), "Maximum Length is : " + 15, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        new_user_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // The keyboard's Done key runs the same check as the OK button. Returning false
                // lets the input method's own Done handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    newName = new_user_edt.getText().toString();
                    if (newName.length() != 0) {
                        new_user_adding();
                    } else {
                        Toast.makeText(user_name.this, "Please enter your name ...", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }

        });
        user_add_ok.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    mclick1.start();
                }

                // Empty text only shows a toast; any other text goes to new_user_adding, which
                // trims it and checks its length and characters.
                newName = new_user_edt.getText().toString();
                if (newName.length() != 0) {
                    new_user_adding();
                } else {
                    Toast.makeText(user_name.this, "Please enter your name ...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Word-pack check. It runs after maintable exists, since first() can lead to the download
        // that refills that table.
        dbupdate();

        // Profile values left by an earlier session: "usname" is the progress-table name,
        // "usname1" the display name and "usid" the id string.
        usname = sp.getString(getApplicationContext(), "usname");
        usname1 = sp.getString(getApplicationContext(), "usname1");
        usid = sp.getString(getApplicationContext(), "usid");
        sex1 = sp.getString(getApplicationContext(), "sex1");

        // The installed version code is read here; "vcode" below stores it as text, and it is
        // compared with the notification and update values further on.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        versCode = pInfo.versionCode;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        versCode = pInfo.versionCode;

        sp.putString(getApplicationContext(), "from_retry_reviw_mode", "");
        sp.putString(getApplicationContext(), "vcode", "" + pInfo.versionCode);
        // The drawer items are added in a fixed order that displayView's positions depend on: 0
        // about, 1 notifications, 2 share, 3 settings, 4 feedback, 5 rating, 6 privacy. The icons
        // come from drawables, so the TypedArray is recycled at once.
        mTitle = mDrawerTitle = getTitle();
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        navDrawerItems = new ArrayList<NavDrawerItem>();
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.navi_info));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.navi_notification));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.navi_share));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], R.drawable.navi_setting));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], R.drawable.navi_feedback));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.navi_rateus));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.navi_privacy));
        navMenuIcons.recycle();

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);
        // Action bar setup: the up indicator is shown for the drawer toggle, with a transparent
        // icon, a fixed background color and the app name as title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ColorDrawable colorDrawable = new ColorDrawable(
                Color.parseColor("#ED2F59"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setTitle(R.string.app_name);
        // The drawer toggle keeps the app name as title whether the drawer is open or closed.
        // onPostCreate and onConfigurationChanged keep its indicator in step.
        mDrawerToggle = new ActionBarDrawerToggle(user_name.this, mDrawerLayout,
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
        ) {
            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(R.string.app_name);
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(R.string.app_name);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        anotheruser = (TextView) findViewById(R.id.anotheruser);
        anotheruser.setTypeface(myfont2);
        // Opens the shared user_add_dialog for another profile. The field is cleared first because
        // the dialog keeps the text from its last use.
        anotheruser.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                new_user_edt.setText("");
                user_add_dialog.show();
            }
        });
        // Either lists the existing profiles or starts the first-run privacy and profile flow.
        user_maintain_table();

        // Makes sure the working folder exists on external storage before any download or backup
        // writes to it.
        createFolder();

        /** NOTIFICATION VERSION CHECKING **/
        int version = 0;
        // Reads the version code again into vercodenew, which is compared with "gcmvcode" below. A
        // lookup failure leaves version at 0.
        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            vercodenew = version;
        } catch (NameNotFoundException e) {
        }
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // The "level" preferences hold "notcunt", a one-time flag for registering
        // mHandleMessageReceiverdic and saving the first "vcode".
        level = getSharedPreferences("level", MODE_PRIVATE); // Creating an Editor object
        // to edit(write to)
        final Editor editt = level.edit();

        smallestWidth();

        SharedPreferences getupda = getSharedPreferences("validate", MODE_PRIVATE);

        // Runs only while "notcunt" is 0. It always saves the version code in "validate", but sets
        // "notcunt" to 1 only when a network is available, so without a network this repeats on
        // the next launch.
        if (level.getInt("notcunt", 0) == 0) {

            final Editor editter = getupda.edit();
            editter.putInt("vcode", version);
            editter.commit();

            if (Utililty.isNetworkAvailable(user_name.this)) {
                registerReceiver(mHandleMessageReceiverdic, new IntentFilter(
                        DISPLAY_MESSAGE_ACTION));
                editt.putInt("notcunt", 1);
                editt.commit();
            }
        }

        // "isvupdate" and "gcmvcode" come from the "validate" preferences. When the flag is 1 and
        // the installed code is lower, for example 40 against 42, showvupdation offers the store
        // page; its Yes button clears the flag.
        int is_vupdate = getupda.getInt("isvupdate", 0);

        int gvcode = getupda.getInt("gcmvcode", 0);

        if (is_vupdate == 1) {

            if (vercodenew < gvcode) {

                showvupdation();

            }

        }

        String regId = getupda.getString("regid", "");

        int versionsaved = getupda.getInt("vcode", 0);

        // Keeps "vcode" in "validate" at the newest installed version code; the stored value is
        // never lowered.
        if (versionsaved < version) {
            final Editor edter = getupda.edit();
            edter.putInt("vcode", version);
            edter.commit();

        }
        /** Show the notification content saved for the id it was posted with **/
        Bundle b = getIntent().getExtras();
        // Extras are present when the screen is opened from a notification. "not" is that
        // notification's id, and the keys "is_shown", "shown_title" and "shown_message", each
        // followed by the id, hold its saved content. The "is_shown" value picks the view: "1" a
        // plain note, "2" an HTML page, "3" a link button.
        if (b != null) {
            int a = b.getInt("not");
            if (sp.getString(getApplicationContext(), "is_shown" + a).equals("1")) {
                int isShow = sp.getInt(getApplicationContext(), "is_shown" + a);
                notifications(sp.getString(getApplicationContext(), "shown_title" + a), sp.getString(getApplicationContext(), "shown_message" + a), "is_shown");
                ContentValues cv = new ContentValues();
                cv.put("gcm_isread", "1");
                // Marks the GCM_Data row whose nott column equals the notification id as read.
                db1.update("GCM_Data", cv, "nott='" + a + "'  ", null);
            } else if (sp.getString(getApplicationContext(), "is_shown" + a).equals("2")) {
                // The "2" and "3" cases reset the marker to "0", so the same notification does not
                // open again on the next launch; the "1" case leaves its marker as it is.
                sp.putString(getApplicationContext(), "is_shown" + a, "0");
                notificationsTamil(sp.getString(getApplicationContext(), "shown_title" + a), sp.getString(getApplicationContext(), "shown_message" + a), "is_shown");
                ContentValues cv = new ContentValues();
                cv.put("gcm_isread", "1");
                db1.update("GCM_Data", cv, "nott='" + a + "'  ", null);
            } else if (sp.getString(getApplicationContext(), "is_shown" + a).equals("3")) {
                sp.putString(getApplicationContext(), "is_shown" + a, "0");
                notificationsOnLink(sp.getString(getApplicationContext(), "shown_title" + a), sp.getString(getApplicationContext(), "shown_message" + a));
                ContentValues cv = new ContentValues();
                cv.put("gcm_isread", "1");
                db1.update("GCM_Data", cv, "nott='" + a + "'  ", null);
            } else {
                // No notification marker matched, so an app update reminder may appear instead.
                // That requires "is_updation" to be "1", "update_notification" not to be "no", and
                // the installed code to be below the one saved in "updation_message".
                if (sp.getString(getApplication(), "is_updation").equals("1")) {
                    if (!sp.getString(getApplicationContext(), "update_notification").equals("no")) {
                        if (pInfo.versionCode < Integer.valueOf(sp.getString(getApplicationContext(), "updation_message"))) {
                            // "is_updation_later" counts launches modulo 5, and the reminder shows
                            // only when it reads 0. One launch in five sees it: 0 shows, 1 to 4
                            // skip, then 4 + 1 = 5 wraps back to 0.
                            if (Integer.parseInt(sp.getString(getApplicationContext(), "is_updation_later")) == 0) {
                                notifications("Updation", "Best English Grammar do you want to update it now?", "is_updation");
                            }
                            int count = Integer.parseInt(sp.getString(getApplicationContext(), "is_updation_later")) + 1;
                            if (count == 5) {
                                count = 0;
                            }
                            sp.putInt(getApplicationContext(), "is_updation_later", count);
                        }
                    }
                }
            }
        }

        // Saves the first-launch time in milliseconds. app_update_manager counts the days before a
        // review from this value.
        if (preference.getString(user_name.this, "review_time").equals("")) {

            Calendar calendar = Calendar.getInstance();
            long today_date_time = calendar.getTimeInMillis();
            preference.putString(user_name.this, "review_time", today_date_time + "");

        }

        // Starts the update and review check; its callbacks arrive later on the main thread.
        app_update_manager();

        // The referrer is queried until a successful OK response sets "referrerCheck" to 1 in
        // onInstallReferrerSetupFinished. After that, later launches skip the query.
        if (sp.getInt(this, "referrerCheck") == 0) {
            mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            mReferrerClient.startConnection(this);
        }
    }

    /**
     * Asks Play for update information. If an update is available and an immediate update is
     * allowed, it starts the full-screen update flow with request code 200, and onActivityResult
     * reports a failure with a toast. Otherwise, if no review was completed, it opens the in-app
     * review once at least 10 calendar days have passed since "review_time" and a network is
     * available.
     */
    public void app_update_manager() {

        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Start an immediate update when one is available, else ask for a review after 10 days
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // A SendIntentException means the flow could not start; the user only sees a
                    // toast, and the next launch checks again.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 200);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(this, "Please update our App", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            } else {
                // Both keys are checked first, so Long.parseLong below never sees an empty string.
                if (sp.getString(user_name.this, "review_complete").equals("") && !sp.getString(user_name.this, "review_time").equals("")) {

                    long strtdate = Long.parseLong(sp.getString(user_name.this, "review_time"));

                    Calendar calendar = Calendar.getInstance();
                    long today_date_time = calendar.getTimeInMillis();

                    // Both times are formatted to dd/MM/yyyy and parsed back, which drops the time
                    // of day, so the difference counts calendar days. A save at 23:00 on day 1 and
                    // a check at 01:00 on day 11 gives 10 days, although only about 9 days and 2
                    // hours have passed.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String strtDate = sdf.format(today_date_time);
                    String endDate = sdf.format(strtdate);

                    // A ParseException leaves days at 0, so no review is asked for on that launch.
                    long days = 0;
                    try {
                        // in milliseconds
                        long diff = sdf.parse(strtDate).getTime() - sdf.parse(endDate).getTime();
                        days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        System.out.println("new Version " + days);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (days >= 10) {
                        System.out.println("new Version 1 " + days);

                        if (Utililty.isNetworkAvailable(user_name.this)) {
                            inapp_review_dialog();
                        }

                    }
                }
            }
        });
    }

    /**
     * Requests a ReviewInfo and launches the review flow with it. When the flow completes, whether
     * or not a review was left, "review_complete" is set, and app_update_manager stops asking. A
     * failed request writes nothing, so a later launch tries again.
     */
    public void inapp_review_dialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished, whatever the user did
                    sp.putString(user_name.this, "review_complete", "review_completed");

                });
            }
        });
    }

    MediaPlayer mclick1, mwrong, mclick2;
    EditText new_user_edt;
    ImageView setting_dissmiss;
    ToggleButton coin_switch, word_switch;
    AudioManager audioManager;
    SeekBar media_volume_seek;
    RelativeLayout settting_main_lay;
    CircleProgressBar progressWithArrow;
    TextView user_add_heading;

    /**
     * Replaces the notification menu item with a custom bell view that carries a count badge.
     * n_count and i_count are found in that view before updateCount runs, since updateCount uses
     * both.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public boolean onCreateOptionsMenu(final Menu menu) {
        /* Changes for Actionbar NOtification count */
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.noti);
        MenuItemCompat.setActionView(item, R.layout.notification_count);
        View view = MenuItemCompat.getActionView(item);

        n_count = (TextView) view.findViewById(R.id.hotlist_hot);
        i_count = (ImageView) view.findViewById(R.id.hotlist_bell);
        updateCount();
        /* Changes for Actionbar NOtification count */

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle gets the event first, so the home button opens and closes the drawer. The
     * bell item plays the click sound if enabled, closes this screen and opens
     * NotificationMessage.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        switch (id) {
            case R.id.noti:

                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }

                Intent i = new Intent(user_name.this, NotificationMessage.class);
                user_name.this.finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    ImageView i_count;

    /**
     * Counts noti_cal rows with isclose '0' and shows the count on the badge. Above 9 it shows
     * "9+", so 12 open rows show "9+" and 0 rows hide the badge. It also gives the bell view its
     * own click handler, because a custom action view does not pass taps on to
     * onOptionsItemSelected.
     */
    public void updateCount() {
        Cursor cc = db1.rawQuery("select * from noti_cal where isclose='0'", null);
        cc.moveToFirst();
        int cnt = cc.getCount();
        cc.close();

        n_count.setVisibility(View.GONE);
        if (cnt > 0) {
            n_count.setVisibility(View.VISIBLE);
            if (cnt > 9) {
                n_count.setText("9+");
            } else {
                n_count.setText("" + cnt);
            }
            n_count.setTextColor(Color.WHITE);
        }

        i_count.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {

                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }

                }

                Intent i = new Intent(user_name.this, NotificationMessage.class);
                user_name.this.finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });
    }

    /**
     * Asks for storage write access with request code 151 on API 23 and later. The first call
     * shows an explanation dialog and sets "permission_grand", so later calls ask directly.
     * onRequestPermissionsResult continues with set_photo once access is granted.
     */
    public void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (sp.getString(this, "permission_grand").equals("")) {
                sp.putString(this, "permission_grand", "yes");
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage("To give better service you need to grant access to this permissions");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (ContextCompat.checkSelfPermission(user_name.this, Manifest.permission.
                                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(user_name.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);

                        }
                    }
                });

                alertDialog.show();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);
                }
            }
        }
    }

    /**
     * Chooses the starting state. With profiles, user_list_function fills the list. With none, a
     * player who never agreed sees the privacy dialog, whose agree button opens user_add_dialog;
     * one who already agreed sees user_add_dialog at once.
     */
    public void user_maintain_table() {
        userCursor = db1.rawQuery("select * from usertable", null);

        if (userCursor.getCount() != 0) {
            userCursor.moveToFirst();
            user_list_function();
        } else {

            if (sp.getString(this, "first_time_privacy").equals("")) {
                first_time_privacy();
            } else {
                user_add_dialog.show();
            }
        }
    }

    String newName, usid, usname, usname1, sex1;

    final int PIC_CROP = 3;

    /**
     * Checks the typed name and creates a profile. The trimmed name needs at least 3 characters,
     * only ASCII letters and no existing name that differs only in case. A valid name gets a
     * usertable row and its own progress table, named after the name plus the new row count ("Anu"
     * with 2 existing profiles gives "Anu3"), with one row per maintable word. The profile is then
     * stored in SharedPreference and learn_play opens.
     */
    public void new_user_adding() {
        newName = new_user_edt.getText().toString().trim();
        final int len = newName.length();
        if (len >= 3) {
            // Once a name passes the length check, the dialog can no longer be cancelled, so it
            // cannot be closed halfway through table creation.
            user_add_dialog.setCancelable(false);
            if (Pattern.matches("[a-zA-Z]+", newName)) {
                // COLLATE NOCASE makes "anu" clash with "Anu". The name goes straight into the SQL
                // text, and the letters-only check above limits it to letters.
                Cursor c = db1.rawQuery("select * from usertable where name='" + newName + "' COLLATE NOCASE ", null);
                c.moveToFirst();
                if (c.getCount() == 0) {

                    // The keyboard is hidden so the progress ring below is visible.
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(new_user_edt.getWindowToken(), 0);

                    final ProgressDialog mProgress11 = new ProgressDialog(user_add_dialog.getContext());
                    mProgress11.setCancelable(false);
                    mProgress11.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgress11.setMessage("Creating User...");
                    new AsyncTask<Void, Void, Void>() {

                        Cursor userAdd, c1;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Input is disabled and the OK button is replaced by the progress
                            // ring, so the same name cannot be submitted twice while its tables
                            // are built.
                            new_user_edt.setEnabled(false);
                            user_add_ok.setVisibility(View.GONE);
                            progressWithArrow.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            userAdd = db1.rawQuery("select * from usertable", null);
                            ContentValues cv = new ContentValues();
                            cv.put("name", newName);
                            // user_tap is computed from the count before the insert: with n
                            // existing rows, the new profile's table is the name plus n + 1.
                            cv.put("user_tap", newName + (userAdd.getCount() + 1));
                            cv.put("score", "100");
                            db1.insert("usertable", null, cv);
                            // The table name built here is the same string stored as user_tap
                            // above; the list's click and delete handlers find the table through
                            // that value.
                            db1.execSQL("CREATE TABLE IF NOT EXISTS " + newName + (userAdd.getCount() + 1)
                                    + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT, e_isshow VARCHAR,c_isshow VARCHAR,a_isshow VARCHAR);");
                            c1 = db1.rawQuery("select * from maintable", null);
                            // latest is the number of words per percent. With 250 words latest is
                            // 2, and progress is i1 / 2, which reaches 99 at word 199; from word
                            // 200 on it is 100 or more and is skipped by the check below. Below
                            // 100 words latest is 0, and i1 * 100 / count is used instead, so 40
                            // words give 0, 2, 5 and so on.
                            int latest = (c1.getCount() / 100);
                            for (int i1 = 0; i1 < c1.getCount(); i1++) {
                                c1.moveToPosition(i1);
                                ContentValues cv1 = new ContentValues();

                                cv1.put("id", (i1 + 1));
                                // "111111" is the starting value of all three columns for every
                                // word; the list's click handler uses the same value when it adds
                                // rows for new words.
                                cv1.put("e_isshow", "111111");
                                cv1.put("c_isshow", "111111");
                                cv1.put("a_isshow", "111111");

                                db1.insert(newName + (userAdd.getCount() + 1), null, cv1);
                                int progress = latest > 0 ? i1 / latest : i1 * 100 / c1.getCount();
                                if (progress < 100) {
                                    progressWithArrow.setProgress(progress);
                                }

                            }
                            // The ring is set to 100 after the loop, because the loop itself never
                            // passes a value of 100 or more.
                            progressWithArrow.setProgress(100);

                            user_add_dialog.dismiss();
                            // After the insert, usertable has n + 1 rows, so the name plus this
                            // count names the table just filled.
                            Cursor userAddcursor = db1.rawQuery("select * from usertable", null);
                            Cursor all_word_Cursor = db1.rawQuery("select * from " + newName + (userAddcursor.getCount()), null);

                            // If maintable and the new table have the same number of rows, the
                            // profile is complete. Otherwise the missing rows are appended with
                            // ids continuing after the table's current count, and then learn_play
                            // opens.
                            if (c1.getCount() == all_word_Cursor.getCount()) {
                                Intent in = new Intent(user_name.this, learn_play.class);
                                // Same keys the list's click handler writes: "usname" the progress
                                // table, "usname1" the display name and "usid" the profile's row
                                // count as text.
                                sp.putString(getApplicationContext(), "usname", newName + (userAddcursor.getCount()));
                                sp.putString(getApplicationContext(), "usname1", newName);
                                sp.putString(getApplicationContext(), "usid", (userAddcursor.getCount()) + "");
                                user_name.this.finish();
                                startActivity(in);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            } else {
                                for (int x = 0; x < (c1.getCount() - all_word_Cursor.getCount()); x++) {
                                    c1.moveToPosition(x);
                                    ContentValues cv1 = new ContentValues();
                                    cv1.put("id", (x + (all_word_Cursor.getCount() + 1)));
                                    cv1.put("e_isshow", "111111");
                                    cv1.put("c_isshow", "111111");
                                    cv1.put("a_isshow", "111111");

                                    db1.insert(newName + (userAdd.getCount() + 1), null, cv1);
                                }
                                Intent in = new Intent(user_name.this, learn_play.class);
                                sp.putString(getApplicationContext(), "usname", newName + (userAddcursor.getCount()));
                                sp.putString(getApplicationContext(), "usname1", newName);
                                sp.putString(getApplicationContext(), "usid", (userAddcursor.getCount()) + "");
                                user_name.this.finish();
                                startActivity(in);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            mProgress11.dismiss();
                        }

                    }.execute();

                } else {
                    Toast.makeText(getBaseContext(), "Username already exists. Please give another name.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A name with any non-letter character, such as a space or a digit, clears the
                // field and shows a toast.
                new_user_edt.setText("");
                Toast.makeText(this, "Please enter the alphabets values & without space.", Toast.LENGTH_SHORT).show();
            }

        } else {
            // A name of 1 or 2 characters gets a toast. Whitespace-only input trims to length 0
            // and ends here silently.
            if (newName.length() != 0) {
                Toast.makeText(getBaseContext(), "Please Enter Your Name minimum 3 characters", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads every usertable row into the parallel arrays and a new adapter, then sets a tap to
     * select a profile and a long press to delete one. A deletion calls it again, so the list
     * shows the remaining rows.
     */
    public void user_list_function() {
        userListCursor = db1.rawQuery("select * from usertable", null);
        username = new String[userListCursor.getCount()];
        userid = new String[userListCursor.getCount()];
        score = new String[userListCursor.getCount()];
        sex = new String[userListCursor.getCount()];
        user_tap = new String[userListCursor.getCount()];
        userphoto = new String[userListCursor.getCount()];
        for (int i = 0; i < userListCursor.getCount(); i++) {
            userListCursor.moveToPosition(i);
            // Column positions follow the CREATE TABLE order: 0 id, 1 name, 2 user_tap, 3 score.
            userid[i] = userListCursor.getString(0);
            username[i] = userListCursor.getString(1);
            user_tap[i] = userListCursor.getString(2);
            score[i] = userListCursor.getString(3);

        }
        select_user = (ListView) findViewById(R.id.select_user);
        username_adapter username_adapter1 = new username_adapter(this, userid, username, user_tap, score);
        select_user.setAdapter(username_adapter1);
        // A long press selects the profile, plays the wrong-answer sound if sounds are on, and
        // asks whether to delete it. Returning true stops a normal tap from following.
        select_user.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The pressed profile is stored as "usname1" first, so the sound check below reads
                // that profile's setting.
                sp.putString(getApplicationContext(), "usname1", username[position]);
                my_user_name = sp.getString(getApplicationContext(), "usname1");

                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    // play the sound
                    if (!mwrong.isPlaying()) {
                        mwrong.start();
                    } else {
                        mwrong.start();
                    }

                }

                // pickedName is the display name, because the adapter's item list is the username
                // array; pickedTable is that profile's progress table.
                final String pickedName = (String) select_user.getItemAtPosition(position);
                final String pickedTable = user_tap[position];

                final Dialog say_like_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                say_like_dialog.setContentView(R.layout.say_like_dialog);
                say_like_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
                ImageView img = (ImageView) say_like_dialog.findViewById(R.id.img_view);
                Button dia_yes = (Button) say_like_dialog.findViewById(R.id.maindiayes);
                Button dia_no = (Button) say_like_dialog.findViewById(R.id.maindiano);
                TextView msg = (TextView) say_like_dialog.findViewById(R.id.note1title);
                TextView heading = (TextView) say_like_dialog.findViewById(R.id.heading);
                heading.setTypeface(myfont1);
                msg.setTypeface(myfont2);
                dia_yes.setTypeface(myfont2);
                dia_no.setTypeface(myfont2);

                heading.setText(pickedName);
                msg.setText("Do you want to delete this profile?");
                // A saved photo is a Base64 PNG stored under the display name; without one, the
                // default image is shown.
                if (!sp.getString(getApplicationContext(), username[position] + "").equals("")) {
                    byte[] b = Base64.decode(sp.getString(getApplicationContext(), username[position] + ""), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                    img.setImageBitmap(bitmap);
                } else {
                    img.setBackgroundResource(R.drawable.male);
                }

                dia_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                            if (!mclick1.isPlaying()) {
                                mclick1.start();
                            } else {
                                mclick2.start();
                            }
                        }

                        say_like_dialog.dismiss();
                    }
                });

                dia_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                            if (!mclick1.isPlaying()) {
                                mclick1.start();
                            } else {
                                mclick2.start();
                            }
                        }

                        Cursor usertablecursor = db1.rawQuery("select * from usertable", null);

                        // The last profile cannot be deleted: with only one row, the dialog closes
                        // and a toast appears.
                        if (usertablecursor.getCount() > 1) {
                            // rawQuery only runs a statement when its cursor is first stepped, so
                            // moveToFirst is what actually performs this DELETE and the DROP
                            // below.
                            Cursor dc = db1.rawQuery("DELETE FROM usertable where user_tap='" + pickedTable + "'", null);
                            dc.moveToFirst();
                            Cursor mc = db1.rawQuery("DROP table " + pickedTable, null);
                            mc.moveToFirst();
                            // After the deletion, the first remaining row becomes the current
                            // profile, with its table in "usname" and its display name in
                            // "usname1".
                            Cursor s = db1.rawQuery("select * from usertable", null);
                            s.moveToFirst();
                            sp.putString(getApplicationContext(), "usname", s.getString(s.getColumnIndex("user_tap")));
                            sp.putString(getApplicationContext(), "usname1", s.getString(s.getColumnIndex("name")));
                            // Removes the saved photo stored under the deleted profile's display
                            // name.
                            sp.removeString(getApplicationContext(), pickedName);
                            user_list_function();
                            say_like_dialog.dismiss();
                        } else {
                            say_like_dialog.dismiss();
                            Toast.makeText(user_name.this, "Sorry not remove this user : ", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                say_like_dialog.show();
                return true;
            }
        });
        // A tap selects the profile, makes sure its table has one row per maintable word, and then
        // opens learn_play. "usname" and "usid" are set to the table name and "usname1" to the
        // display name.
        select_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sp.putString(getApplicationContext(), "usname1", username[position]);
                my_user_name = sp.getString(getApplicationContext(), "usname1");

                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    // play the sound
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }

                }

                String pickedName = (String) select_user.getItemAtPosition(position);
                String pickedTable = user_tap[position];
                System.out.println(pickedName + pickedTable);
                final Cursor c1 = db1.rawQuery("select * from maintable", null);
                final Cursor c2 = db1.rawQuery("select * from " + pickedTable, null);
                // With equal counts learn_play opens at once. The cursors are closed here, because
                // the other branch keeps them open for its background task.
                if (c1.getCount() == c2.getCount()) {
                    c1.close();
                    c2.close();

                    Intent i = new Intent(user_name.this, learn_play.class);
                    sp.putString(getApplicationContext(), "usname", pickedTable);
                    sp.putString(getApplicationContext(), "usname1", pickedName);
                    sp.putString(getApplicationContext(), "usid", pickedTable);
                    String us = sp.getString(getApplicationContext(), "usname");
                    String us1 = sp.getString(getApplicationContext(), "usname1");
                    System.out.println("---: " + us + "-----" + us1);
                    user_name.this.finish();
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    final ProgressDialog dialog = new ProgressDialog(user_name.this);
                    dialog.setCancelable(false);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage("Loading please wait...");
                    // Adds the rows for words added to maintable since the profile was built; for
                    // example, 120 words against 100 rows inserts ids 101 to 120. learn_play opens
                    // from onPostExecute once the inserts are done.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            for (int x = 0; x < (c1.getCount() - c2.getCount()); x++) {
                                c1.moveToPosition(x);

                                // The ids continue after the table's current count: x = 0 inserts
                                // c2.getCount() + 1.
                                db1.execSQL(("INSERT INTO " + pickedTable
                                        + " VALUES('" + ((c2.getCount() + 1) + x) + "','111111','111111','111111');"));
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            dialog.dismiss();
                            c1.close();
                            c2.close();

                            Intent i = new Intent(user_name.this, learn_play.class);
                            sp.putString(getApplicationContext(), "usname", pickedTable);
                            sp.putString(getApplicationContext(), "usname1", pickedName);
                            sp.putString(getApplicationContext(), "usid", pickedTable);
                            user_name.this.finish();
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                    }.execute();
                }
            }
        });
    }

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ArrayList<NavDrawerItem> navDrawerItems;

    /**
     * Handles a drawer tap by position, closing the drawer first. The positions follow the order
     * of navDrawerItems in onCreate: 0 about popup, 1 notification screen, 2 share chooser, 3
     * settings dialog, 4 feedback dialog, 5 store page, 6 privacy page.
     */
    @SuppressLint("NewApi")
    private void displayView(int position) {

        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
        switch (position) {
            case 0:

                aboutUsPopup();

                break;

            case 1:

                // Opening the notification screen finishes this activity, so returning from it
                // needs a new launch of this screen.
                Intent i = new Intent(user_name.this, NotificationMessage.class);
                user_name.this.finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case 2:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = "We show you the simplest ways to have fun as well as to brighten your knowledge through Learn English Game. Think differently & click here to learn new words with this word game ... Click the link to download : \n https://acme.example/lw-share";
                // Html.fromHtml turns the text into plain text before it is shared.
                shareBody = Html.fromHtml(shareBody).toString();
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Learn Words");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));

                break;

            case 3:

                // The bar is set to the current stream volume before the dialog opens, since the
                // hardware keys may have changed it since onCreate.
                int currentVol1 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                media_volume_seek.setProgress(currentVol1);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol1, 0);
                setting_dialog.show();

                break;

            case 4:

                // A new feedback dialog is built on each tap. Unlike diano, closing this one does
                // not exit the app.
                diafeedback = new Dialog(user_name.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                diafeedback.setContentView(R.layout.diafeedback);
                diafeedback.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
                diafeedback.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                final TextView privacy_txt = (TextView) diafeedback.findViewById(R.id.privacy_txt);
                privacy_txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(privacy_txt.getWindowToken(), 0);

                        if (Utililty.isNetworkAvailable(user_name.this)) {

                            showPrivacy(user_name.this);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                Button submit = (Button) diafeedback.findViewById(R.id.submit);
                final EditText editfeedback = (EditText) diafeedback.findViewById(R.id.editfeedback);
                final EditText EmaileditText = (EditText) diafeedback.findViewById(R.id.EmaileditText);
                submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Empty or whitespace-only text is refused. Otherwise send_feedback runs
                        // on a worker thread, any exception there is dropped, and the success
                        // toast appears at once without waiting for the server's reply.
                        if (editfeedback.getText().toString().trim().length() == 0) {
                            Utililty.toast_center(user_name.this, "Please type your feedback or suggestion, Thank you");
                        } else if (Utililty.isNetworkAvailable(user_name.this)) {
                            // The handler's runnable is empty, so the message only marks that the
                            // worker has finished.
                            final Handler handler = new Handler(Looper.myLooper()) {
                                public void handleMessage(Message msg) {
                                    Runnable updateRunnable = new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    };
                                    runOnUiThread(updateRunnable);
                                }
                            };

                            final Thread background = new Thread() {
                                public void run() {
                                    try {
                                        String emailstr1 = EmaileditText.getText().toString().trim();
                                        send_feedback(editfeedback.getText().toString(), emailstr1);
                                    } catch (Exception e) {
                                    }
                                    handler.sendEmptyMessage(0);
                                }
                            };
                            background.start();

                            InputMethodManager imm1 = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm1.hideSoftInputFromWindow(privacy_txt.getWindowToken(), 0);

                            Utililty.toast_normal(user_name.this, "Feedback send successfully ..");
                            diafeedback.dismiss();

                        } else {
                            Utililty.toast_normal(user_name.this, "Please check your internet..");
                        }

                    }
                });
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Forces the keyboard open for the feedback field as the dialog appears.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                diafeedback.show();

                break;

            case 5:
                // Any exception while opening the store is caught, and only an empty line is
                // printed.
                try {
                    if (Utililty.isNetworkAvailable(this)) {

                        String appname = getPackageName();
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname));
                        startActivity(i1);
                        diarateus.dismiss();

                    } else {
                        toast("Please check your internet");
                    }
                } catch (Exception e) {
                    System.out.println();
                }
                break;

            case 6:

                // Uses the private no-argument showPrivacy, which shows the same page in this
                // activity's context.
                if (Utililty.isNetworkAvailable(this)) {
                    showPrivacy();

                } else {
                    toast("Please check your internet");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        /**
         * Passes the tapped drawer position to displayView.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }

    /**
     * Keeps mTitle in step with titles set through setTitle and shows the title on the platform
     * action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the saved state has been restored, so the drawer indicator matches
        // whether the drawer is open or closed.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Creates the single folder APP_PATH_SD_CARD under the external storage root if it is missing.
     * mkdir's false result is ignored, and DownloadFileAsync calls mkdirs again before writing.
     */
    public void createFolder() {
        File file = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Result of ServerUtilities.wordPack, written by first()'s worker thread and read by its
     * handler. "10" opens the update dialog, and it is reset to "" afterwards.
     */
    String isvalid;

    /**
     * First-run dialog that cannot be cancelled. The privacy area opens the policy page when a
     * network is available. Agreeing stores "first_time_privacy", so the dialog never returns, and
     * then opens user_add_dialog.
     */
    public void first_time_privacy() {
        final Dialog first_time_privacy_dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        first_time_privacy_dia.setContentView(R.layout.dia_first_termsandpolicy);
        first_time_privacy_dia.setCancelable(false);
        first_time_privacy_dia.show();
        RelativeLayout privacy_lay = (RelativeLayout) first_time_privacy_dia.findViewById(R.id.privacy_lay);
        RelativeLayout agree_lay = (RelativeLayout) first_time_privacy_dia.findViewById(R.id.agree_lay);

        privacy_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utililty.isNetworkAvailable(user_name.this)) {

                    showPrivacy(user_name.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                }

            }
        });

        agree_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sp.putString(user_name.this, "first_time_privacy", "first_time_privacy");
                first_time_privacy_dia.dismiss();
                user_add_dialog.show();

            }
        });

    }

    /**
     * Converts the screen's pixel size to dp by dividing by the density scale and keeps the
     * smaller side. A 1080 x 2340 screen at density 2.75 gives about 392.7 x 850.9, so 392.7 is
     * stored. All values are saved as strings, and "density" receives densityDpi rather than the
     * scale factor.
     */
    public void smallestWidth() {

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final int dpWidth = displayMetrics.widthPixels;
        final int dpHeight = displayMetrics.heightPixels;
        final float desteny = displayMetrics.density;
        final float smallestWidth = Math.min(dpWidth / desteny, dpHeight / desteny);
        System.out.println("Width Pixels : " + dpWidth);
        System.out.println("Height Pixels : " + dpHeight);
        System.out.println("Dots per inch : " + displayMetrics.densityDpi);
        System.out.println("Scale Factor : " + desteny);
        System.out.println("Smallest Width : " + smallestWidth);

        sp.putString(getApplicationContext(), "smallestWidth", smallestWidth + "");
        sp.putString(getApplicationContext(), "widthPixels", dpWidth + "");
        sp.putString(getApplicationContext(), "heightPixels", dpHeight + "");
        sp.putString(getApplicationContext(), "density", displayMetrics.densityDpi + "");
    }

    int vercodenew;

    /**
     * Offers an app update. Yes clears "isvupdate" in "validate", so onCreate stops offering it,
     * and opens a fixed store listing. No leaves the flag set, so the offer returns on the next
     * launch while the version is still behind.
     */
    public void showvupdation() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Learn Words Update Available");
        builder.setIcon(R.drawable.learn_word_logo);
        builder.setMessage("Update Now");

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });

        final SharedPreferences getupda = getSharedPreferences(
                "validate", MODE_PRIVATE);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Editor editter = getupda.edit();
                editter.putInt("isvupdate", 0);
                editter.commit();
                Intent in = new Intent();
                in.setAction(Intent.ACTION_VIEW);
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.acme.bestenglishgrammar"));
                startActivity(in);

            }

        });
        builder.show();

    }

    /**
     * Note dialog whose buttons depend on type. "is_shown" hides OK and Cancel. "is_updation"
     * shows the Later button and labels OK as "Now". Now and Cancel set "is_updation" to "0",
     * which ends the reminder in onCreate; Later sets it to "1", which keeps it.
     */
    public void notifications(String title, String msg, final String type) {
        final Dialog dialog = new Dialog(
                user_name.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.note1);
        // Taps outside do not close the dialog, but the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        TextView noteTitle = (TextView) dialog.findViewById(R.id.note1title);
        TextView noteMsg = (TextView) dialog.findViewById(R.id.note1msg);
        noteTitle.setText(title);
        noteMsg.setText("\n\n" + msg + "\n\n");
        Button dialogButton = (Button) dialog.findViewById(R.id.note1ok);
        dialogButton.setText("Ok");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type.equals("is_shown")) {
                } else if (type.equals("is_updation")) {
                    sp.putString(getApplicationContext(), "is_updation", "0");
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acme.bestenglishgrammar"));
                    startActivity(in);
                }
            }
        });
        Button contact_us = (Button) dialog.findViewById(R.id.note1cancle);
        contact_us.setText("Cancel");
        contact_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type.equals("is_updation")) {
                    sp.putString(getApplicationContext(), "is_updation", "0");
                }
                dialog.dismiss();
            }
        });
        Button eulaLater = (Button) dialog.findViewById(R.id.eulaLater);
        eulaLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp.putString(getApplicationContext(), "is_updation", "1");
                dialog.dismiss();
            }
        });
        if (type.equals("is_updation")) {
            eulaLater.setVisibility(View.VISIBLE);
            dialogButton.setText("Now");
        }

        if (type.equals("is_shown")) {
            contact_us.setVisibility(View.GONE);
            dialogButton.setVisibility(View.GONE);
        }
        // LinkMovementMethod makes links inside the message clickable.
        noteMsg.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Shows a saved notification body as HTML in a full-screen web dialog. The page is msg wrapped
     * with the bodyFont style header, which stays "" unless bodyFont() has been called first.
     */
    public void notificationsTamil(String title, String msg, String type) {
        final Dialog dialog = new Dialog(user_name.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.commonweb);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup;

        TextView title1 = (TextView) dialog.findViewById(R.id.comwebtitle);
        title1.setVisibility(View.VISIBLE);
        WebView webview = (WebView) dialog.findViewById(R.id.common_web);
        title1.setText(title);

        String code = "<!DOCTYPE html> <html> <head> " + bodyFont
                + "</head> <body>" + msg + "<br><br><br>" + "</body>";
        System.out.println("" + code);
        // An empty base URL is given, so relative references in the header have no base to resolve
        // against.
        webview.loadDataWithBaseURL("", code, "text/html", "utf-8", null);
        webviewLoading(webview);

        // This replaces the client that webviewLoading just installed. From here on, links tapped
        // in the page open in another app through ACTION_VIEW instead of loading in the WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_VIEW);
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                in.setData(Uri.parse(url));
                startActivity(in);
                return true;
            }
        });
        dialog.show();
    }

    String bodyFont = "";

    /**
     * Installs a client that loads links in the same WebView and shows a loading dialog that
     * cannot be cancelled from page start until page finish. mProgress is a shared field, so each
     * start replaces the reference to the previous dialog.
     */
    public void webviewLoading(WebView webview) {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgress = ProgressDialog.show(user_name.this, null,
                        "Loading Please Wait");
                mProgress.setCancelable(false);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                mProgress.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
    }

    /**
     * Full-screen dialog with the notification title. Its button opens the saved message text as a
     * URI through ACTION_VIEW, so a "3" notification's message holds a link. Without a network it
     * only shows a toast.
     */
    public void notificationsOnLink(String title, String message) {
        final Dialog dl =
                new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dl.setContentView(R.layout.notificationurl);
        dl.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dl.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup;
        TextView txtnothead = (TextView) dl.findViewById(R.id.txtnothead);
        Button btnClkHere = (Button) dl.findViewById(R.id.btnClkHere);
        txtnothead.setText(title);
        btnClkHere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utililty.isNetworkAvailable(user_name.this)) {
                    dl.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
                } else {
                    toast("Hey buddy, connect to the network");
                }
            }
        });
        dl.show();

    }

    /**
     * Short toast placed at the center of the screen, used where the code wants the message
     * centered.
     */
    public void toast(String str) {
        Toast mytoast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        mytoast.setGravity(Gravity.CENTER, 0, 0);
        mytoast.show();
    }

    /**
     * Fills the bodyFont field with the style header that notificationsTamil puts in front of the
     * message.
     */
    public void bodyFont() {
        bodyFont = "<style> body { font-size:15px; } table { font-size:15px; <font face='Bamini' > }</style><style> @font-face { font-family:'Bamini'; src: url('file:///android_asset/baamini.ttf') } </style><link rel='stylesheet' type='text/css' href='screen.css' media='screen' title='screen' /><link href=editedcss.css type=text/css rel=stylesheet media=screen /><link rel='stylesheet' href='animate.css'> <link rel='stylesheet' type='text/css' href='starmovingstyle.css' />";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local receiver is registered only while the screen is in the foreground, paired with
        // the unregister call in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Full-screen popup anchored to the window that holds anotheruser. Its buttons share the app,
     * open fixed social pages, write a feedback email and open the developer's store listing.
     * Setting a background drawable lets outside touches and the back key close the popup on older
     * platform versions.
     */
    public void aboutUsPopup() {
        View aboutView = getLayoutInflater().inflate(R.layout.about, null);
        final PopupWindow popuplayout_pur = new PopupWindow(aboutView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popuplayout_pur.setBackgroundDrawable(new BitmapDrawable());
        popuplayout_pur.setOutsideTouchable(true);
        popuplayout_pur.setAnimationStyle(R.style.AnimationPopup);
        popuplayout_pur.showAtLocation(anotheruser, Gravity.CENTER, 0, 0);
        ImageView go_back = (ImageView) aboutView.findViewById(R.id.go_back);
        Button share1 = (Button) aboutView.findViewById(R.id.share1);
        Button face = (Button) aboutView.findViewById(R.id.face);
        Button twit = (Button) aboutView.findViewById(R.id.twit);
        Button google = (Button) aboutView.findViewById(R.id.google);
        TextView mainheader = (TextView) aboutView.findViewById(R.id.mainheader);
        TextView version_name1 = (TextView) aboutView.findViewById(R.id.version_name1);
        TextView textView1 = (TextView) aboutView.findViewById(R.id.textView1);
        TextView textView2 = (TextView) aboutView.findViewById(R.id.textView2);
        TextView textView3 = (TextView) aboutView.findViewById(R.id.textView3);
        TextView textView4 = (TextView) aboutView.findViewById(R.id.textView4);
        TextView feedback = (TextView) aboutView.findViewById(R.id.feedback);
        TextView otherapp = (TextView) aboutView.findViewById(R.id.otherapp);
        mainheader.setTypeface(myfont1);
        share1.setTypeface(myfont2);
        version_name1.setTypeface(myfont2);
        textView1.setTypeface(myfont2);
        textView2.setTypeface(myfont2);
        textView3.setTypeface(myfont2);
        textView4.setTypeface(myfont2);
        feedback.setTypeface(myfont2);
        otherapp.setTypeface(myfont2);
        // Device model, API level and version go into the feedback email body after a block of
        // blank lines, which leave room for the user's text above them.
        final String deviceName = Build.MODEL;
        final int apiLevel = Build.VERSION.SDK_INT;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        final int vercode = packageInfo.versionCode;
        final String vername = packageInfo.versionName;
        version_name1.setText("Version " + vername);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                popuplayout_pur.dismiss();
            }
        });
        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hi! We show you the simplest ways to have fun as well as to brighten your knowledge through Learn English Game. Think differently & click here to learn new words with this word game\u2026 Click the link to download:\n https://acme.example/lw-about");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("http://www.facebook.com/AcmeEdu"));
                startActivity(in);
            }
        });
        twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("http://www.twitter.com/AcmeEdu"));
                startActivity(in);
            }
        });
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://plus.google.com/u/0/b/000000000000000000000/000000000000000000000/posts"));
                startActivity(in);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                // A mailto Uri with ACTION_SENDTO limits the chooser to email apps; the address
                // and subject come from the static fields.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "" + email_feedback, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "\n\n\n\n\n\n\n\n\n\n\n\nDevice Name: " + deviceName + "\nVersion Code: " + vercode
                                + "\nVersion Name: " + vername + "\nAPI Level: " + String.valueOf(apiLevel));
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });
        otherapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    if (!mclick1.isPlaying()) {
                        mclick1.start();
                    } else {
                        mclick2.start();
                    }
                }
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Acme"));
                startActivity(in);
            }
        });
    }

    BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * On DISPLAY_MESSAGE_ACTION it reads the message extra and briefly takes and releases a wake
     * lock through WakeLocker.
     */
    private final BroadcastReceiver mHandleMessageReceiverdic = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString(
                    AlarmClock.EXTRA_MESSAGE);
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };
    /**
     * source, medium and comp hold the first three referrer values parsed in
     * onInstallReferrerSetupFinished, which send posts. exit counts back presses. say_like_fun
     * records how the rating prompt closed: 0 without a button, 1 after Yes or No, 2 after
     * diayes's feedback button.
     */
    String source = "", medium = "", comp = "";
    int exit = 0;
    int say_like_fun = 0;

    /**
     * Back closes the drawer if it is open. Otherwise the first press only sets exit, and the
     * second press goes to rate_fuc_call, which either asks for a rating or exits. Back is always
     * consumed, so the platform never finishes the activity on its own here.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {

                    if (exit != 0) {
                        rate_fuc_call();
                    } else {
                        exit = (exit + 1);
                        // The "press again" toast appears only if "my_first" was already set, so
                        // the very first back press ever gives no hint.
                        if (sp.getString(getApplicationContext(), "my_first").equals("my_first"))
                            toast("Press one more time to exit");
                        sp.putString(getApplicationContext(), "my_first", "my_first");
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the exit dialog and, 1.5 seconds later, finishes every activity in the task. It also
     * writes "in": 1 while "first" is empty (the update dialog's No was never pressed) and 0
     * otherwise; dbupdate then calls first() directly on the next launch when "in" is 1.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("NewApi")
    public void exit_dia() {
        final Dialog exit_diag = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        exit_diag.setContentView(R.layout.exit_lay);
        exit_diag.setCancelable(false);
        exit_diag.show();
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {

            public void run() {
                user_name.this.finishAffinity();
                if (sp.getString(getApplicationContext(), "first").equals("")) {
                    sp.putInt(getApplicationContext(), "in", 1);
                } else {
                    sp.putInt(getApplicationContext(), "in", 0);
                }
            }
        }, 1500);
    }

    Dialog pickPhotoDialog;
    Uri picUri;
    byte[] userImageBytes = null;
    String temp = "", img_str = "", user_name_pos = "";

    /**
     * Decides, on the second back press, whether to ask for a rating. Never asked before: ask and
     * set "my_call_date" 30 days ahead. State "30days" and due: ask and set it 90 days ahead.
     * State "90days" and due: ask again and move it another 90 days. Not due: exit_dia. When it
     * asks, the exit is left to say_like_fun's dialogs.
     */
    public void rate_fuc_call() {

        Calendar c = Calendar.getInstance();
        String nw_date, nw_date1;
        if (sp.getString(getApplicationContext(), "rate_call").equals("")) {
            say_like_fun();
            sp.putString(getApplicationContext(), "rate_call", "30days");
            // Calendar.add rolls the month and year over, so 30 days from the 20th of one month
            // lands in the next.
            c.add(Calendar.DAY_OF_MONTH, 30);
            nw_date = String.valueOf(c.get(Calendar.YEAR));
            nw_date1 = "" + (c.get(Calendar.MONTH) + 1);
            String s3 = "" + c.get(Calendar.DATE);
            // The due date is padded to the same yyyy-MM-dd form as current_date, so the string
            // comparison below follows date order: month "09" sorts before "10", while an unpadded
            // "9" would sort after it.
            if (nw_date1.length() == 1) {
                nw_date1 = 0 + nw_date1;
            }
            if (s3.length() == 1) {
                s3 = 0 + s3;
            }
            nw_date = nw_date + "-" + nw_date1 + "-" + s3;
            sp.putString(getApplicationContext(), "my_call_date", nw_date);
            System.out.println("date_1 : " + current_date);
            System.out.println("date_2 : " + nw_date);
        } else if (sp.getString(getApplicationContext(), "rate_call").equals("30days")) {
            // compareTo <= 0 means the saved due date is today or earlier.
            if (sp.getString(getApplicationContext(), "my_call_date").compareTo(current_date) <= 0) {
                say_like_fun();
                sp.putString(getApplicationContext(), "rate_call", "90days");
                c.add(Calendar.DAY_OF_MONTH, 90);
                nw_date = String.valueOf(c.get(Calendar.YEAR));
                nw_date1 = "" + (c.get(Calendar.MONTH) + 1);
                String s3 = "" + c.get(Calendar.DATE);
                if (nw_date1.length() == 1) {
                    nw_date1 = 0 + nw_date1;
                }
                if (s3.length() == 1) {
                    s3 = 0 + s3;
                }
                nw_date = nw_date + "-" + nw_date1 + "-" + s3;
                sp.putString(getApplicationContext(), "my_call_date", nw_date);
                System.out.println("date_1 : " + current_date);
                System.out.println("date_2 : " + nw_date);
            } else {
                exit_dia();
            }
        } else if (sp.getString(getApplicationContext(), "rate_call").equals("90days")) {
            if (sp.getString(getApplicationContext(), "my_call_date").compareTo(current_date) <= 0) {
                say_like_fun();
                sp.putString(getApplicationContext(), "rate_call", "90days");
                c.add(Calendar.DAY_OF_MONTH, 90);
                nw_date = String.valueOf(c.get(Calendar.YEAR));
                nw_date1 = "" + (c.get(Calendar.MONTH) + 1);
                String s3 = "" + c.get(Calendar.DATE);
                if (nw_date1.length() == 1) {
                    nw_date1 = 0 + nw_date1;
                }
                if (s3.length() == 1) {
                    s3 = 0 + s3;
                }
                nw_date = nw_date + "-" + nw_date1 + "-" + s3;
                sp.putString(getApplicationContext(), "my_call_date", nw_date);
                System.out.println("date_1 : " + current_date);
                System.out.println("date_2 : " + nw_date);
            } else {
                exit_dia();
            }
        }
    }

    int one = 0;

    /**
     * First rating prompt. Yes goes to diayes and No to diano. Both set say_like_fun to 1 before
     * dismissing, so the dismiss listener calls exit_dia only when the dialog is closed without a
     * button, for example with the back key.
     */
    public void say_like_fun() {
        final Dialog say_like_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        say_like_dialog.setContentView(R.layout.say_like_dialog);
        say_like_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
        one = 1;
        Button dia_yes = (Button) say_like_dialog.findViewById(R.id.maindiayes);
        Button dia_no = (Button) say_like_dialog.findViewById(R.id.maindiano);
        TextView msg = (TextView) say_like_dialog.findViewById(R.id.note1title);
        TextView mtitle = (TextView) say_like_dialog.findViewById(R.id.heading);
        mtitle.setTypeface(myfont1);
        msg.setTypeface(myfont2);
        dia_yes.setTypeface(myfont2);
        dia_no.setTypeface(myfont2);
        dia_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                say_like_fun = 1;
                say_like_dialog.dismiss();
                diayes();
            }
        });
        dia_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                say_like_fun = 1;
                say_like_dialog.dismiss();
                diano();
            }
        });
        say_like_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (say_like_fun == 0) {
                    exit_dia();
                }
            }
        });
        say_like_dialog.show();
    }

    /**
     * Offers rating or feedback. Rate opens this package's store page when a network is available
     * and sets "diashow" to 1. Feedback sets say_like_fun to 2 and opens diano. Its dismiss
     * listener is empty, so closing this dialog alone does not exit the app.
     */
    public void diayes() {

        diarateus = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        diarateus.setContentView(R.layout.diayes);
        diarateus.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
        one = 1;

        Button diaRate = (Button) diarateus.findViewById(R.id.diarateus);
        Button diaFeed = (Button) diarateus.findViewById(R.id.diafeedback);
        diaRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Utililty.isNetworkAvailable(user_name.this)) {

                        String appname = getPackageName();
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname));
                        startActivity(i1);
                        int flag = sp.getInt(getApplicationContext(), "diashow");
                        sp.putInt(getApplicationContext(), "diashow", 1);
                        diarateus.dismiss();

                    } else {
                        toast("Hey buddy, connect to the network");
                    }
                } catch (Exception e) {
                    System.out.println();
                }
            }
        });

        diaFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                say_like_fun = 2;
                diarateus.dismiss();

                diano();
            }
        });

        diarateus.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        diarateus.show();
    }

    /**
     * Feedback dialog on the exit path. Unlike drawer item 4, closing it in any way calls
     * exit_dia, so sending feedback also ends the app. Its check uses the untrimmed text, so a
     * message of only spaces is sent rather than refused.
     */
    public void diano() {
        diafeedback = new Dialog(user_name.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        diafeedback.setContentView(R.layout.diafeedback);
        diafeedback.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
        diafeedback.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        one = 1;
        final TextView privacy_txt = (TextView) diafeedback.findViewById(R.id.privacy_txt);
        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(privacy_txt.getWindowToken(), 0);
                if (Utililty.isNetworkAvailable(user_name.this)) {

                    showPrivacy(user_name.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button submit = (Button) diafeedback.findViewById(R.id.submit);
        final EditText editfeedback = (EditText) diafeedback.findViewById(R.id.editfeedback);
        final EditText EmaileditText = (EditText) diafeedback.findViewById(R.id.EmaileditText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editfeedback.getText().toString().length() == 0) {
                    Utililty.toast_center(user_name.this, "Please type your feedback or suggestion, Thank you");
                } else if (Utililty.isNetworkAvailable(user_name.this)) {
                    final Handler handler = new Handler(Looper.myLooper()) {
                        public void handleMessage(Message msg) {
                            Runnable updateRunnable = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            runOnUiThread(updateRunnable);
                        }
                    };
                    final Thread background = new Thread() {
                        public void run() {
                            try {
                                String emailstr1 = EmaileditText.getText().toString().trim();
                                send_feedback(editfeedback.getText().toString(), emailstr1);
                            } catch (Exception e) {
                            }
                            handler.sendEmptyMessage(0);
                        }
                    };
                    background.start();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(privacy_txt.getWindowToken(), 0);
                    // The success toast appears before the worker has finished, whatever the
                    // server replies.
                    Utililty.toast_normal(user_name.this, "Feedback send successfully ..");
                    diafeedback.dismiss();
                } else {
                    Utililty.toast_normal(user_name.this, "Please check your internet..");
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        diafeedback.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exit_dia();
            }
        });
        diafeedback.show();
    }

    /**
     * Shows the policy page, loaded through HttpHandler.resolve, in a full-screen dialog. The
     * progress bar hides when loading reaches 100, and long presses are consumed so no
     * text-selection menu appears.
     */
    public void showPrivacy(Context con) {
        final Dialog d = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.privacy);
        final ProgressBar progressBar = (ProgressBar) d.findViewById(R.id.progressBar);
        WebView w = (WebView) d.findViewById(R.id.webView);
        w.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        w.loadUrl(HttpHandler.resolve("https://www.acme.example/privacy.php"));
        w.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        d.show();
    }

    /**
     * Posts feedback as JSON through HttpHandler.makeServiceCall, with type, text, email, version
     * code and device model. Callers run it on worker threads because it does network work.
     */
    public void send_feedback(String comments1, String email) {
        try {
            HttpHandler sh = new HttpHandler();
            // The text is URL-encoded before it goes into the JSON, so "good app" arrives as
            // "good+app". The UnsupportedEncodingException this call may throw is an IOException,
            // which is why the outer catch exists.
            String comments = URLEncoder.encode(comments1, "UTF-8");
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("type", "LW");
                jObj.put("feedback", comments);
                jObj.put("email", email);
                jObj.put("vcode", Utils.versioncode_get(user_name.this) + "");
                jObj.put("model", Utils.getDeviceName());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            String result = sh.makeServiceCall(
                    "https://www.acme.example/apps/appfeedback.php", jObj);
            System.out.println("response : " + result);
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Builds the horizontal, non-cancelable progress dialog for DIALOG_DOWNLOAD_PROGRESS and keeps
     * it in mProgressDialog, which onProgressUpdate sets. showDialog in
     * DownloadFileAsync.onPreExecute brings the call here before any progress arrives. Other ids
     * get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading Please wait...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }

    }

    /**
     * Extracts lw.zip from APP_PATH_SD_CARD into the same folder and then deletes the zip. It
     * returns 1 on success and 0 on any IOException, in which case the zip is not deleted.
     */
    public int unpackZip() {
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD;
            is = new FileInputStream(filepath + "lw.zip");
            zis = new ZipInputStream(new BufferedInputStream(is));
            // Canonical base path with a trailing separator, so a sibling folder whose name merely
            // starts with the same text does not pass the prefix test.
            String basePath = new File(filepath).getCanonicalPath() + File.separator;
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                filename = ze.getName();
                File outFile = new File(filepath, filename);
                // Each entry's resolved path must stay inside the folder. An entry named "../x.db"
                // resolves to the parent folder and is skipped.
                if (!outFile.getCanonicalPath().startsWith(basePath)) {
                    zis.closeEntry();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(outFile);

                int count;
                // Copies in 1 KB reads. baos is reset after every write, so it never holds more
                // than one read's bytes.
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            File f = new File(filepath + "lw.zip");
            f.delete();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }// unzip end

    InputStream input;
    OutputStream output;
    ProgressDialog mProgressDialog;

    /**
     * Decides whether to check the server for a new word pack. "in" = 1 checks now. Otherwise
     * checks start only once "first" is "yes" (the update dialog's No was pressed): the first time
     * it saves a date 7 days ahead in "dat", and after that it checks when that date arrives and
     * moves it 7 days on.
     */
    public void dbupdate() {
        int in = sp.getInt(getApplicationContext(), "in");
        if (in == 1) {
            first();
            System.out.println(" one  ");
        } else {
            if (sp.getString(getApplicationContext(), "first").equals("yes")) {

                if (sp.getString(getApplicationContext(), "dat").equals("")) {

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df2 = new SimpleDateFormat("dd:MM:yyyy");
                    // 7 is added to the day number itself, so day 28 is stored as "35".
                    // SimpleDateFormat parses leniently by default, so the parse below reads
                    // "35:01:yyyy" as the 4th of the following month.
                    String nw_1 = "" + (c.get(Calendar.DATE) + 7);
                    String nw_3 = "" + (c.get(Calendar.MONTH) + 1);
                    String nw_2 = "" + c.get(Calendar.YEAR);
                    if (nw_1.length() == 1) {
                        nw_1 = 0 + nw_1;
                    }
                    if (nw_3.length() == 1) {
                        nw_3 = 0 + nw_3;
                    }
                    sp.putString(getApplicationContext(), "dat", nw_1 + ":" + nw_3 + ":" + nw_2);
                } else {
                    try {

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df2 = new SimpleDateFormat("dd:MM:yyyy");
                        String nw_1 = "" + c.get(Calendar.DATE);
                        String nw_3 = "" + (c.get(Calendar.MONTH) + 1);
                        String nw_2 = "" + c.get(Calendar.YEAR);
                        if (nw_1.length() == 1) {
                            nw_1 = 0 + nw_1;
                        }
                        if (nw_3.length() == 1) {
                            nw_3 = 0 + nw_3;
                        }

                        // Today and the saved date are both parsed with the same dd:MM:yyyy
                        // pattern, so the comparison is between midnights. A ParseException only
                        // prints its trace and skips the check.
                        Date currentDate = df2.parse(nw_1 + ":" + nw_3 + ":" + nw_2);
                        Date savedDate = df2.parse(sp.getString(getApplicationContext(), "dat"));

                        // Comparing dates
                        System.out.println(df2.format(currentDate));
                        System.out.println(df2.format(savedDate));

                        // Today on or after the saved date: check with first() and set "dat" 7
                        // days ahead. Before it: do nothing.
                        if (currentDate.compareTo(savedDate) > 0) {
                            System.out.println("Date1 is after Date2");
                            first();
                            Calendar c1 = Calendar.getInstance();
                            SimpleDateFormat df21 = new SimpleDateFormat("dd:MM:yyyy");
                            String nw_11 = "" + (c1.get(Calendar.DATE) + 7);
                            String nw_31 = "" + (c1.get(Calendar.MONTH) + 1);
                            String nw_21 = "" + c1.get(Calendar.YEAR);
                            if (nw_11.length() == 1) {
                                nw_11 = 0 + nw_11;
                            }
                            if (nw_31.length() == 1) {
                                nw_31 = 0 + nw_31;
                            }
                            sp.putString(getApplicationContext(), "dat", nw_11 + ":" + nw_31 + ":" + nw_21);

                        } else if (currentDate.compareTo(savedDate) == 0) {
                            System.out.println("Date1 is equal to Date2");
                            first();
                            Calendar c1 = Calendar.getInstance();
                            SimpleDateFormat df21 = new SimpleDateFormat("dd:MM:yyyy");
                            String nw_11 = "" + (c1.get(Calendar.DATE) + 7);
                            String nw_31 = "" + (c1.get(Calendar.MONTH) + 1);
                            String nw_21 = "" + c1.get(Calendar.YEAR);
                            if (nw_11.length() == 1) {
                                nw_11 = 0 + nw_11;
                            }
                            if (nw_31.length() == 1) {
                                nw_31 = 0 + nw_31;
                            }
                            sp.putString(getApplicationContext(), "dat", nw_11 + ":" + nw_31 + ":" + nw_21);

                        } else if (currentDate.compareTo(savedDate) < 0) {
                            System.out.println("Date1 is before Date2");
                        } else {
                            System.out.println("How to get here?");
                        }

                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Asks ServerUtilities.wordPack on a worker thread and keeps the result in isvalid; the
     * handler then runs on the main looper. "10" opens the update dialog. Yes with a network
     * starts checkmemory on another thread, and without one offers the system settings. No sets
     * "first" to "yes", which switches dbupdate to weekly checks and makes exit_dia write "in" 0.
     */
    public void first() {
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                Runnable updateRunnable = new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        System.out.println("onPostExecute");
                        try {

                            // A null isvalid makes equals throw inside this try; the catch below
                            // resets the field to "", the same end state as after a shown dialog.
                            if (isvalid.equals("10")) {

                                final Dialog update_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                update_dialog.setContentView(R.layout.say_like_dialog);
                                update_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
                                one = 1;
                                Button dia_yes = (Button) update_dialog.findViewById(R.id.maindiayes);
                                Button dia_no = (Button) update_dialog.findViewById(R.id.maindiano);
                                ImageView img = (ImageView) update_dialog.findViewById(R.id.img_view);
                                TextView heading = (TextView) update_dialog.findViewById(R.id.heading);
                                TextView msg = (TextView) update_dialog.findViewById(R.id.note1title);
                                heading.setText("Update available");
                                msg.setText("Do you want to update for latest english words?");
                                img.setBackgroundResource(R.drawable.update_img);
                                heading.setTypeface(myfont1);
                                msg.setTypeface(myfont2);
                                dia_yes.setTypeface(myfont2);
                                dia_no.setTypeface(myfont2);
                                dia_yes.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // checkmemory opens a URL connection, so it runs on its
                                        // own thread and returns to the main thread only to choose
                                        // between download and the memory dialog.
                                        if (Utililty.isNetworkAvailable(user_name.this)) {
                                            update_dialog.dismiss();
                                            new Thread() {
                                                public void run() {
                                                    checkmemory();
                                                }
                                            }.start();
                                        } else {
                                            final Dialog no_network_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                            no_network_dialog.setContentView(R.layout.say_like_dialog);
                                            no_network_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
                                            one = 1;
                                            ImageView img = (ImageView) no_network_dialog.findViewById(R.id.img_view);
                                            TextView heading = (TextView) no_network_dialog.findViewById(R.id.heading);
                                            TextView msg = (TextView) no_network_dialog.findViewById(R.id.note1title);
                                            heading.setText("Network Error");
                                            msg.setText("Please enable your internet conection to play with new Learn Words");
                                            img.setBackgroundResource(R.drawable.no_network);
                                            Button dia_yes = (Button) no_network_dialog.findViewById(R.id.maindiayes);
                                            Button dia_no = (Button) no_network_dialog.findViewById(R.id.maindiano);
                                            heading.setTypeface(myfont1);
                                            msg.setTypeface(myfont2);
                                            dia_yes.setTypeface(myfont2);
                                            dia_no.setTypeface(myfont2);
                                            dia_yes.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View view) {
                                                    no_network_dialog.dismiss();
                                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                                    startActivityForResult(i, 0);
                                                }
                                            });
                                            dia_no.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    no_network_dialog.dismiss();
                                                }
                                            });
                                            no_network_dialog.show();
                                        }
                                    }
                                });
                                dia_no.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        update_dialog.cancel();
                                        // cancel, unlike dismiss, also triggers any cancel
                                        // listener; "first" is set to "yes" only through this
                                        // button.
                                        sp.putString(getApplicationContext(), "first", "yes");
                                    }
                                });
                                update_dialog.show();
                                isvalid = "";
                            }
                        } catch (Exception e) {
                            isvalid = "";
                        }
                    }
                };
                runOnUiThread(updateRunnable);
            }
        };

        Thread background = new Thread() {
            public void run() {
                // isvalid is written before the message is sent, so the handler reads the new
                // value.
                isvalid = ServerUtilities.wordPack(user_name.this);
                handler.sendEmptyMessage(0);
            }
        };
        background.start();
    }

    /**
     * Compares the pack's Content-Length with free external storage, both in KB. A 2048 KB zip
     * with 1048576 KB free calls startDownload on the main thread; otherwise goappmanager explains
     * the lack of space. An unknown length comes back as -1, which makes kb negative and always
     * passes.
     */
    public void checkmemory() {
        URL url = null;
        try {
            url = new URL(HttpHandler.resolve("https://www.acme.example/lw/lw.zip"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection conection = null;
        try {
            conection = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // getContentLength connects and reads the response headers, which is why this method runs
        // on a worker thread.
        int size = conection.getContentLength();
        DecimalFormat df = new DecimalFormat("0.00");
        final double kb = size / 1024.0;
        if (size > 0) {
            String s5 = df.format(kb).concat(" KB");
            System.out.println("KB:--" + s5);
        }
        // free space on the external storage
        File root = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(root.getPath());
        // kb1 holds bytes (available blocks times block size) despite its name. kb2 is that value
        // in KB and the only one used in the decision; mb and gb are only printed.
        final double kb1 = (stat.getAvailableBlocks() * (double) stat.getBlockSize());
        final double mb = kb1 / (1024.0 * 1024);
        final double gb = kb1 / (1024.0 * 1024 * 1024);
        final double kb2 = (kb1 / 1024.0);
        if (kb1 > 0) {
            String s6 = df.format(kb2).concat(" KB");
            System.out.println("KB:--" + s6);
        }

        if (kb1 > 0) {
            String s4 = df.format(mb).concat(" MB");
            System.out.println("MB:--" + s4);
        }

        if (kb1 > 0) {
            String s3 = df.format(gb).concat(" GB");
            System.out.println("GB:--" + s3);
        }

        // The size check runs off the main thread; the download and its dialogs start on it.
        runOnUiThread(new Runnable() {
            public void run() {
                if (kb <= kb2) {

                    startDownload();

                } else {
                    goappmanager();
                }
            }
        });

    }

    /**
     * Runs a new DownloadFileAsync on the resolved pack address. It is called from the main
     * thread, where AsyncTask must be started.
     */
    public void startDownload() {
        downloadFileAsync = new DownloadFileAsync();
        downloadFileAsync.execute(new String[]{HttpHandler.resolve("https://www.acme.example/lw/lw.zip")});
    }

    DownloadFileAsync downloadFileAsync;

    /**
     * Memory error dialog. Yes opens the system screen for managing app storage, and No only
     * closes it.
     */
    public void goappmanager() {

        final Dialog no_Memory_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_Memory_dialog.setContentView(R.layout.say_like_dialog);
        no_Memory_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
        ImageView img = (ImageView) no_Memory_dialog.findViewById(R.id.img_view);
        TextView heading = (TextView) no_Memory_dialog.findViewById(R.id.heading);
        TextView msg = (TextView) no_Memory_dialog.findViewById(R.id.note1title);
        heading.setText("Memory Error");
        msg.setText("No free space clean your storage");
        img.setBackgroundResource(R.drawable.no_memory);
        Button dia_yes = (Button) no_Memory_dialog.findViewById(R.id.maindiayes);
        Button dia_no = (Button) no_Memory_dialog.findViewById(R.id.maindiano);
        heading.setTypeface(myfont1);
        msg.setTypeface(myfont2);
        dia_yes.setTypeface(myfont2);
        dia_no.setTypeface(myfont2);
        dia_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                no_Memory_dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MANAGE_PACKAGE_STORAGE);
                startActivity(intent);
            }
        });

        dia_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_Memory_dialog.dismiss();
            }
        });
        no_Memory_dialog.show();
    }

    /**
     * Downloads the given URL into APP_PATH_SD_CARD as "lw.zip", reporting percent progress, and
     * then calls unzip_file. doInBackground returns null on success and "ERROR_DOW" on any
     * exception, which onPostExecute turns into a network error dialog.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);

        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // mkdirs creates any missing parent folders, unlike createFolder's single mkdir.
                String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD;

                File nithr = new File(destinationPath);
                if (!nithr.exists()) {
                    nithr.mkdirs();

                }

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(destinationPath + "lw" + ".zip");

                byte data[] = new byte[1024];

                long total = 0;

                // The percent uses long arithmetic, (total * 100) / length, so 524288 bytes of
                // 2097152 gives 25 without int overflow on large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

                // Checks that the folder exists, then starts unzip_file; that call starts another
                // AsyncTask from this worker thread.
                File f = new File(destinationPath);
                if (f.exists()) {
                    System.out.println("un zip file");
                    unzip_file();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "ERROR_DOW";
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Progress strings become the bar's value; mProgressDialog was created by
            // onCreateDialog before the first update.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        protected void onPostExecute(String err) {
            // Pairs with showDialog in onPreExecute, closing the progress dialog whether or not
            // the download succeeded.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (err != null) {
                if (err.equals("ERROR_DOW")) {

                    final Dialog no_network_dialog = new Dialog(user_name.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    no_network_dialog.setContentView(R.layout.say_like_dialog);
                    no_network_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;
                    ImageView img = (ImageView) no_network_dialog.findViewById(R.id.img_view);
                    TextView heading = (TextView) no_network_dialog.findViewById(R.id.heading);
                    TextView msg = (TextView) no_network_dialog.findViewById(R.id.note1title);
                    heading.setText("Network Error");
                    msg.setText("Network connection not available, please check it!");
                    img.setBackgroundResource(R.drawable.no_network);
                    Button dia_yes = (Button) no_network_dialog.findViewById(R.id.maindiayes);
                    Button dia_no = (Button) no_network_dialog.findViewById(R.id.maindiano);
                    heading.setTypeface(myfont1);
                    msg.setTypeface(myfont2);
                    dia_yes.setTypeface(myfont2);
                    dia_no.setTypeface(myfont2);
                    dia_yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            no_network_dialog.dismiss();
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(i, 0);

                        }
                    });
                    dia_no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            no_network_dialog.dismiss();
                        }
                    });
                    no_network_dialog.show();
                }
            }
        }
    }

    /**
     * Runs three steps in order. onPreExecute unpacks the zip on the calling thread.
     * doInBackground copies the unpacked learnwords.db over the app's database. onPostExecute
     * clears maintable in db1 and re-inserts every row of the helper database's maintable. It also
     * sets "in" to 0, so the next dbupdate does not check again right away.
     */
    public void unzip_file() {

        new AsyncTask<Void, Void, Void>() {
            // runs once the downloaded zip file is available
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                unpackZip();// for unzip

            }

            @Override
            protected Void doInBackground(Void... voids) {
                update_db_regular();
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                sp.putInt(getApplicationContext(), "in", 0);
                // rawQuery runs a statement only when its cursor is stepped, so moveToFirst is
                // what actually empties maintable.
                Cursor cc = db1.rawQuery("DELETE FROM maintable", null);
                cc.moveToFirst();

                // exdb is the helper's database; the copy made in update_db_regular is what it
                // reads if both refer to the same learnwords.db file.
                exdb = db1Helper.getReadableDatabase();
                Cursor cursor_main = exdb.rawQuery("select * from maintable", null);
                System.out.println("total_c :" + cursor_main.getCount());
                if (cursor_main.getCount() != 0) {
                    st_id = new String[cursor_main.getCount()];
                    st_word = new String[cursor_main.getCount()];
                    st_type = new String[cursor_main.getCount()];
                    st_cat = new String[cursor_main.getCount()];
                    st_ver = new String[cursor_main.getCount()];
                    st_uid = new String[cursor_main.getCount()];
                    st_descript = new String[cursor_main.getCount()];
                    for (int cur_count = 0; cur_count < cursor_main.getCount(); cur_count++) {

                        cursor_main.moveToPosition(cur_count);
                        st_id[cur_count] = cursor_main.getString(0);
                        st_word[cur_count] = cursor_main.getString(1);
                        st_type[cur_count] = cursor_main.getString(2);
                        st_cat[cur_count] = cursor_main.getString(3);
                        st_ver[cur_count] = cursor_main.getString(4);
                        st_uid[cur_count] = cursor_main.getString(5);
                        st_descript[cur_count] = cursor_main.getString(6);

                        ContentValues cv1 = new ContentValues();
                        // ids are renumbered 1 to n by position rather than copied from column 0,
                        // so they match the 1-based ids used in every profile table.
                        cv1.put("id", (cur_count + 1));
                        cv1.put("words", st_word[cur_count]);
                        cv1.put("type", st_type[cur_count]);
                        cv1.put("catogery", st_cat[cur_count]);
                        cv1.put("version", st_ver[cur_count]);
                        cv1.put("uid", st_uid[cur_count]);
                        cv1.put("description", st_descript[cur_count]);
                        db1.insert(
                                "maintable",
                                null, cv1);
                    }

                }
                Cursor c2 = db1.rawQuery("select * from maintable", null);
                System.out.println("main_table :" + c2.getCount());
            }
        }.execute();
    }

    /**
     * Overwrites the app's "learnwords.db" with the file of the same name in the Learnwords
     * folder, where unpackZip placed it. It runs only when external storage is writable and the
     * app database already exists. Any exception, such as a missing unpacked file, is only
     * printed.
     */
    public void update_db_regular() {
        System.out.println("Database Coppy ");
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {

                File currentDB = getDatabasePath("learnwords.db");
                File backupDB = new File(sd.getAbsolutePath() + "/Learnwords/", "learnwords.db");

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    // transferFrom copies the whole source file from position 0 into the
                    // destination file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    System.out.println("Database Restored successfully");

                } else {
                    System.out.println(" Restored error");
                }

            }

        } catch (Exception e) {
            System.out.println("Database Coppy error");
        }

    }

    /**
     * Same page and behaviour as showPrivacy(Context), built in this activity's own context for
     * drawer item 6.
     */
    private void showPrivacy() {
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.privacy);
        final ProgressBar progressBar = (ProgressBar) d.findViewById(R.id.progressBar);
        WebView w = (WebView) d.findViewById(R.id.webView);
        w.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        w.loadUrl(HttpHandler.resolve("https://www.acme.example/privacy.php"));
        w.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        d.show();
    }

    // Backup path
    public void backup() {
        // Copies the app's learnwords.db to a folder on external storage as "db1.db" on a worker
        // thread. The handler dismisses the progress dialog whether or not the copy succeeded.
        Toast.makeText(this, "backup", Toast.LENGTH_SHORT).show();
        final ProgressDialog dialog = ProgressDialog.show(this, "Learn Word",
                "Creating Backup Please wait....", true);

        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                dialog.dismiss();
            }
        };

        new Thread() {
            public void run() {
                try {
                    File dbFile = new File(Environment.getDataDirectory()
                            + "/data/com.brinoria.learnwords/databases/learnwords.db");

                    FileInputStream fis = new FileInputStream(dbFile);

                    File root = Environment.getExternalStorageDirectory();
                    File toDir = new File(root.getAbsolutePath()
                            + "/Acme/learn word/");
                    toDir.mkdirs();
                    File toFile = new File(toDir, "db1.db");

                    // connect the stream to a file
                    FileOutputStream fos = new FileOutputStream(toFile);

                    // we create a buffer of 1k
                    byte[] buffer = new byte[1024];

                    int nread = 0;

                    // Reads in 1 KB blocks until read returns 0 or -1, then closes the output
                    // stream.
                    while ((nread = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, nread);
                    }

                    fos.close();

                } catch (Exception e) {
                    Log.d("CopyFileFromAssetsToSD", e.getMessage());
                }
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Routes results by request code. 200 is the in-app update; only a failure shows a toast. 101
     * is the TTS check. 1 is a gallery pick, sent to the crop app with code 2. 2 is that crop
     * result, stored at 200 x 200. 5 is the camera and 8 another gallery pick, both sent to
     * performCrop. 3 is performCrop's result, stored at full size. Any exception only shows a
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {

            } else {
                Utils.toast_center(this, "Update Failed.... Please try again");
            }
        }
        if (requestCode == TTS_CHECK_CODE) {
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
        try {
            // The crop request names IMAGE.jpg at the storage root as its output through
            // EXTRA_OUTPUT; both crop branches below read that file rather than the returned data.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
                File sdcard = Environment.getExternalStorageDirectory();
                imageFile = new File(sdcard.getAbsolutePath() + "/Acme/Hand_Cricket/image.jpg");
                imagePath = imageFile.getPath();
                imageFile.mkdir();
                Uri selectedImage = data.getData();
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(selectedImage, "image/*");
                String s1 = "".replace("/>", "");
                intent.putExtra("scale", true);
                intent.putExtra("circleCrop", new String(s1));
                intent.putExtra("return-data", false);
                File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

                startActivityForResult(intent, REQUEST_CROP_ICON);

            } else if (requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK && null != data) {

                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                pickPhotoDialog.dismiss();
                // Scaled to 200 x 200 without filtering, then stored as a full-quality PNG.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                resized.compress(Bitmap.CompressFormat.PNG, 100, baos);
                user_image.setImageBitmap(resized);
                userImageBytes = baos.toByteArray();
                // The Base64 PNG is stored under user_name_pos, the display name set by the
                // adapter's photo click. The adapter and the delete dialog read the same key, and
                // the new adapter makes the list show the photo.
                temp = Base64.encodeToString(userImageBytes, Base64.DEFAULT);
                sp.putString(getApplicationContext(), "" + user_name_pos, temp);
                username_adapter username_adapter1 = new username_adapter(this, userid, username, user_tap, score);
                select_user.setAdapter(username_adapter1);

            } else if (resultCode == RESULT_OK) {
                if (requestCode == CAMERA_CAPTURE) {

                    Uri picUri = this.picUri;
                    // performCrop reads the picUri field, which set_photo set to the camera's
                    // output file.
                    performCrop();
                    Log.d("picUri", picUri.toString());
                } else if (requestCode == PICK_IMAGE_REQUEST) {

                    Uri uriGallery = data.getData();
                    Log.d("uriGallery", uriGallery.toString());
                    // The gallery Uri goes into picUri, because performCrop reads the field rather
                    // than a parameter.
                    this.picUri = uriGallery;
                    performCrop();
                } else if (requestCode == PIC_CROP) {

                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");

                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                    user_image.setImageBitmap(bitmap);
                    userImageBytes = bao.toByteArray();
                    temp = Base64.encodeToString(userImageBytes, Base64.DEFAULT);
                    sp.putString(getApplicationContext(), "" + user_name_pos, temp);

                    username_adapter username_adapter1 = new username_adapter(this, userid, username, user_tap, score);
                    select_user.setAdapter(username_adapter1);

                    // The picker dialog stays open until a crop result arrives, and is closed here
                    // and in the code 2 branch.
                    pickPhotoDialog.dismiss();
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    File imageFile;
    String imagePath;

    /**
     * Request codes for the gallery pick that goes to the crop app, that crop result, and the
     * gallery pick that goes through performCrop; they differ from 3 (PIC_CROP), 5 (camera), 101
     * and 200.
     */
    private static int RESULT_LOAD_IMG = 1;
    private static int REQUEST_CROP_ICON = 2;
    final int PICK_IMAGE_REQUEST = 8;

    /**
     * Sends picUri to the system crop action, asking for a square 420 x 420 image written to
     * IMAGE.jpg at the storage root, with result code PIC_CROP. Devices without a crop handler get
     * a toast instead.
     */
    private void performCrop() {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);
            File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
            img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cropIntent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Shows the camera or gallery choice. The camera writes to picture.jpg at the storage root,
     * through a file Uri kept in picUri so the CAMERA_CAPTURE result can be cropped. The gallery
     * returns with RESULT_LOAD_IMG and goes on to the crop app.
     */
    public void set_photo() {
        pickPhotoDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        pickPhotoDialog.setContentView(R.layout.pick_photo);
        ImageButton camera_image_btn = (ImageButton) pickPhotoDialog.findViewById(R.id.camera);
        ImageButton gallery_image_btn = (ImageButton) pickPhotoDialog.findViewById(R.id.gallery);

        RelativeLayout pickphoto_mainlay = (RelativeLayout) pickPhotoDialog.findViewById(R.id.pickphoto_mainlay);

        pickPhotoDialog.show();

        camera_image_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The VM policy is reset again just before a file Uri is handed to the camera
                    // app.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg";
                    File file = new File(fileName);
                    picUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    startActivityForResult(intent, CAMERA_CAPTURE);

                } catch (ActivityNotFoundException anfe) {
                    Toast toast = Toast.makeText(user_name.this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });

        gallery_image_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
            }
        });
    }

    /**
     * Handles request 151. Granted: set_photo. Denied with no rationale expected, meaning the
     * system will not show the prompt again: a dialog leads to the app's settings page. Denied
     * otherwise: an explanation, then a new request. An empty result array, such as after an
     * interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 151: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    set_photo();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);

                    System.out.println("PERMISSION_DENIED : " + showRationale);
                    if (!showRationale) {

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                this)
                                .create();
                        // Setting Dialog Message
                        alertDialog.setMessage("Get access to the settings and allow yourself to start playing.");

                        alertDialog.setCancelable(false);

                        // Setting OK Button
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // The settings intent is started from the application context,
                                // which needs FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                getApplicationContext().startActivity(intent);
                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setMessage("Grant permission to go ahead and experience the real Challenge.");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (ContextCompat.checkSelfPermission(user_name.this, Manifest.permission.
                                            WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(user_name.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);

                                    }
                                }
                            });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * One row per profile, showing the name, "Score: n" and the saved photo or a default image.
     * Tapping the photo records the display name in user_name_pos, then asks for storage access or
     * goes straight to set_photo. Every call inflates a new row.
     */
    public class username_adapter extends ArrayAdapter<String> {
        private final Activity context;
        View rowView;
        private final String[] userid, username, user_tap, score;
        TextView txtTopic, txtTopic1, upload_txt1;
        RelativeLayout image1;

        public username_adapter(Activity context, String[] userid, String[] username, String[] user_tap, String[] score) {
            // The ArrayAdapter's item list is username, so getItemAtPosition on the list returns a
            // display name.
            super(context, R.layout.fragment_main1, username);
            this.context = context;
            this.userid = userid;
            this.score = score;
            this.user_tap = score;
            this.username = username;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.fragment_main1, null, true);
            user_image = (CircleImageView) rowView.findViewById(R.id.user_image);
            image1 = (RelativeLayout) rowView.findViewById(R.id.image1);
            txtTopic = (TextView) rowView.findViewById(R.id.catview);
            txtTopic1 = (TextView) rowView.findViewById(R.id.score);
            upload_txt1 = (TextView) rowView.findViewById(R.id.upload_txt1);
            upload_txt1.setTypeface(myfont1);
            txtTopic.setTypeface(myfont2);
            txtTopic1.setTypeface(myfont2);
            txtTopic.setText(username[position]);
            txtTopic1.setText("Score" + ": " + score[position]);

            // The photo key is the display name, as written in onActivityResult.
            if (!sp.getString(getApplicationContext(), username[position] + "").equals("")) {
                byte[] b = Base64.decode(sp.getString(getApplicationContext(), username[position] + ""), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                user_image.setImageBitmap(bitmap);
                upload_txt1.setVisibility(View.INVISIBLE);
                image1.setBackgroundResource(0);
            } else {
                user_image.setBackgroundResource(R.drawable.male);
                image1.setBackgroundResource(R.drawable.white_backgrount);
                upload_txt1.setVisibility(View.VISIBLE);
            }

            user_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user_name_pos = username[position];

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (ContextCompat.checkSelfPermission(user_name.this, Manifest.permission.
                                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            permission();

                        } else {
                            // Storage permission already granted
                            set_photo();
                        }

                    } else {
                        // Below Marshmallow no runtime permission is needed
                        set_photo();
                    }

                }
            });
            return rowView;
        }

    }

    /**
     * Posts the referrer values as JSON with the keys "app", "ref", "mm" and "cn", and
     * Utils.android_id under "email". It runs on an AsyncTask worker because makeServiceCall does
     * network work.
     */
    public void send(Context context, String url, String url1, String url2) {
        HttpHandler sh = new HttpHandler();
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("app", "LW");
            jObj.put("ref", url);
            jObj.put("mm", url1);
            jObj.put("cn", url2);
            jObj.put("email", Utils.android_id(context));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String result = sh.makeServiceCall(
                "https://acme.example/apps/referrer.php", jObj);
    }

    /**
     * On OK it sets "referrerCheck" to 1, so later launches skip the query. It then reads the
     * referrer string, splits it on '&' and keeps the text after the first '=' of the first three
     * parts: "a=x&b=y&c=z" gives x, y and z. A part without '=' has index -1 and is kept whole.
     * Parts after the third are ignored, and missing ones leave the fields "".
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        System.out.println("onInstallReferrerSetupFinished");

        System.out.println("InstallReferrerClient responseCode " + responseCode);

        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                sp.putInt(this, "referrerCheck", 1);
                // Connection established.
                System.out.println("Install Referrer conneceted... Successfully");
                System.out.println("Install Referrer conneceted..." + mReferrerClient.isReady());
                try {

                    ReferrerDetails response = mReferrerClient.getInstallReferrer();
                    if (response != null) {
                        String referrerUrl = response.getInstallReferrer();

                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                        System.out.println("=== ReferrerDetails_url " + referrerUrl);
                        System.out.println("=== ReferrerDetails_click_time " + referrerClickTime);
                        System.out.println("=== ReferrerDetails_ins_time " + appInstallTime);
                        System.out.println("=== ReferrerDetails_launch " + instantExperienceLaunched);

                        if (referrerUrl != null) {

                            if (referrerUrl.length() > 0) {
                                String referrer[] = referrerUrl.split("&");

                                for (int a = 0; a < referrer.length; a++) {
                                    if (a == 0) {
                                        String str_0 = referrer[a];
                                        int soure = str_0.indexOf("=");
                                        source = str_0.substring(soure + 1);
                                        System.out.println("Referrer_source===" + source);
                                    } else if (a == 1) {
                                        String str_0 = referrer[a];
                                        int soure = str_0.indexOf("=");
                                        medium = str_0.substring(soure + 1);
                                        System.out.println("Referrer_medium===" + medium);
                                    } else if (a == 2) {
                                        String str_0 = referrer[a];
                                        int soure = str_0.indexOf("=");
                                        comp = str_0.substring(soure + 1);
                                        System.out.println("Referrer_comp===" + comp);
                                    }

                                }
                            }

                            // send runs on an AsyncTask worker because this callback arrives on
                            // the main thread and send does network work.
                            new AsyncTask<String, String, String>() {
                                @Override
                                protected String doInBackground(String... f_url) {
                                    send(user_name.this, source, medium, comp);
                                    return null;
                                }
                            }.execute();
                        } else {
                            System.out.println("=== Referrer URL NULL");
                        }
                    } else {
                        System.out.println("=== Referrer Details NULL");
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                    System.out.println("=== error " + e.getMessage());
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                System.out.println("FEATURE_NOT_SUPPORTED");
                // API not available on the current Play Store app.
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                System.out.println("SERVICE_UNAVAILABLE");
                // Connection couldn't be established.
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                System.out.println("DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                System.out.println("SERVICE_DISCONNECTED");
                break;
            default:
                System.out.println("RESPONSE CODE NOT FOUND");
                break;
        }

        // The connection is closed after every response code, successful or not.
        mReferrerClient.endConnection();
    }

    /**
     * Called when the referrer service drops. A new connection is started, and its result comes
     * back through onInstallReferrerSetupFinished.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
        System.out.println("onInstallReferrerServiceDisconnected");
        // Try to restart the connection
        mReferrerClient.startConnection(this);
    }
}
