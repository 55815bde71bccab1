/*
 * Runs a quiz that shows the current word in capitals, speaks it, and lays out up to four pictures
 * from options(). Each picture carries its word as a tag, and a tap passes to answer whether that
 * tag equals the current word. When playing() is false, the word and every picture are hidden
 * instead.
 */
package com.brinoria.learnwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** Find the picture for the word. */
public class find_image extends WordGame {
    static final int[] IMAGES = {R.id.img_option1, R.id.img_option2, R.id.img_option3, R.id.img_option4};
    TextView word_txt;
    ImageView[] image = new ImageView[4];

    @Override
    int layout() {
        return R.layout.activity_find_image;
    }

    @Override
    void setUp() {
        word_txt = findViewById(R.id.word_txt);
        word_txt.setTypeface(myfont1);
        for (int i = 0; i < 4; i++) {
            image[i] = findViewById(IMAGES[i]);
            image[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                    // The tag set in showWord is compared with the current word, so a match is
                    // decided by word text and not by where the picture sits.
                    answer(v.getTag().equals(words.get(current)[1]));
                }
            });
        }
    }

    @Override
    void showWord() {
        if (playing()) {
            String word = words.get(current)[1];
            word_txt.setText(word.toUpperCase());
            speak(word);
            List<String[]> options = options();
            for (int i = 0; i < 4; i++) {
                // With fewer than four options, say three, image[3] is hidden and only image[0] to
                // image[2] get a tag and a picture.
                image[i].setVisibility(i < options.size() ? View.VISIBLE : View.GONE);
                if (i < options.size()) {
                    image[i].setTag(options.get(i)[1]);
                    setPicture(image[i], options.get(i)[1], options.get(i)[3]);
                }
            }
        } else {
            word_txt.setVisibility(View.GONE);
            for (ImageView v : image) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
