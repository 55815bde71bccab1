package com.brinoria.learnwords;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** Listen to the word and write it. */
public class listern_and_write extends writewords {
    Button speak_btn;

    @Override
    int layout() {
        return R.layout.activity_listern_and_write;
    }

    @Override
    void setUp() {
        speak_btn = findViewById(R.id.speak_btn);
        answer_edt = findViewById(R.id.answer_edt);
        check_btn = findViewById(R.id.check_btn);
        speak_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(words.get(current)[1]);
            }
        });
        check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                check(answer_edt);
            }
        });
    }

    @Override
    void showWord() {
        if (playing()) {
            speak(words.get(current)[1]);
        } else {
            speak_btn.setVisibility(View.GONE);
            answer_edt.setVisibility(View.GONE);
            check_btn.setVisibility(View.GONE);
        }
    }
}
