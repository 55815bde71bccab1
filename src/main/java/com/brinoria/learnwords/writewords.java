/*
 * Runs a spelling game that shows the current word's picture. The check button compares the
 * trimmed typed text with the word, ignoring case, and passes the result to answer. After play
 * ends, the picture, the field and the button are all hidden.
 */
package com.brinoria.learnwords;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/** Write the word for the picture. */
public class writewords extends WordGame {
    ImageView word_img;
    EditText answer_edt;
    Button check_btn;

    @Override
    int layout() {
        return R.layout.activity_writewords;
    }

    @Override
    void setUp() {
        word_img = findViewById(R.id.word_img);
        answer_edt = findViewById(R.id.answer_edt);
        check_btn = findViewById(R.id.check_btn);
        check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                check(answer_edt);
            }
        });
    }

    /** Refuses an empty answer, else compares it with the word, ignoring case. */
    void check(EditText answer_edt) {
        // Trimmed, so " apple " counts as "apple"; a blank answer is refused before answer is
        // called.
        String answer = answer_edt.getText().toString().trim();
        if (answer.length() == 0) {
            Utils.toast_center(this, "Please type the word");
            return;
        }
        boolean right = answer.equalsIgnoreCase(words.get(current)[1]);
        // The field is cleared only on a right answer, so a wrong spelling stays in place to be
        // corrected.
        if (right) {
            answer_edt.setText("");
        }
        answer(right);
    }

    @Override
    void showWord() {
        if (playing()) {
            setPicture(word_img, words.get(current)[1], words.get(current)[3]);
        } else {
            word_img.setVisibility(View.GONE);
            answer_edt.setVisibility(View.GONE);
            check_btn.setVisibility(View.GONE);
        }
    }
}
