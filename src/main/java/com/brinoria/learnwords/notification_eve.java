/*
 * Broadcast receiver that, on each alarm, shows a notification leading into a randomly chosen word
 * game and then re-arms itself for 20:00. onReceive opens the lwcommon database into the shared db
 * field and builds the notification from five random rows of maintable. It then cancels the
 * pending alarm, works out from the current time whether the next 20:00 is today or tomorrow, sets
 * a one-shot alarm there and closes the database. A boot-completed broadcast skips the
 * notification and only re-arms. Request code 2 and notification id 2 keep this apart from the
 * morning receiver, which uses 1 and 3.
 */
package com.brinoria.learnwords;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class notification_eve extends BroadcastReceiver {
    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    /**
     * Put on the alarm intent with the value false. onReceive decides by the intent's action, not
     * by this extra.
     */
    public static final String ONE_TIME = "onetime";
    RemoteViews expandedView;
    Random random_game_no = new Random();
    // Game (1..6) that the notification opens
    int gameChoice = random_game_no.nextInt(6) + 1;
    ArrayList<String> ids_pay = new ArrayList<>();
    /**
     * Filled by createNotification_double with the id and the word of the same rows in the same
     * order, so index 0 here and in today_play_imas describe the same row.
     */
    ArrayList<String> today_play_ids = new ArrayList<>();
    ArrayList<String> today_play_imas = new ArrayList<>();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Opened before the notification step because createNotification_double queries through
        // this field. It is closed at the end of onReceive.
        db = context.openOrCreateDatabase("lwcommon", Context.MODE_PRIVATE, null);
        Boolean isOneTime = false;

        // Only the boot action counts as one-time. The alarm intent built in SetAlarm1 sets no
        // action, so it falls through and shows the notification.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            isOneTime = true;
        }
        if (!isOneTime) {
            // Any exception while building the notification is swallowed so the alarm below is
            // still re-armed. For example, an empty maintable makes the first-word lookup throw,
            // and no notification is shown.
            try {
                createNotification_double(context);
            } catch (Exception e) {
            }

        }
        // Cancels the pending alarm that matches SetAlarm1's request code 2 before a new one is
        // set.
        CancelAlarm(context);

        try {
            // At 20:15 this yields "tomo", so the alarm lands on tomorrow at 20:00. At 19:40 it
            // yields "today".
            String A2 = armTodayOrTomo1("20", "0");
            SetAlarm1(context, A2);
            System.out.println("Aleram-----2");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Arms a single RTC alarm at 20:00:00 on today's date, or one day later when DATA2 is "tomo";
     * any other value keeps today. The hour is fixed here and does not come from armTodayOrTomo1's
     * arguments, so the two must be changed together. RTC does not wake the device, so delivery
     * waits until the device is awake.
     */
    public void SetAlarm1(Context context, String DATA2) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, notification_eve.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // Request code 2 must match the one in CancelAlarm so the cancel finds this alarm. The
        // ONE_TIME extra plays no part in that match.
        PendingIntent pi = PendingIntent.getBroadcast(context, 2, intent, 2);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 20);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        if (DATA2.equals("tomo")) {
            cal.add(Calendar.DATE, 1);
        }
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
    }

    /**
     * Both times are parsed with the same HH:mm pattern onto the same base day, so the comparison
     * looks only at time of day. Equal times count as passed: at exactly 20:00 the answer is
     * "tomo".
     */
    public static String armTodayOrTomo1(String hour, String minute) throws ParseException {
        Time time = new Time();
        time.setToNow();

        SimpleDateFormat curFormater1 = new SimpleDateFormat("HH:mm");
        Date daDate1 = curFormater1.parse(time.hour + ":" + time.minute);

        SimpleDateFormat curFormater = new SimpleDateFormat("HH:mm");
        Date daDate = curFormater.parse(hour + ":" + minute);

        System.out.println("curTime 2 : " + time.hour + ":" + time.minute);
        System.out.println("newTime 2 : " + hour + ":" + minute);

        String A2 = "";
        if (daDate1.compareTo(daDate) >= 0) {
            A2 = "tomo";
        } else {
            A2 = "today";
        }
        System.out.println("A2----------" + A2);
        return A2;
    }

    /**
     * Rebuilds the broadcast PendingIntent for this receiver with request code 2 and cancels it in
     * AlarmManager. It then cancels the PendingIntent itself, so SetAlarm1's next getBroadcast
     * creates a fresh one.
     */
    public void CancelAlarm(Context context) {
        PendingIntent sender = PendingIntent.getBroadcast(context, 2, new Intent(context, notification_eve.class), 2);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();
    }

    /**
     * Each branch targets a different game activity but does the same work: start in a new,
     * cleared task; collect five random maintable rows into today_play_ids and today_play_imas;
     * add the random_game and today_play_ids extras. A gameChoice of 6 falls to the else branch.
     * The content PendingIntent uses request code 2 with FLAG_UPDATE_CURRENT, so a newer
     * notification replaces the extras of an older one still pending.
     */
    public void createNotification_double(final Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (gameChoice == 1) {
            Intent intent = new Intent(context, writewords.class);
            System.out.println("a ===== " + gameChoice);
            // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK empties
            // any task already holding the app, so the game opens on its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // ORDER BY RANDOM() LIMIT 5 returns at most five rows. A smaller maintable simply
            // gives shorter lists.
            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (gameChoice == 2) {
            Intent intent = new Intent(context, find_image.class);
            System.out.println("a ===== " + gameChoice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (gameChoice == 3) {
            Intent intent = new Intent(context, choose_word.class);
            System.out.println("a ===== " + gameChoice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));


        } else if (gameChoice == 4) {
            Intent intent = new Intent(context, listern_and_choose.class);
            System.out.println("a ===== " + gameChoice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (gameChoice == 5) {
            Intent intent = new Intent(context, match_word1.class);
            System.out.println("a ===== " + gameChoice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else {
            Intent intent = new Intent(context, listern_and_write.class);
            System.out.println("a ===== " + gameChoice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
                today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
                System.out.println("today_play_imas : " + today_play_imas);
            }
            cursor1.close();

            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", today_play_ids);

            builder.setContentIntent(PendingIntent.getActivity(
                    context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // From here on the setup applies to every game: ticker text, small icon, and auto-cancel
        // so that tapping the notification also removes it.
        builder.setTicker(context.getResources().getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        // The collapsed view is a fixed layout that replaces the builder's default content.
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.daily_normal_pic_play);

        // JELLY_BEAN and above also get an expanded view with the first sampled word's picture and
        // the word in upper case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            expandedView = new RemoteViews(context.getPackageName(), R.layout.daily_expand_pic_play);
            // A word such as "Apple" is looked up as the drawable "apple". An id of 0 means no
            // bundled drawable, so the picture is read from external storage as apple.webp under
            // APP_PATH_SD_CARD.
            final int resID1 = context.getResources().getIdentifier(today_play_imas.get(0).toLowerCase(), "drawable", context.getPackageName());

            if (resID1 == 0) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + user_name.APP_PATH_SD_CARD;
                Bitmap bmImg = BitmapFactory.decodeFile(root + today_play_imas.get(0).toLowerCase() + ".webp");
                expandedView.setImageViewBitmap(R.id.today_img, bmImg);
            } else {
                Resources res = context.getResources();
                int drawableresourceid = res.getIdentifier(today_play_imas.get(0).toLowerCase(), "drawable", context.getPackageName());
                Drawable drawable = res.getDrawable(drawableresourceid);
                // The cast requires the named drawable to be a bitmap drawable.
                Bitmap bit = ((BitmapDrawable) drawable).getBitmap();
                expandedView.setImageViewBitmap(R.id.today_img, bit);
            }
            expandedView.setTextViewText(R.id.img_name, today_play_imas.get(0).toUpperCase());
            notification.bigContentView = expandedView;
        }


        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With id 2, each evening notification replaces any earlier one still showing, without
        // colliding with the morning receiver's id 3.
        nm.notify(2, notification);

    }

    /**
     * Draws the given text in white, 20 px and fake bold on a new 200 by 200 bitmap. It is centred
     * horizontally at x 100, with its baseline at y 140.
     */
    public Bitmap buildUpdate(String time) {
        Bitmap myBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_4444);

        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(time, 100, 140, paint);
        return myBitmap;
    }
}
