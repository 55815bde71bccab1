/*
 * Works like writewords but replaces the picture with speech. showWord speaks the current word,
 * the button speaks it again, and writewords still checks the typed answer.
 */
package com.brinoria.learnwords;

import android.view.View;
import android.widget.Button;

/** Listen to the word and write it. */
public class listern_and_write extends writewords {
    Button speak_btn;

    @Override
    int layout() {
        return R.layout.activity_listern_and_write;
    }

    @Override
    void setUp() {
        super.setUp();
        speak_btn = findViewById(R.id.speak_btn);
        speak_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(words.get(current)[1]);
            }
        });
    }

    @Override
    void showWord() {
        if (playing()) {
            speak(words.get(current)[1]);
        } else {
            // Once play is over, the three input controls are hidden so no further answer can be
            // given.
            speak_btn.setVisibility(View.GONE);
            answer_edt.setVisibility(View.GONE);
            check_btn.setVisibility(View.GONE);
        }
    }
}
