/*
 * Lists each category that has at least five rows in the shared lwcommon table, each shown with
 * one randomly picked word and its version, and opens learn_view for the tapped category. The
 * three arrays are filled in step by cursor position, so index i of topics, words and version all
 * describe the same category. The click sound plays unless the user's cs_ preference, keyed by the
 * stored user name, is set. Back, by button or by key, starts learn_play anew rather than
 * returning through the stack.
 */
package com.brinoria.learnwords;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** The categories, as the Play tab lists them; one opens learn_view on its words. */
public class learn_categories extends AppCompatActivity {
    SharedPreference sp = new SharedPreference();
    MediaPlayer mclick;
    String my_user_name;
    ListView select_catogtery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_categories);
        my_user_name = sp.getString(getApplicationContext(), "usname1");
        mclick = MediaPlayer.create(this, R.raw.click_sound);
        SQLiteDatabase db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        // Only categories with five or more rows are listed, so a category with four words is left
        // out of the list.
        Cursor myque = db.rawQuery("SELECT distinct catogery,COUNT(*) FROM maintable GROUP BY catogery HAVING COUNT(*) >=5;", null);
        String[] topics = new String[myque.getCount()];
        String[] words = new String[myque.getCount()];
        String[] version = new String[myque.getCount()];
        for (int i = 0; i < myque.getCount(); i++) {
            myque.moveToPosition(i);
            topics[i] = myque.getString(0);
            // One random row per category supplies the sample word, so the sample changes each
            // time the screen is created; a row always exists here because the category has at
            // least five.
            Cursor cat = db.rawQuery("select * from maintable where catogery = ? order by random() limit 1", new String[]{topics[i]});
            cat.moveToFirst();
            words[i] = cat.getString(cat.getColumnIndex("words"));
            version[i] = cat.getString(cat.getColumnIndex("version"));
            cat.close();
        }
        myque.close();
        select_catogtery = findViewById(R.id.select_catogtery);
        select_catogtery.setAdapter(new select_topic_adapter(this, topics, words, version));
        select_catogtery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    mclick.start();
                }
                Intent intent = new Intent(learn_categories.this, learn_view.class);
                // The adapter's item is taken as the category name, which learn_view reads back as
                // select_cate.
                intent.putExtra("select_cate", (String) select_catogtery.getItemAtPosition(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Back returns to learn_play, which finished itself when it opened this screen. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, learn_play.class);
        // Finishing here removes this screen, so back from the new learn_play does not come back
        // to it.
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
