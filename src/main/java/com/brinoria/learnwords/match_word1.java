/*
 * Shows a group of up to four words as buttons and the same words as pictures, each list shuffled
 * on its own so positions do not line up. Tapping a word marks it yellow and speaks it; tapping a
 * picture then asks answer whether that picture's tag equals the marked word. onRight hides both
 * halves of the pair, and once the whole group is matched it moves current past the group and
 * draws the next one. selected, tapped, group and matched are shared by the click handlers,
 * onRight and showWord.
 */
package com.brinoria.learnwords;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Match words with pictures, up to four pairs at a time: tap a word, then its picture. */
public class match_word1 extends WordGame {
    static final int[] WORDS = {R.id.match_word1, R.id.match_word2, R.id.match_word3, R.id.match_word4};
    static final int[] IMAGES = {R.id.match_img1, R.id.match_img2, R.id.match_img3, R.id.match_img4};
    Button[] word_btn = new Button[4];
    ImageView[] image = new ImageView[4];
    /**
     * The word button tapped last; it is null until one is tapped and again after each match.
     */
    Button selected;
    ImageView tapped;
    int group, matched;

    @Override
    int layout() {
        return R.layout.activity_match_word1;
    }

    @Override
    void setUp() {
        for (int i = 0; i < 4; i++) {
            word_btn[i] = findViewById(WORDS[i]);
            word_btn[i].setTypeface(myfont2);
            word_btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                    // Only one word is marked at a time, so the previously marked word goes back
                    // to grey.
                    if (selected != null) {
                        selected.setBackgroundColor(Color.LTGRAY);
                    }
                    selected = (Button) v;
                    selected.setBackgroundColor(Color.YELLOW);
                    speak(selected.getText().toString());
                }
            });
            image[i] = findViewById(IMAGES[i]);
            image[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picture tap with no word marked is refused with a toast, so answer is
                    // never reached with a null selection.
                    if (selected == null) {
                        Utils.toast_center(match_word1.this, "Choose a word first");
                        return;
                    }
                    tapped = (ImageView) v;
                    answer(v.getTag().equals(selected.getText().toString()));
                }
            });
        }
    }

    @Override
    void onRight() {
        selected.setVisibility(View.INVISIBLE);
        tapped.setVisibility(View.INVISIBLE);
        selected = null;
        // With 10 words the groups are 4, 4 and 2; the second match in the last group moves
        // current from 8 to 10.
        if (++matched == group) {
            current += group;
            showWord();
        }
    }

    @Override
    void showWord() {
        boolean playing = playing();
        // group counts the words left, capped at four; for example, current 8 of 10 words gives 2,
        // so two buttons and two pictures show.
        group = Math.min(4, words.size() - current);
        matched = 0;
        // Once play is over, both lists stay empty and every button and picture is hidden.
        List<String[]> pairs = playing ? new ArrayList<>(words.subList(current, current + group)) : new ArrayList<String[]>();
        // pictures copies pairs before either list is shuffled, so both hold the same words in
        // independent orders.
        List<String[]> pictures = new ArrayList<>(pairs);
        Collections.shuffle(pairs);
        Collections.shuffle(pictures);
        for (int i = 0; i < 4; i++) {
            word_btn[i].setVisibility(i < group && playing ? View.VISIBLE : View.GONE);
            image[i].setVisibility(i < group && playing ? View.VISIBLE : View.GONE);
            if (i < pairs.size()) {
                word_btn[i].setText(pairs.get(i)[1]);
                word_btn[i].setBackgroundColor(Color.LTGRAY);
                image[i].setTag(pictures.get(i)[1]);
                setPicture(image[i], pictures.get(i)[1], pictures.get(i)[3]);
            }
        }
    }
}
