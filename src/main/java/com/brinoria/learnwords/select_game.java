/*
 * Runs a menu that maps six buttons to six game activities by position, so BUTTONS[i] opens
 * GAMES[i]; a new game must be added to both arrays at the same index. The title comes from the
 * stored my_title preference, drawn in the first font. Each button plays the click sound unless
 * the user's cs_ flag is set, then starts its game with a slide, and back simply finishes.
 */
package com.brinoria.learnwords;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the chosen title ("my_title") and offers the six games on its words. */
public class select_game extends AppCompatActivity {
    static final int[] BUTTONS = {R.id.writewords, R.id.find_image, R.id.choose_word,
            R.id.listern_and_choose, R.id.match_word1, R.id.listern_and_write};
    static final Class<?>[] GAMES = {writewords.class, find_image.class, choose_word.class,
            listern_and_choose.class, match_word1.class, listern_and_write.class};
    SharedPreference sp = new SharedPreference();
    MediaPlayer mclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        // Read once when the screen is created, so the sound check uses whichever user was stored
        // at that time.
        final String my_user_name = sp.getString(getApplicationContext(), "usname1");
        mclick = MediaPlayer.create(this, R.raw.click_sound);
        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), user_name.MYFONT1));
        title.setText(sp.getString(this, "my_title"));
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each listener keeps its own game class rather than the
            // loop index.
            final Class<?> game = GAMES[i];
            Button button = findViewById(BUTTONS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                        mclick.start();
                    }
                    startActivity(new Intent(select_game.this, game));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        }
    }
}
