/*
 * Lists stored push messages from the GCM_Data table of the private lwcommon database and opens
 * the chosen one in a dialog. onCreate sets up the window, opens the database and reads the
 * current user name. It then calls notification(), which copies cursor rows into parallel arrays
 * and binds them to the list. Tapping a row marks it read in GCM_Data, closes the matching
 * noti_cal row, rebuilds the list and picks one of three dialogs from the row's type column. The
 * database and click sound last as long as the activity and are released in onDestroy.
 */
package com.brinoria.learnwords;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class NotificationMessage extends Activity {
	Context context = this;
	TextView txtNoNotification;
	ImageView go_back;

	/**
	 * Parallel arrays filled by notification(): index i in each holds the same cursor row, so list
	 * position pos reads its data at index pos here.
	 */
	int[] isRead, not;
	String[] Id, Id1, title, message, msgType;
	ListView list;
	Cursor c;
	SQLiteDatabase db;
	String my_user_name;

	SharedPreference sp = new SharedPreference();
	MediaPlayer mclick;
	/**
	 * HTML head fragments rebuilt on each notification() call; notificationsTamil puts bodyFont
	 * into its page, so it relies on notification() having run first.
	 */
	String bodyFont = "", bodyFontFamily = "", bodyFontFamily1 = "";
	LinearLayout adds, layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Android 11 and up the status bar is hidden through the insets controller, and older
		// releases use the full-screen window flag. Both branches request no title before
		// setContentView, because a window feature can't be requested once content has been added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Hide the status bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// getWindowInsetsController can return null, so the hide call is guarded.
			WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
			if (insetsController != null) {
				insetsController.hide(WindowInsets.Type.statusBars());
			}

		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		setContentView(R.layout.notificationlist);
		// NotificationView opens the same file, and both GCM_Data and noti_cal are read from it.
		db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);

		// The user name keys the per-user sound preference checked before each click sound.
		my_user_name = sp.getString(getApplicationContext(), "usname1");

		mclick = MediaPlayer.create(this, R.raw.click_sound);
		txtNoNotification = (TextView) findViewById(R.id.txtNoNotification);
		go_back = (ImageView) findViewById(R.id.go_back);

		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A true cs_<user> preference silences the click sound.
				if (!sp.getBoolean(getApplicationContext(), "cs_"
						+ my_user_name)) {
					mclick.start();
				}
				Intent intentd = new Intent(getApplicationContext(),
						user_name.class);
				// Finishing before starting user_name keeps this screen out of the back stack.
				NotificationMessage.this.finish();
				startActivity(intentd);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
		notification();

	}

	public void notification() {
		bodyFont = "<style> body { font-size:15px; } table { "
				+ "font-size:15px; }</style>"
				+ "<style> @font-face { font-family:'Bamini';"
				+ " src: url('file:///android_asset/baamini.ttf') } </style><link rel='stylesheet' type='text/css'"
				+ " href='screen.css' media='screen' title='screen' /><link href=editedcss.css type=text/css rel=stylesheet media=screen />"
				+ "<link rel='stylesheet' href='animate.css'> <link rel='stylesheet' "
				+ "type='text/css' href='starmovingstyle.css' />";

		bodyFontFamily = " <font face='Bamini' > ";

		bodyFontFamily1 = "<style> @font-face { "
				+ "font-family:'Bamini'; src: url('file:///android_asset/baamini.ttf') } "
				+ "</style>";
		// Newest first by id. Columns are read by index below, so their order must stay: 0 id, 1
		// title, 2 message, 4 type, 5 read flag, and 6 the key matched against nott and noti_cal
		// ids. Column 3 is not read.
		c = db.rawQuery("select * from GCM_Data order by id desc ", null);
		int gcmi = c.getCount();
		// An empty table shows the no-notification text, and the arrays below are then zero
		// length, leaving the list empty.
		if (gcmi == 0) {
			txtNoNotification.setVisibility(View.VISIBLE);
		} else {
			txtNoNotification.setVisibility(View.GONE);
		}
		Id = new String[gcmi];
		Id1 = new String[gcmi];
		title = new String[gcmi];
		message = new String[gcmi];
		isRead = new int[gcmi];
		msgType = new String[gcmi];
		not = new int[gcmi];
		for (int i = 0; i < gcmi; i++) {
			c.moveToPosition(i);
			Id[i] = c.getString(0);
			// The display number counts from one in list order, so the newest row gets "1" and the
			// next gets "2".
			Id1[i] = "" + (i + 1);
			title[i] = c.getString(1);
			message[i] = c.getString(2);
			msgType[i] = c.getString(4);
			isRead[i] = c.getInt(5);
			not[i] = c.getInt(6);
		}
		// Everything needed has been copied into the arrays, so the cursor can close before the
		// adapter is built.
		c.close();
		CustomListNotification d = new CustomListNotification(
				NotificationMessage.this, Id1, title, message, isRead);
		list = (ListView) findViewById(R.id.select_not);
		list.setAdapter(d);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
				if (!sp.getBoolean(getApplicationContext(),
						"cs_" + my_user_name)) {
					mclick.start();
				}
				System.out.println("pos-   " + not[pos]);
				ContentValues cv1 = new ContentValues();
				cv1.put("gcm_isread", "1");
				// The row is matched on nott, using the value from column 6, not on id. Every
				// GCM_Data row with that nott value is marked read.
				db.update("GCM_Data", cv1, "nott='" + not[pos] + "'", null);
				db.execSQL("update noti_cal set isclose='1' where id = ?", new Object[]{not[pos]});
				// notification() re-queries and replaces every array and the adapter, so the read
				// state shows. The lines after it read the new arrays. The order is still by id
				// and only the read flag changed, so pos still points to the same row.
				notification();

				// Type s or ns gets the plain text dialog, and w treats the message as a link. Any
				// other type is rendered as HTML in a WebView.
				if (msgType[pos].equals("s") || msgType[pos].equals("ns")) {
					notifications(title[pos], message[pos], "is_shown");
				} else if (msgType[pos].equals("w")) {

					notificationsOnLink(title[pos], message[pos]);

				} else {
					notificationsTamil(title[pos], message[pos], "is_shown");
				}

			}
		});
	}

	/**
	 * Here the message body is the address. The button opens it with ACTION_VIEW only when
	 * Utililty reports a network; otherwise it shows a toast and the dialog stays open.
	 */
	public void notificationsOnLink(String head, final String message) {
		final Dialog notifcationUrlDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		notifcationUrlDialog.setContentView(R.layout.notificationurl);
		notifcationUrlDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		notifcationUrlDialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup;
		TextView txtHeading = (TextView) notifcationUrlDialog
				.findViewById(R.id.txtnothead);
		Button btnClkHere = (Button) notifcationUrlDialog
				.findViewById(R.id.btnClkHere);
		txtHeading.setText(head);
		btnClkHere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utililty.isNetworkAvailable(context)) {
					notifcationUrlDialog.dismiss();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
				} else {
					toast("Hey buddy, connect to the network");
				}

			}
		});
		notifcationUrlDialog.show();

	}

	/**
	 * Wraps the message in an HTML page whose head is bodyFont and shows it under the title in a
	 * full-screen WebView dialog.
	 */
	public void notificationsTamil(String titles, String message, String messageType) {
		Dialog notifyIssueDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		notifyIssueDialog.setContentView(R.layout.commonweb);
		notifyIssueDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		notifyIssueDialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup;

		TextView comwebtitle = (TextView) notifyIssueDialog
				.findViewById(R.id.comwebtitle);
		comwebtitle.setVisibility(View.VISIBLE);
		WebView common_web = (WebView) notifyIssueDialog
				.findViewById(R.id.common_web);
		comwebtitle.setText(titles);

		String htm = "<!DOCTYPE html>" + " <html> " + "<head> " + bodyFont
				+ "</head> <body>" + message + "</body>";

		System.out.println("" + htm);
		common_web.loadDataWithBaseURL("", htm, "text/html", "utf-8", null);
		// Returning true after handing the URL to a browsable ACTION_VIEW intent stops the WebView
		// from navigating itself, so tapped links open in another app.
		common_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			}

		});
		notifyIssueDialog.show();
	}

	/**
	 * Shows the title and text in a full-screen dialog, and msg_Type decides what the buttons do.
	 * For is_updation, Ok and Cancel both set the is_updation preference to "0", and Ok also opens
	 * the store page. eulaLater sets it to "1" for every type.
	 */
	public void notifications(String titles, String message, String msg_Type) {
		final Dialog notifyDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		notifyDialog.setContentView(R.layout.note1);
		// A touch outside the dialog does nothing, but the back key still cancels it.
		notifyDialog.setCanceledOnTouchOutside(false);
		notifyDialog.setCancelable(true);
		TextView tv = (TextView) notifyDialog.findViewById(R.id.note1title);
		TextView note1msg = (TextView) notifyDialog.findViewById(R.id.note1msg);
		tv.setText(titles);
		// Blank lines pad the text, and LinkMovementMethod lets link spans in it respond to taps.
		note1msg.setText("\n\n" + message + "\n\n");
		note1msg.setMovementMethod(LinkMovementMethod.getInstance());
		Button note1ok = (Button) notifyDialog.findViewById(R.id.note1ok);
		note1ok.setText("Ok");
		note1ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDialog.dismiss();
				// is_shown needs nothing beyond closing the dialog.
				if (msg_Type.equals("is_shown")) {

				} else if (msg_Type.equals("is_updation")) {
					user_name.sp.putString(getApplicationContext(),
							"is_updation", "0");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ "com.brinoria.bestenglishgrammar")));

				}
			}
		});
		Button note1cancle = (Button) notifyDialog
				.findViewById(R.id.note1cancle);
		note1cancle.setText("Cancel");
		note1cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg_Type.equals("is_updation")) {
					sp.putString(getApplicationContext(), "is_updation", "0");
				}
				notifyDialog.dismiss();
			}
		});
		Button eulaLater = (Button) notifyDialog.findViewById(R.id.eulaLater);
		eulaLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.putString(getApplicationContext(), "is_updation", "1");
				notifyDialog.dismiss();
			}
		});
		// Ok and Cancel are hidden for is_shown, which is the type the list passes in.
		if (msg_Type.equals("is_shown")) {
			note1cancle.setVisibility(View.GONE);
			note1ok.setVisibility(View.GONE);
		}
		notifyDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		notifyDialog.show();

	}

	private void toast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Replaces the default back action without calling super: the activity finishes and user_name
	 * starts with the same slide used by go_back.
	 */
	@Override
	public void onBackPressed() {
		Intent intentd = new Intent(NotificationMessage.this, user_name.class);
		NotificationMessage.this.finish();
		startActivity(intentd);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		return;
	}

	@Override
	protected void onDestroy() {
		// Releases the click sound and closes the database that list clicks write to.
		super.onDestroy();
		mclick.release();
		db.close();
	}

}
