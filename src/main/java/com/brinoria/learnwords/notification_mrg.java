/*
 * Broadcast receiver for the morning routine: each alarm shows a notification that opens
 * learn_view on five random words, then re-arms for 07:00. onReceive opens lwcommon into db and
 * builds the notification. It then cancels the pending alarm, sets a new one for today or tomorrow
 * and closes the database. A boot-completed broadcast only re-arms. It follows the same steps as
 * notification_eve but uses request code 1 and notification id 3, so morning and evening alarms
 * and notifications stay separate.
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

public class notification_mrg extends BroadcastReceiver {
	SQLiteDatabase db;
	SharedPreference sp=new SharedPreference();
	public static final String ONE_TIME = "onetime";
	RemoteViews expandedView;
	ArrayList<String> ans_input = new ArrayList<>();
	ArrayList<String> today_play_ids = new ArrayList<>();
	ArrayList<String> today_play_imas = new ArrayList<>();


	@Override
	public void onReceive(final Context context, Intent intent) {
		// db must be open before createNotification_double, which queries it, and it stays open
		// until the end of this method.
		db= context.openOrCreateDatabase("lwcommon", context.MODE_PRIVATE, null);

		Boolean isOneTime = false;
		if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
			isOneTime = true;
		}
		if(!isOneTime) {
			// An exception here, such as one from an empty maintable, is dropped so the alarm
			// below is still re-armed.
			try{
				createNotification_double(context);
			}catch (Exception e){}

		}
		CancelAlarm(context);

		try {
			// At 06:30 this gives "today" and the alarm fires at 07:00 the same day. At 07:00 or
			// later it gives "tomo".
			String A1=armTodayOrTomo1("7","0");
			SetAlarm1(context,A1);
			System.out.println("Aleram-----1");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.close();


	}
	
	/**
	 * Hour 7 is fixed here and must match the "7" passed to armTodayOrTomo1. Request code 1 must
	 * match the one in CancelAlarm.
	 */
	public void SetAlarm1(Context context,String DATA2)
	{
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, notification_mrg.class);
		intent.putExtra(ONE_TIME, Boolean.FALSE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 1);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY,7);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,00);
		if(DATA2.equals("tomo"))
		{
			cal.add(Calendar.DATE, 1);
		}
		am.set(am.RTC, cal.getTimeInMillis(), pi);
	}

	/**
	 * Compares time of day only, because both values are parsed with the same pattern onto the
	 * same base day. Equal times count as passed.
	 */
	public static String armTodayOrTomo1(String hour, String minute) throws ParseException {
		Time time = new Time();
		time.setToNow();

		SimpleDateFormat curFormater1 = new SimpleDateFormat("HH:mm");
		Date daDate1 = curFormater1.parse(
				time.hour + ":" + time.minute);

		SimpleDateFormat curFormater = new SimpleDateFormat("HH:mm");
		Date daDate = curFormater.parse(
				hour + ":" + minute);

		System.out.println("curTime 2 : " + time.hour+ ":" + time.minute);
		System.out.println("newTime 2 : " + hour + ":" + minute);

		String A3 = "";
		if (daDate1.compareTo(daDate) >= 0) {
			A3 = "tomo";
		} else {
			A3="today";
		}
		System.out.println("A3----------" + A3);
		return A3;
	}
	/**
	 * Request code 1 and the target class identify the alarm set in SetAlarm1, so this cancels
	 * exactly that alarm.
	 */
	public void CancelAlarm(Context context) 
	{
	    PendingIntent sender = PendingIntent.getBroadcast(context, 1, new Intent(context, notification_mrg.class), 1);
	    AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
	    alarmManager.cancel(sender);
	    sender.cancel();
	}

	public void createNotification_double(final Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Intent intent = new Intent(context, learn_view.class);
		// Up to five random rows. Ids and words are added at the same index, so the first word
		// belongs to the first id.
		Cursor cursor1 = db.rawQuery("SELECT * FROM maintable ORDER BY RANDOM() LIMIT 5",null);
		for (int i=0;i<cursor1.getCount();i++){
			cursor1.moveToPosition(i);
			today_play_ids.add(cursor1.getString(cursor1.getColumnIndex("id")));
			today_play_imas.add(cursor1.getString(cursor1.getColumnIndex("words")));
			System.out.println("today_play_imas : "+today_play_imas);
		}
		cursor1.close();

		// Passes the fixed heading string under select_cate, together with the sampled ids.
		intent.putExtra("select_cate", "TODAY LEARN WORDS");
		intent.putExtra("today_play_ids",today_play_ids);

		// NEW_TASK is required when starting an activity from a receiver. CLEAR_TASK replaces any
		// existing task of the app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 with FLAG_UPDATE_CURRENT means a newer morning notification overwrites
		// the ids carried by an older one.
		builder.setContentIntent(PendingIntent.getActivity(
				context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setTicker(context.getResources().getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.notification_logo);
		builder.setAutoCancel(true);

		Notification notification = builder.build();
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.daily_normal_pic_learn);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			expandedView = new RemoteViews(context.getPackageName(),R.layout.daily_expand_pic_learn);
			// A bundled drawable named after the lowercased first word is preferred. An id of 0
			// falls back to <word>.webp under APP_PATH_SD_CARD on external storage.
			final int resID1 = context.getResources().getIdentifier(today_play_imas.get(0).toLowerCase(), "drawable", context.getPackageName());

			if(resID1==0){
				String root = Environment.getExternalStorageDirectory().getAbsolutePath() + user_name.APP_PATH_SD_CARD;
				Bitmap bmImg = BitmapFactory.decodeFile(root + today_play_imas.get(0).toLowerCase() + ".webp");
				expandedView.setImageViewBitmap(R.id.today_img, bmImg);
			}else {
				Resources res = context.getResources();
				int drawableresourceid= res.getIdentifier(today_play_imas.get(0).toLowerCase(),"drawable", context.getPackageName());
				Drawable drawable = res.getDrawable(drawableresourceid);
				Bitmap bit1= ((BitmapDrawable)drawable).getBitmap();
				expandedView.setImageViewBitmap(R.id.today_img, bit1);
			}

			expandedView.setTextViewText(R.id.img_name, today_play_imas.get(0).toUpperCase());

			notification.bigContentView = expandedView;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 3 keeps this apart from the evening notification's id 2, and each morning replaces
		// the previous one.
		nm.notify(3, notification);
	}
	/**
	 * Draws the text in white, 20 px and fake bold, centred at x 100 on a baseline at y 140 of a
	 * new 200 by 200 bitmap.
	 */
	public Bitmap buildUpdate(String time) {
		Bitmap myBitmap = Bitmap.createBitmap(200, 200,
				Bitmap.Config.ARGB_4444);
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
