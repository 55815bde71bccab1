/*
 * Searches notification rows stored in the local SQLite database "lwcommon" as the user types, and
 * lists the matches through an inner adapter backed by the static notiList. Each text change calls
 * set_ada, which rebuilds notiList from the noti_cal table, reads each row's bookmark state from
 * notify_mark and then refreshes the adapter. Tapping a row marks it closed and passes it to
 * gcmfun, which either starts ST_Activity or shows a dialog; the web dialog can lead to otfun,
 * which shows the message in a WebView. Long presses go to delet_fun, which deletes rows and then
 * re-applies the search text so the list is queried again. The single database handle opened in
 * onCreate is shared by every method and click handler until onDestroy closes it.
 */
package com.brinoria.learnwords;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Noti_Search extends Activity {

    /**
     * Wraps the same list object as notiList, so the rows set_ada writes there appear once
     * notifyDataSetChanged is called.
     */
    private CustomListAdapter adapter;
    /**
     * Static, so its rows outlive this activity instance for as long as the process lives; the
     * adapter reads it directly rather than a copy.
     */
    public static List<Item_noti> notiList = new ArrayList<Item_noti>();
    AppCompatEditText clearable_edit;
    AppCompatButton back_but,clr_but;
    ListView list;
    /**
     * tablenew is the table that set_ada searches; search_str holds the last typed text so that
     * onResume and delet_fun can re-run the same search.
     */
    String tablenew = "noti_cal",search_str="";
    /**
     * Opened in onCreate and closed in onDestroy; every query, including those in the adapter's
     * click handlers, must run between those two calls.
     */
    SQLiteDatabase myDB;
    LinearLayout ads_lay;

    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_search);

        sharedPreference = new SharedPreference();
        myDB = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);

        clearable_edit = (AppCompatEditText) findViewById(R.id.clearable_edit);
        back_but = (AppCompatButton) findViewById(R.id.back_but);
        clr_but = (AppCompatButton) findViewById(R.id.clr_but);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        list = (ListView) findViewById(R.id.list);

        adapter = new CustomListAdapter(this, notiList);
        list.setAdapter(adapter);

        // The clear button starts hidden and only appears once the watcher sees at least one
        // character.
        clr_but.setVisibility(View.GONE);

        clearable_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is kept so onResume can restore it. Every change re-queries, and empty
                // text hides the list without clearing notiList.
                search_str = clearable_edit.getText().toString();

                if (clearable_edit.getText().toString().length() >= 1) {
                    clr_but.setVisibility(View.VISIBLE);
                    set_ada(clearable_edit.getText().toString());
                } else {
                    list.setVisibility(View.GONE);
                    clr_but.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        back_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clr_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the watcher, which hides both the list and this button.
                clearable_edit.setText("");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // setText notifies the TextWatcher, so the saved query runs again and the list shows
        // database changes made while the activity was in the background.
        clearable_edit.setText(search_str);
        // Puts the cursor after the restored text instead of at its start.
        clearable_edit.setSelection(clearable_edit.getText().length());
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the back button: the activity is simply finished.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is closed only here, so no query may run after the activity is destroyed.
        myDB.close();
    }

    /**
     * Matches any row whose bm column contains the search text. Single quotes are doubled before
     * the text goes into the SQL literal, so typing it's gives the pattern '%it''s%'. Each
     * matching row becomes an Item_noti whose ismark is derived from a second query.
     */
    public void set_ada(String search) {
        Cursor c = myDB.rawQuery("select * from " + tablenew + " where bm like '%"+search.replace("'", "''")+"%' ",null);
        // With no matches only the list is hidden. notiList keeps its previous rows until the
        // next non-empty result clears it.
        if (c.getCount() != 0) {
            list.setVisibility(View.VISIBLE);
            notiList.clear();
            // Walks the cursor by position from 0 to getCount minus one, reading each column by
            // name.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                Item_noti item1 = new Item_noti();
                item1.setId(c.getInt(c.getColumnIndex("id")));
                item1.setTitle(c.getString(c.getColumnIndex("title")));
                item1.setmessage(c.getString(c.getColumnIndex("message")));
                item1.setmsgType(c.getString(c.getColumnIndex("type")));
                item1.setisclose(c.getInt(c.getColumnIndex("isclose")));
                item1.setbm(c.getString(c.getColumnIndex("bm")));
                item1.seturll(c.getString(c.getColumnIndex("url")));
                item1.setntype(c.getString(c.getColumnIndex("ntype")));

                // One extra query per match: if notify_mark has any row with this id, the item is
                // flagged as bookmarked (1), otherwise 0.
                Cursor  cd = myDB.rawQuery("select * from notify_mark where id =" + c.getInt(c.getColumnIndex("id")) + " ", null);
                if (cd.getCount() == 0) {
                    item1.setismark(0);
                } else {
                    item1.setismark(1);
                }

                cd.close();
                notiList.add(item1);
            }
            adapter.notifyDataSetChanged();
        } else {
            list.setVisibility(View.GONE);
        }
        // Closed in both branches, including when there are no matches.
        c.close();
    }

    /**
     * Chooses what to open from type and ntype. For type "s" or "w", an ntype of "bt" or "bi"
     * starts ST_Activity; otherwise "s" shows the plain dialog with h1 as heading and m as body,
     * and "w" shows the link dialog. Type "st" always starts ST_Activity, and any other type shows
     * nothing. Both dialogs are built on every call, but at most one is shown.
     */
    public void gcmfun(String m, final String h1, String type, int id, String ntype) {
        final Dialog noticdia_S = new Dialog(Noti_Search.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        noticdia_S.setContentView(R.layout.cross_app1);
        Button button = (Button) noticdia_S.findViewById(R.id.button1);
        button.setText("Ok");
        TextView no=(TextView) noticdia_S.findViewById(R.id.version2);
        TextView nos=(TextView) noticdia_S.findViewById(R.id.textView2);
        no.setText(""+h1);
        nos.setText(""+m);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noticdia_S.dismiss();
            }
        });

        final Dialog noticdia_w = new Dialog(Noti_Search.this, android.R.style.Theme_Translucent_NoTitleBar);
        noticdia_w.setContentView(R.layout.notification_url);
        TextView title = (TextView) noticdia_w.findViewById(R.id.txtHeading);
        Button button1 = (Button) noticdia_w.findViewById(R.id.btnClkHere);
        title.setText(h1);
        // Needs a network connection; for this dialog, m is the address passed to otfun. The
        // dialog is dismissed either way.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utililty.isNetworkAvailable(Noti_Search.this)) {
                    otfun(h1, m);
                } else {
                    Utils.toast_normal(Noti_Search.this,"Hey buddy, connect to the network");
                }
                noticdia_w.dismiss();
            }
        });

        if (type.equals("s")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                // The id and the Noti_add value of 0 are written both to shared preferences and to
                // the intent extras idd and Noti_add before ST_Activity starts.
                sharedPreference.putInt(this,"Noti_add", 0);
                Intent intent = new Intent(Noti_Search.this, ST_Activity.class);
                sharedPreference.putInt(this,"Noti_id", id);
                intent.putExtra("idd", id);
                intent.putExtra("Noti_add", 0);
                startActivity(intent);

            }else {
                noticdia_S.show();
            }
        } else if (type.equals("st")) {
            sharedPreference.putInt(this,"Noti_add", 0);
            Intent intent = new Intent(Noti_Search.this, ST_Activity.class);
            sharedPreference.putInt(this,"Noti_id", id);
            intent.putExtra("idd", id);
            intent.putExtra("Noti_add", 0);
            startActivity(intent);

        } else if (type.equals("w")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                sharedPreference.putInt(this,"Noti_add",0);
                Intent intent = new Intent(Noti_Search.this, ST_Activity.class);
                sharedPreference.putInt(this,"Noti_id", id);
                intent.putExtra("idd", id);
                intent.putExtra("Noti_add", 0);
                startActivity(intent);
            }else {
                noticdia_w.show();
            }
        }
    }

    /**
     * Shows tex as a web address in a dialog WebView with JavaScript enabled, using title as the
     * header.
     */
    public void otfun(final String title, String tex) {
        final Dialog dialog = new Dialog(Noti_Search.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.otdia);
        TextView header = (TextView) dialog.findViewById(R.id.title);
        header.setText(title);
        WebView wb = (WebView) dialog.findViewById(R.id.webView2);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl(tex);
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        wb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_VIEW);
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                in.setData(Uri.parse(url));
                startActivity(in);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress dialog is shown each time a page starts loading, and onPageFinished
                // dismisses it.
                Utils.mProgress(Noti_Search.this, "ஏற்றுகிறது. காத்திருக்கவும் ", true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception thrown while dismissing the progress dialog is swallowed, so the
                // page still finishes normally.
                try {
                    Utils.mProgress.dismiss();
                } catch (Exception s) {
                }
                super.onPageFinished(view, url);
            }

            // Load errors are given no message here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting. When type is 0, st is one notification id, and both
     * its noti_cal row and its notify_mark row are removed. Any other type deletes every noti_cal
     * row but leaves notify_mark alone. The prompt text is picked by the same type test.
     */
    public void delet_fun(final String st, final int type) {
        final Dialog no_datefun = new Dialog(Noti_Search.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_datefun.setContentView(R.layout.nodate_dia);
        no_datefun.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button set = (Button) no_datefun.findViewById(R.id.btnSet);
        Button cande = (Button) no_datefun.findViewById(R.id.btnok);
        TextView head = (TextView) no_datefun.findViewById(R.id.head_txt);
        TextView num_txt = (TextView) no_datefun.findViewById(R.id.editText1);
        set.setText("ஆம்");
        cande.setText("இல்லை");
        head.setVisibility(View.GONE);
        if (type==0) {
            num_txt.setText("இந்த பதிவை நீக்க வேண்டுமா?");
        } else {
            num_txt.setText("அனைத்து அறிவிப்புகளையும் நீக்க வேண்டுமா?");
        }

        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type==0) {
                    myDB.execSQL("delete from noti_cal where id = '" + st + "'");
                    myDB.execSQL("delete from notify_mark where id = '" + st + "'");
                } else {
                    myDB.execSQL("delete from noti_cal ");
                }
                // Re-applying the search text fires the watcher, so the query runs again and
                // deleted rows drop out; if nothing matches any more, the list is hidden.
                clearable_edit.setText(search_str);
                clearable_edit.setSelection(clearable_edit.getText().length());
                no_datefun.dismiss();
            }
        });
        cande.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                no_datefun.dismiss();
            }
        });
        no_datefun.show();
    }

    /**
     * Adapter over the list it was given, which here is notiList. Row clicks call this activity's
     * gcmfun and delet_fun, and use its shared database handle.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<Item_noti> notiItems;

        public CustomListAdapter(Activity activity, List<Item_noti> notiItems) {
            this.activity = activity;
            this.notiItems = notiItems;
        }

        @Override
        public int getCount() {
            return notiItems.size();
        }

        @Override
        public Object getItem(int location) {
            return notiItems.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; no database id is used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched on first use and then reused for later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled views are reused, so every widget, icon, colour and listener below is set
            // again for each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notify_item1, null);
            }

            TextView title = (TextView) convertView.findViewById(R.id.textView1);
            ImageView cnt = (ImageView) convertView.findViewById(R.id.cunt);
            Button bkea = (Button) convertView.findViewById(R.id.markk);
            Item_noti m = notiItems.get(position);
            int repnu = m.getismark();
            // The drawable is chosen by the flag set_ada read: bookmark_1 for unmarked rows (0),
            // bookmark for marked ones.
            if (repnu == 0) {
                bkea.setBackgroundResource(R.drawable.bookmark_1);
            } else {
                bkea.setBackgroundResource(R.drawable.bookmark);
            }

            // The bookmark state is toggled from the database row, not the item's flag. The list
            // is then rebound, so the icon follows the item's flag.
            bkea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item_noti item = notiItems.get(position);
                    Cursor cd = myDB.rawQuery("select * from notify_mark where id =" + item.getId() + " ", null);
                    if (cd.getCount() == 0) {
                        item.setismark(1);
                        myDB.execSQL("INSERT INTO notify_mark(id) values ('" + item.getId() + "');");
                        Utils.toast_center(Noti_Search.this,"NOTIFICATION SAVED");
                    } else {
                        item.setismark(0);
                        myDB.execSQL("delete from notify_mark where id = '" + item.getId() + "'");
                        Utils.toast_center(Noti_Search.this,"NOTIFICATION REMOVED");
                    }
                    cd.close();
                    notifyDataSetChanged();
                }
            });

            // Loads the row's url as a center-cropped thumbnail, with cat_img8 shown while loading
            // and when loading fails.
            Glide.with(activity).load(m.geturll())
                    .centerCrop()
                    .placeholder(R.drawable.cat_img8)
                    .error(R.drawable.cat_img8)
                    .into(cnt);

            title.setText("" + m.getbm());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item_noti item = notiItems.get(position);
                    String title = item.getTitle(), message = item.getmessage(), msgType = item.getmsgType();
                    int id = item.getId();
                    String ntype = item.getntype();
                    // Only the database row is marked closed here; the in-memory item keeps its
                    // old isclose value until set_ada reloads the list.
                    myDB.execSQL("update noti_cal set isclose='1' where id='" + item.getId() + "'");
                    gcmfun(message, title, msgType, id, ntype);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Item_noti item = notiItems.get(position);
                    delet_fun(""+item.getId(),0);
                    // The long press is consumed, so releasing it does not also open the row.
                    return true;
                }
            });

            // Closed rows (isclose 1) get one background and all other rows a highlight colour;
            // both branches set a colour because a recycled view may still carry the other one.
            if (m.getisclose() == 1) {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#B2DFDB"));
            }
            return convertView;
        }
    }
}
