/*
 * Works like choose_word but speaks the current word instead of showing it, both when the word
 * comes up and whenever its picture view is tapped.
 */
package com.brinoria.learnwords;

import android.view.View;

/** Listen to the word and choose it. */
public class listern_and_choose extends choose_word {

    @Override
    int layout() {
        return R.layout.activity_listern_and_choose;
    }

    @Override
    void setUp() {
        super.setUp();
        word_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(words.get(current)[1]);
            }
        });
    }

    @Override
    void show() {
        speak(words.get(current)[1]);
    }
}
