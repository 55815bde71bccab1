/*
 * Picture quiz built on WordGame. setUp wires four buttons, and a click compares the button's text
 * with the current word. Each turn, showWord refreshes the picture and up to four choices. show()
 * is the hook that presents the question, which listern_and_choose replaces with the spoken word.
 */
package com.brinoria.learnwords;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

/** Choose the word for the picture. */
public class choose_word extends WordGame {
    static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
    ImageView word_img;
    Button[] option = new Button[4];

    @Override
    int layout() {
        return R.layout.activity_choose_word;
    }

    @Override
    void setUp() {
        word_img = findViewById(R.id.word_img);
        for (int i = 0; i < 4; i++) {
            option[i] = findViewById(OPTIONS[i]);
            option[i].setTypeface(myfont2);
            option[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                    // words.get(current) is read at click time, so the check always uses the word
                    // currently on screen.
                    answer(((Button) v).getText().toString().equals(words.get(current)[1]));
                }
            });
        }
    }

    @Override
    void showWord() {
        boolean playing = playing();
        if (playing) {
            show();
            List<String[]> options = options();
            for (int i = 0; i < 4; i++) {
                // With fewer than four options the spare buttons are hidden and blanked; a game
                // with one word shows a single button.
                option[i].setVisibility(i < options.size() ? View.VISIBLE : View.GONE);
                option[i].setText(i < options.size() ? options.get(i)[1] : "");
            }
        } else {
            // Once every word has been played, all buttons are hidden, and the picture is hidden
            // below.
            for (Button b : option) {
                b.setVisibility(View.GONE);
            }
        }
        word_img.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** Shows the question: the picture here, the spoken word in listern_and_choose. */
    void show() {
        setPicture(word_img, words.get(current)[1], words.get(current)[3]);
    }
}
