/*
 * onCreate fills the screen from one row and then flags that row as opened. Noti_Add is kept in a
 * field because onBackPressed needs it later. onBackPressed is reached both from the system back
 * key and from the go_back view.
 */
package com.brinoria.learnwords;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one stored notification (noti_cal row "idd"): its heading, text and picture, and marks it
 * opened. Back goes to user_name when it was opened from the tray ("Noti_add" 1), else just closes.
 */
public class ST_Activity extends AppCompatActivity {
    int noti_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_st);
        int id = getIntent().getIntExtra("idd", 0);
        noti_add = getIntent().getIntExtra("Noti_add", 0);
        SQLiteDatabase db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        // The id is bound as a query argument. Without an idd extra it is 0, which no
        // autoincrement row uses, so the views keep their layout defaults.
        Cursor c = db.rawQuery("select bm, message, url from noti_cal where id = ?", new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            ((TextView) findViewById(R.id.st_title)).setText(c.getString(0));
            ((TextView) findViewById(R.id.st_message)).setText(Html.fromHtml(c.getString(1)));
            ImageView image = findViewById(R.id.st_image);
            // Glide shows cat_img8 while the url loads and also when loading fails.
            Glide.with(this).load(c.getString(2)).placeholder(R.drawable.cat_img8).error(R.drawable.cat_img8).into(image);
        }
        c.close();
        // The update runs even when no row matched; in that case it changes nothing.
        db.execSQL("update noti_cal set isclose='1' where id = ?", new Object[]{id});
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a value of 1 starts user_name before closing; any other value just finishes.
        if (noti_add == 1) {
            startActivity(new Intent(this, user_name.class));
        }
        // finish runs in both cases, so this screen always leaves the back stack.
        finish();
    }
}
