/*
 * Base activity for the games. onCreate opens the database, loads fonts, sounds and speech, fills
 * words and shuffles it, then calls the subclass's setUp and showWord in that order. Subclasses
 * supply layout, setUp and showWord, call playing() inside showWord to learn whether a word
 * remains, and call answer() with the result of each guess. A right answer advances current
 * through onRight, which calls showWord again. words and current are the state every helper reads,
 * and words.get(current) is the word in play.
 */
package com.brinoria.learnwords;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * What the six games share: the words they play on (the title's words, or the evening reminder's
 * ids), the current user's sound settings and score, the spoken word and the word's picture.
 */
public abstract class WordGame extends AppCompatActivity {
    /**
     * A title equal to one of these selects words by type rather than by category.
     */
    static final String[] LEVELS = {"EASY", "MEDIUM", "HARD"};
    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    String my_user_name;
    Typeface myfont1, myfont2;
    MediaPlayer mclick, mwrong;
    TextToSpeech tts;
    /** Each word as {id, words, description, version}, in playing order. */
    List<String[]> words = new ArrayList<>();
    int current = 0;
    TextView game_title, progress_txt, result_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);
        // usname1 keys the per-user sound flags below, while answer() scores against usname; the
        // two keys are read separately.
        my_user_name = sp.getString(getApplicationContext(), "usname1");
        myfont1 = Typeface.createFromAsset(getAssets(), user_name.MYFONT1);
        myfont2 = Typeface.createFromAsset(getAssets(), user_name.MYFONT2);
        mclick = MediaPlayer.create(this, R.raw.click_sound);
        mwrong = MediaPlayer.create(this, R.raw.wrong);
        // Speech setup finishes asynchronously, and the US language is set only after a successful
        // init.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                }
            }
        });
        game_title = findViewById(R.id.game_title);
        progress_txt = findViewById(R.id.progress_txt);
        result_txt = findViewById(R.id.result_txt);
        game_title.setTypeface(myfont1);
        // The random_game extra chooses both this heading and, in loadWords, whether the reminder
        // ids are used.
        game_title.setText(getIntent().hasExtra("random_game") ? "TODAY PLAY WORDS" : sp.getString(this, "my_title"));
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                onBackPressed();
            }
        });
        // Words load after the shared views are found and before setUp. They are shuffled so each
        // start plays a new order.
        words = loadWords();
        Collections.shuffle(words);
        setUp();
        // showWord runs last because it uses the views that setUp found.
        showWord();
    }

    abstract int layout();

    /** Finds the game's own views. */
    abstract void setUp();

    /** Shows words.get(current). */
    abstract void showWord();

    /** The words the game plays on. */
    List<String[]> loadWords() {
        ArrayList<String> ids = getIntent().getStringArrayListExtra("today_play_ids");
        // The ids path needs both the flag and a non-null list; the flag without ids falls through
        // to the title rules.
        if (getIntent().hasExtra("random_game") && ids != null) {
            return byIds(ids);
        }
        String title = sp.getString(this, "my_title");
        // Matching order: a level name selects by type, a single character selects words starting
        // with it, and anything else is treated as a category. Example: "B" runs words LIKE 'B%',
        // which in SQLite also matches lower-case b for ASCII, while "HARD" runs type = 'HARD'.
        for (String level : LEVELS) {
            if (level.equals(title)) {
                return query("type = ?", title);
            }
        }
        if (title.length() == 1) {
            return query("words LIKE ?", title + "%");
        }
        return query("catogery = ?", title);
    }

    /** The words with these maintable ids, as a reminder names them. */
    List<String[]> byIds(List<String> ids) {
        List<String[]> list = new ArrayList<>();
        for (String id : ids) {
            // An unknown id adds nothing, and a repeated id adds its word twice.
            list.addAll(query("id = ?", id));
        }
        return list;
    }

    List<String[]> query(String where, String arg) {
        List<String[]> list = new ArrayList<>();
        // Only the value is bound while the where fragment is joined as text, so callers pass
        // fixed fragments that contain exactly one placeholder.
        Cursor c = db.rawQuery("select id, words, description, version from maintable where " + where, new String[]{arg});
        while (c.moveToNext()) {
            // Each array follows the selected column order, so index 0 is id, 1 words, 2
            // description and 3 version.
            list.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
        }
        c.close();
        return list;
    }

    /** The current word and up to three others, in random order. */
    List<String[]> options() {
        List<String[]> pool = new ArrayList<>(words);
        // With fewer than four words, other maintable words whose text is not already in the pool
        // are added until it holds four.
        if (pool.size() < 4) {
            // 1 = ? bound to "1" is always true, so this reads every maintable word.
            for (String[] w : query("1 = ?", "1")) {
                if (pool.size() < 4 && !contains(pool, w[1])) {
                    pool.add(w);
                }
            }
        }
        // Arrays compare by identity, and the pool holds the same objects as words, so exactly the
        // current word's entry is removed.
        pool.remove(words.get(current));
        Collections.shuffle(pool);
        // At most three distractors are kept before the answer is added, so a table with one word
        // gives just the answer. Example: a pool of 10 minus the answer leaves 9, and the first 3
        // after shuffling are kept.
        List<String[]> options = new ArrayList<>(pool.subList(0, Math.min(3, pool.size())));
        options.add(words.get(current));
        Collections.shuffle(options);
        return options;
    }

    static boolean contains(List<String[]> list, String word) {
        for (String[] w : list) {
            if (w[1].equals(word)) {
                return true;
            }
        }
        return false;
    }

    /** The word's picture: the drawable named after it for version 1, else its .webp under APP_PATH_SD_CARD. */
    static void setPicture(ImageView view, String word, String version) {
        // Version "1" uses a bundled drawable found by the lower-cased word; getIdentifier returns
        // 0 when no such drawable exists.
        if ("1".equals(version)) {
            Resources res = view.getResources();
            view.setImageResource(res.getIdentifier(word.toLowerCase(), "drawable", view.getContext().getPackageName()));
        } else {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + user_name.APP_PATH_SD_CARD;
            // decodeFile returns null when the file is missing or cannot be decoded.
            view.setImageDrawable(new BitmapDrawable(view.getResources(), BitmapFactory.decodeFile(root + word.toLowerCase() + ".webp")));
        }
    }

    void speak(String word) {
        // The ws_ and cs_ flags mean the sound is off when true. Unset keys read as false, so
        // speech and clicks are on by default.
        if (!sp.getBoolean(getApplicationContext(), "ws_" + my_user_name)) {
            // QUEUE_FLUSH drops any word still being spoken, and the word doubles as the utterance
            // id.
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
        }
    }

    void click() {
        if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
            mclick.start();
        }
    }

    /** A right answer adds one to the current user's score and moves on; a wrong one plays the wrong sound. */
    void answer(boolean right) {
        if (right) {
            // The increment happens in SQL, so no score is read back in Java; with no matching
            // user_tap, nothing changes.
            db.execSQL("update usertable set score = score + 1 where user_tap = ?", new Object[]{sp.getString(this, "usname")});
            onRight();
        } else if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
            // The wrong sound obeys the same cs_ flag as clicks. current does not move, so the
            // same word stays on screen.
            mwrong.start();
        }
    }

    void onRight() {
        current++;
        showWord();
    }

    /** Shows the progress, and the result once every word is played; returns false then. */
    boolean playing() {
        // Example: with 5 words and current 2 this shows "Word 3 of 5"; at current 5 the result
        // appears instead.
        if (current < words.size()) {
            progress_txt.setText("Word " + (current + 1) + " of " + words.size());
            return true;
        }
        progress_txt.setText("");
        result_txt.setVisibility(View.VISIBLE);
        result_txt.setText("Well done! You played all " + words.size() + " words.");
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity goes away.
        tts.shutdown();
        super.onDestroy();
    }
}
