/*
 * Opens a push notification from its launch intent and passes it on to a viewer activity chosen by
 * its type. onCreate reads the message, title, type, Url and row id from the extras, and takes the
 * type and Url from noti_cal when the intent has no type. It then starts Big_Noti or OnLink_Noti,
 * schedules this activity to finish a second later and marks the noti_cal row closed. The other
 * methods show content in dialogs on this screen: an alert, an HTML page with a header image, a
 * link prompt and an in-app browser. The link prompt and the browser return to user_name when
 * dismissed, and mProgress holds the current page spinner across loads.
 */
package com.brinoria.learnwords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NotificationView extends AppCompatActivity {
    /**
     * The same lwcommon database as NotificationMessage, open from onCreate until onDestroy.
     */
    SQLiteDatabase myDB;
    /**
     * Loading spinner shared by the WebView clients. The client in loadUrlInWebView dismisses the
     * old one before it shows a new one.
     */
    ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);
        myDB = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        Bundle extras = getIntent().getExtras();
        // Defaults kept when the activity starts with no extras; in that case nothing is opened or
        // marked.
        String message = "", title = "", nType = "", Url = "";
        int g_id = 0;

        if (extras != null) {
            message = extras.getString("message");
            title = extras.getString("title");
            nType = extras.getString("type");
            Url = extras.getString("Url");
            // getInt gives 0 when idd is absent, so the lookup and the close update then both
            // target id 0.
            g_id = extras.getInt("idd");
            // A tray notification's intent carries only the row id: its type and picture are in noti_cal.
            Cursor row = myDB.rawQuery("select type, url from noti_cal where id = ?", new String[]{String.valueOf(g_id)});
            // The stored type and url replace the extras only when the intent carried no type. If
            // no noti_cal row matches, the type stays null. A title or message missing from the
            // extras also stays null.
            if (nType == null && row.moveToFirst()) {
                nType = row.getString(0);
                Url = row.getString(1);
            }
            row.close();
            // Each equals call throws NullPointerException if its value is null, and any null
            // resets all four to empty strings. Then no branch below matches and only the close
            // update runs. Example: a type that is present but a missing Url clears the type too.
            try {
                nType.equals("s");
                title.equals("s");
                message.equals("s");
                Url.equals("s");
            } catch (Exception e) {
                message = "";
                title = "";
                nType = "";
                Url = "";
            }

            // Types s and st go to Big_Noti with the picture URL, and w and ot go to OnLink_Noti
            // with only the message and title. Any other type opens nothing.
            if (nType.equals("s")) {
                Intent intentshow = new Intent(getApplicationContext(), Big_Noti.class);
                intentshow.putExtra("Url", Url);
                intentshow.putExtra("message", message);
                intentshow.putExtra("title", title);
                // The finish runs one second after the new activity is started, through a handler
                // on this thread's looper.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationView.this.finish();
                    }
                }, 1000);
                startActivity(intentshow);
            } else if (nType.equals("st")) {

                Intent intentshow = new Intent(getApplicationContext(), Big_Noti.class);
                intentshow.putExtra("Url", Url);
                intentshow.putExtra("message", message);
                intentshow.putExtra("title", title);
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationView.this.finish();
                    }
                }, 1000);
                startActivity(intentshow);
            } else if (nType.equals("w")) {
                Intent intentshow = new Intent(getApplicationContext(), OnLink_Noti.class);
                intentshow.putExtra("message", message);
                intentshow.putExtra("title", title);
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationView.this.finish();
                    }
                }, 1000);
                startActivity(intentshow);
            } else if (nType.equals("ot")) {
                Intent intentshow = new Intent(getApplicationContext(), OnLink_Noti.class);

                intentshow.putExtra("message", message);
                intentshow.putExtra("title", title);
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationView.this.finish();
                    }
                }, 1000);
                startActivity(intentshow);
            }

            // mark the notification as closed in noti_cal
            myDB.execSQL("update noti_cal set isclose='1' where id='" + g_id + "'");
        }

    }

    /**
     * Plain alert with the app logo, where OK only cancels it.
     */
    public void gcmfun_shown(String title, String msg) {
        AlertDialog.Builder d = new AlertDialog.Builder(NotificationView.this);
        d.setTitle(title);
        d.setIcon(R.drawable.learn_word_logo);
        d.setMessage(msg).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = d.create();
        alert.show();
    }

    /**
     * Builds a full-screen dialog with the title, a header image and the message rendered as HTML.
     * An empty Url shows a bundled drawable; otherwise Glide loads the image from Url, so Url must
     * not be null.
     */
    public void notificationsTamil(String title, String message, String Url, int g_id) {
        Dialog dialog_image = new Dialog(NotificationView.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog_image.setContentView(R.layout.notification_content);
        dialog_image.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        WebView common_web = (WebView) dialog_image.findViewById(R.id.noti_web);
        FloatingActionButton share_but = (FloatingActionButton) dialog_image.findViewById(R.id.share_but);
        TextView ctv = dialog_image.findViewById(R.id.sticky);
        ImageView backdrop = dialog_image.findViewById(R.id.backdrop);

        System.out.println("Url==" + Url);

        ctv.setText(title);
        if(Url.equals("")) backdrop.setImageResource(R.drawable.cat_img8);
        else Glide.with(NotificationView.this).load(Url).into(backdrop);


        common_web.getSettings().setJavaScriptEnabled(true);

        // The page is the message body inside a head that sets a 20px text size and a font loaded
        // from the app's assets.
        String htm = "<!DOCTYPE html>" + " <html>" + "<head><style> body { font-size:20px; }" + " table { font-size:20px; <font face='bamini' > "
                + "}</style>" + "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') }"
                + " </style> </head> <body >" + message + ""
                + "</body>" + "</html>";

        common_web.loadDataWithBaseURL("", htm, "text/html", "utf-8", null);
        common_web.setWebViewClient(new WebViewClient() {

            // Links in the message open outside the app through a browsable ACTION_VIEW intent,
            // and returning true stops this WebView from following them.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The user can cancel this spinner. onPageFinished dismisses it and ignores any
                // exception from doing so.
                mProgress = ProgressDialog.show(NotificationView.this, null, "Loading Please Wait");
                mProgress.setCancelable(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    mProgress.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String fallbackUrl) {

            }
        });

        share_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The shared text is a fixed promotion line followed by the whole page as plain
                // text, which Html.fromHtml takes from htm.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Wordcraft is created for entertainment and to train our mind. It is suitable for both adults and children.\n "
                        + "To download click here: https://download.example/wordsearch\n\n" + Html.fromHtml(htm).toString());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordcraft Word Search");
                shareIntent.setType("text/*");
                startActivity(Intent.createChooser(shareIntent, "Share text using"));
            }
        });

        dialog_image.show();
    }

    /**
     * Asks the user to open Url. The button checks ConnectionDetector and, when a connection
     * exists, shows the in-app browser; otherwise it shows a toast.
     */
    public void notificationsOnLink(String title, final String Url) {
        final Dialog notifcationUrlDialog = new Dialog(NotificationView.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        notifcationUrlDialog.setContentView(R.layout.notification_url);
        notifcationUrlDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView txtHeading = (TextView) notifcationUrlDialog.findViewById(R.id.txtHeading);
        Button btnClkHere = (Button) notifcationUrlDialog.findViewById(R.id.btnClkHere);

        txtHeading.setText(title);

        btnClkHere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectionDetector c = new ConnectionDetector(getApplicationContext());
                if (c.connectiontointernet()) {
                    loadUrlInWebView(Url);
                    // The dismiss listener is cleared first, so closing this prompt to open the
                    // browser doesn't also finish the activity and start user_name.
                    notifcationUrlDialog.setOnDismissListener(null);
                    notifcationUrlDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Hey buddy, connect to the network", Toast.LENGTH_SHORT).show();
                }

            }
        });
        notifcationUrlDialog.show();
        // Set after show. Any other dismissal, such as the back key, finishes this activity and
        // returns to user_name.
        notifcationUrlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intentPlay = new Intent(getApplicationContext(), user_name.class);
                NotificationView.this.finish();
                startActivity(intentPlay);

            }
        });
    }

    /**
     * Shows Url in a NestedWebView with JavaScript and zoom on. It adds a share button that hides
     * while the page scrolls down, and a dismiss listener that returns to user_name.
     */
    public void loadUrlInWebView(final String Url) {
        Dialog loadUrlInWebviewDialog = new Dialog(NotificationView.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadUrlInWebviewDialog.setContentView(R.layout.common_web);
        LinearLayout addview = loadUrlInWebviewDialog.findViewById(R.id.addview);
        Button version2 = loadUrlInWebviewDialog.findViewById(R.id.version2);
        version2.setVisibility(View.GONE);
        loadUrlInWebviewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FloatingActionButton share = (FloatingActionButton) loadUrlInWebviewDialog.findViewById(R.id.web_share);
        NestedWebView common_web = (NestedWebView) loadUrlInWebviewDialog.findViewById(R.id.common_web);
        WebSettings webSettings = common_web.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        common_web.loadUrl(Url);

        common_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // how to stay in WebView
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A redirect starts a page again before the last one finished: only one dialog shows.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress = ProgressDialog.show(NotificationView.this, null, "Loading please wait");
                // The spinner can't be cancelled here, so it closes only in onPageFinished or at
                // the next onPageStarted.
                mProgress.setCancelable(false);
                mProgress.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    mProgress.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String fallbackUrl) {

            }
        });
        common_web.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {

            @Override
            public void onScrollChange(WebView view, int x, int y, int oldx, int oldy) {
                // Scrolling down away from the top hides the share button, and any upward scroll
                // shows it. Example: y going from 0 to 40 hides it, and y going from 40 to 20
                // shows it.
                if (y > oldy && y > 0) {
                    share.hide();
                }
                if (y < oldy) {
                    share.show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Here it is the page address, run through Html.fromHtml, that follows the
                // promotion line.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Wordcraft is created for entertainment and to train our mind. It is suitable for both adults and children.\n "
                        + "To download click here:  https://download.example/wordsearch\n\n" + Html.fromHtml(Url).toString());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordcraft Word Search");
                shareIntent.setType("text/*");
                startActivity(Intent.createChooser(shareIntent, "Share text using"));
            }
        });

        loadUrlInWebviewDialog.show();
        loadUrlInWebviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intentPlay = new Intent(getApplicationContext(), user_name.class);
                NotificationView.this.finish();
                startActivity(intentPlay);

            }
        });

    }

    /**
     * Back finishes this activity and starts user_name, but the key event still goes to super and
     * its result is returned.
     */
    @Override
    public boolean onKeyDown(int key_code, KeyEvent events) {
        if (key_code == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), user_name.class);
            NotificationView.this.finish();
            startActivity(intent);
        }
        return super.onKeyDown(key_code, events);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        super.onDestroy();
        myDB.close();
    }
}
