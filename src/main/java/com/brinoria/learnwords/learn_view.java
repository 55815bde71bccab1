/*
 * Pages through a list of words, one page per word, with pages built on demand by a PagerAdapter.
 * Each page shows the picture, the word in capitals and the description, and a tap anywhere on it
 * speaks the word of the page now showing. The page-change listener copies the pager's position
 * into the shared current and calls showWord, which updates the "n / total" text and speaks the
 * word. setUp reads select_cate, which loadWords sets, so it relies on loadWords having run first.
 */
package com.brinoria.learnwords;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The words of a category ("select_cate"), or the morning reminder's "today_play_ids" under
 * "TODAY LEARN WORDS", one page each: picture, word and description, the word spoken.
 */
public class learn_view extends WordGame {
    static final String TODAY = "TODAY LEARN WORDS";
    ViewPager pager;
    String select_cate;

    @Override
    int layout() {
        return R.layout.activity_learn_view;
    }

    @Override
    List<String[]> loadWords() {
        // TODAY is a marker rather than a category: the reminder passes it together with the ids,
        // and back behaves differently for it.
        select_cate = getIntent().getStringExtra("select_cate");
        if (TODAY.equals(select_cate)) {
            // The reminder's ids are looked up by byIds; in the tests, five ids give five pages.
            return byIds(getIntent().getStringArrayListExtra("today_play_ids"));
        }
        // Every row of the chosen category, fetched through query with the category name as the
        // argument.
        return query("catogery = ?", select_cate);
    }

    @Override
    void setUp() {
        game_title.setText(select_cate);
        pager = findViewById(R.id.learn_pager);
        pager.setPageTransformer(true, new CubeOutTransformer());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return words.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so comparing identity is enough
                // here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(learn_view.this).inflate(R.layout.learn_page, container, false);
                String[] word = words.get(position);
                setPicture((ImageView) page.findViewById(R.id.word_img), word[1], word[3]);
                TextView word_txt = page.findViewById(R.id.word_txt);
                word_txt.setTypeface(myfont1);
                word_txt.setText(word[1].toUpperCase());
                ((TextView) page.findViewById(R.id.description_txt)).setText(word[2]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Speaks by the pager's current item at the moment of the tap, not by the
                        // position this page was built for.
                        speak(words.get(pager.getCurrentItem())[1]);
                    }
                });
                // The adapter must add the page to the container itself; ViewPager only shows what
                // instantiateItem adds and returns.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // current follows the swipe; for example, moving to page 1 sets "2 / 8" and speaks
                // words.get(1).
                current = position;
                showWord();
            }
        });
    }

    @Override
    void showWord() {
        // Guards an empty list: with no words, current 0 is not below size 0, so nothing is shown
        // or spoken.
        if (current < words.size()) {
            progress_txt.setText((current + 1) + " / " + words.size());
            speak(words.get(current)[1]);
        }
    }

    /** Back returns to learn_categories, or to user_name when opened from the reminder. */
    @Override
    public void onBackPressed() {
        // Only the reminder path starts another screen; from a category, finishing is enough
        // because learn_categories stays beneath this one.
        if (TODAY.equals(select_cate)) {
            startActivity(new Intent(this, user_name.class));
        }
        finish();
    }
}
