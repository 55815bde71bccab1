/*
 * Builds a home screen with three pages: difficulty levels, categories and alphabet letters. The
 * pages sit in a ViewPager that is kept in step with a three-tab TabHost, and a full-screen
 * settings dialog controls click sounds, a word flag and media volume. onCreate reads the saved
 * tab ("child2"), saved page ("child3"), user name and sex from SharedPreference before it builds
 * the tabs and the pager. After that, onPageScrolled and onTabChanged drive each other and write
 * those keys back as the user moves between pages. The database, preference helper, user name,
 * second font and click players are static fields set by onCreate and read by the static nested
 * fragments, so those fragments rely on onCreate having run first. Choosing an item on a page
 * stores a "my_title" string through sp and starts select_game.
 */
package com.brinoria.learnwords;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Implements both listener interfaces itself, so the pager and the tab host each call back into
 * this activity, and each callback moves the other widget to the same index.
 */
public class MainActivity_test extends AppCompatActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    /**
     * Title views of the three tab indicators. They are kept so onTabChanged and initialiseTabHost
     * can turn the selected tab's title white and the others black.
     */
    TextView levelsTabTitle, categoryTabTitle, alphabetTabTitle;
    LinearLayout adds;
    /**
     * Read from the "sex1" key. The values "male" and "female", in any letter case, choose the
     * back button's image; any other value leaves the layout's own background.
     */
    String sex;
    /**
     * The tab index and pager page saved under "child2" and "child3".
     */
    int savedTab, savedPage;
    /**
     * Opened in onCreate and made static so the static nested fragments can run queries on
     * maintable without a reference to the activity. It holds whatever database the latest
     * onCreate opened.
     */
    static SQLiteDatabase db;
    /**
     * Preference helper used for every value this file persists: saved tab and page, user name,
     * sex, the per-user sound and word flags, and the my_title handed to select_game.
     */
    static SharedPreference sp = new SharedPreference();
    /**
     * Read from "usname1", shown in the title bar and appended to "cs_" and "ws_", so each user
     * name keeps its own pair of switch flags.
     */
    static String my_user_name;
    TextView title;
    ImageView go_back;
    TextView setting_heading, coin_txt, word_txt,media_vol_txt;
    ToggleButton coin_switch, word_switch;
    /**
     * Fetched in onCreate and used to read, cap and set the music stream volume behind the
     * settings seek bar.
     */
    AudioManager audioManager;
    SeekBar  media_volume_seek;
    RelativeLayout settting_main_lay;
    ImageView setting_img, setting_dissmiss;
    Dialog setting_dialog;
    Typeface myfont1;
    /**
     * Static so the fragments can apply it to their buttons without going through the activity; it
     * is assigned before the pager adapter creates any fragment.
     */
    static Typeface myfont2;
    /**
     * Two players for the same click sound. The fragments start the second one while the first is
     * still playing, so two quick taps both make a sound.
     */
    static MediaPlayer mclick1, mclick2;

    private ViewPager mViewPager;
    private TabsPagerAdapter1 mAdapter;
    private TabHost mTabHost;

    /**
     * Maps pager positions to pages in the same order as the tabs are added: levels, categories,
     * alphabet. Because of this, a page index and a tab index can be copied directly between
     * onPageScrolled and onTabChanged.
     */
    public class TabsPagerAdapter1 extends FragmentPagerAdapter {

        public TabsPagerAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            // Indexes 0 to 2 match getCount. A FragmentPagerAdapter calls getItem only for a
            // position whose fragment it has not already created and kept.
            switch (index) {
                case 0:
                    return new Deficulty();
                case 1:
                    return new Catogery();
                case 2:
                    return new Alphapet();
            }

            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs added in initialiseTabHost, since positions
            // are copied both ways between the pager and the tab host.
            return 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 30 the status bar is hidden through the decor view's insets controller, and
        // older versions use the full-screen window flag instead. When the controller is null, the
        // status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Must come before every findViewById below, because each lookup searches this layout.
        setContentView(R.layout.activity_main_test);


        // Opens or creates the private database "lwcommon". The queries in the fragments expect it
        // to contain a maintable with words, catogery and version columns.
        db = openOrCreateDatabase("lwcommon", MODE_PRIVATE, null);

        // Makes the hardware volume keys adjust the music stream, which is the same stream the
        // seek bar in the settings dialog controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Both values must be read before initialiseTabHost, which uses savedTab, and before
        // setCurrentItem, which uses savedPage.
        savedTab = sp.getInt(getApplicationContext(), "child2");
        savedPage = sp.getInt(getApplicationContext(), "child3");
        // Both values are used later in this method: the name for the title and the switch keys,
        // and sex for the back button image.
        my_user_name = sp.getString(getApplicationContext(), "usname1");
        sex = sp.getString(getApplicationContext(), "sex1");

        // Both players load the same raw click sound and are shared by every click handler in this
        // file.
        mclick1 = MediaPlayer.create(this, R.raw.click_sound);
        mclick2 = MediaPlayer.create(this, R.raw.click_sound);
        // Font asset paths come from the constants on user_name. myfont1 styles headings and
        // myfont2 styles body text and buttons.
        myfont1 = Typeface.createFromAsset(getAssets(), user_name.MYFONT1);
        myfont2 = Typeface.createFromAsset(getAssets(), user_name.MYFONT2);

        title = (TextView) findViewById(R.id.title);
        title.setText(my_user_name);
        title.setTypeface(myfont1);

        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_back();
            }
        });

        setting_img = findViewById(R.id.setting_img);

        // The listener reads setting_dialog only when it is clicked, so creating the dialog a few
        // lines further down is early enough.
        setting_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cs_ flag is stored inverted: false means click sounds are on. Every sound in
                // this file is gated by this same negated test.
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    mclick1.start();
                }
                setting_dialog.show();
            }
        });

        // The dialog uses a translucent, title-less, full-screen theme. Its own views are looked
        // up through setting_dialog rather than the activity.
        setting_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setting_dialog.setContentView(R.layout.setting_lay);
        setting_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        settting_main_lay = (RelativeLayout) setting_dialog.findViewById(R.id.settting_main_lay);

        setting_heading = (TextView) setting_dialog.findViewById(R.id.setting_heading);
        coin_txt = (TextView) setting_dialog.findViewById(R.id.coin_txt);
        word_txt = (TextView) setting_dialog.findViewById(R.id.word_txt);
        setting_dissmiss = (ImageView) setting_dialog.findViewById(R.id.setting_dissmiss);
        coin_switch = (ToggleButton) setting_dialog.findViewById(R.id.coin_switch);
        word_switch = (ToggleButton) setting_dialog.findViewById(R.id.word_switch);

        setting_heading.setTypeface(myfont1);
        coin_txt.setTypeface(myfont2);
        word_txt.setTypeface(myfont2);

        // The close icon plays the click sound, subject to the cs_ flag, and then dismisses the
        // dialog.
        setting_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    mclick1.start();
                }
                setting_dialog.dismiss();
            }
        });

        // A tap on the dialog's root layout also closes it, but without the click sound that the
        // close icon plays.
        settting_main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting_dialog.dismiss();
            }
        });

        // The switches show the inverse of the stored flags, so a stored false shows as checked
        // (on). These calls run before the listeners below are attached, so setting the starting
        // state does not write the flags back.
        if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
            coin_switch.setChecked(true);
        }

        if (!sp.getBoolean(getApplicationContext(), "ws_" + my_user_name)) {
            word_switch.setChecked(true);
        }

        // A checked switch writes false and an unchecked one writes true, which preserves the
        // inverted meaning that each click handler tests with !getBoolean. Example: turning sounds
        // off stores cs_<name> = true, and the next tap is then silent.
        coin_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sp.putBoolean(getApplicationContext(), "cs_" + my_user_name, false);
                } else {
                    sp.putBoolean(getApplicationContext(), "cs_" + my_user_name, true);
                }
            }
        });

        // Applies the same inverted scheme to the ws_ flag of the current user.
        word_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sp.putBoolean(getApplicationContext(), "ws_" + my_user_name, false);
                } else {
                    sp.putBoolean(getApplicationContext(), "ws_" + my_user_name, true);
                }
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        media_volume_seek = (SeekBar) setting_dialog.findViewById(R.id.media_volume_seek);
        media_vol_txt = (TextView) setting_dialog.findViewById(R.id.media_vol_txt);

        // The starting volume is read from the music stream, so the seek bar opens at the device's
        // current level rather than a stored one.
        int media_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        media_vol_txt.setText("Media Volume : " + media_volume);
        // setMax comes before setProgress so the progress value is interpreted on the stream's own
        // scale. Example: with a maximum of 15 and a current volume of 7, the bar starts at 7 out
        // of 15.
        media_volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        media_vol_txt.setTypeface(myfont2);

        // The progress is set before the listener is attached, so this starting value does not go
        // through onProgressChanged. The setStreamVolume call that follows writes back the volume
        // just read, and flag 0 means no system volume panel and no sound.
        media_volume_seek.setProgress(media_volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, media_volume, 0);

        media_volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // Each progress change updates both the label and the stream volume right away.
                // Example: dragging to 4 shows "Media Volume : 4" and sets the music volume to 4.
                media_vol_txt.setText("Media Volume : " + progress);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The click sounds only once, when the drag ends, rather than on every progress
                // step.
                if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
                    mclick1.start();
                }
            }
        });

        // A null value under "sex1" would throw here, because equalsIgnoreCase is called on sex
        // itself.
        if (sex.equalsIgnoreCase("male")) {
            go_back.setBackgroundResource(R.drawable.male_);
        } else if (sex.equalsIgnoreCase("female")) {
            go_back.setBackgroundResource(R.drawable.female_);
        }

        // Initialize ViewPager
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Initializing tab host
        initialiseTabHost();

        // mViewPager was looked up before initialiseTabHost because the tab listener registered
        // there calls mViewPager.setCurrentItem. The adapter is attached only after the tabs
        // exist.
        mAdapter = new TabsPagerAdapter1(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Either branch shows the page saved under child3. The page-change listener is attached
        // after this restore.
        if (savedPage == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(savedPage);
        }

        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Letter page. Each of the 26 buttons uses this fragment as its click listener and opens
     * select_game only when at least four words in maintable start with that letter.
     */
    public static class Alphapet extends Fragment implements View.OnClickListener {
        Button a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;
        Animation anim;
        Context context;
        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Each button is looked up, given this fragment as its listener and styled with the shared
         * myfont2. This requires the alphabet layout to contain an id for every letter from a to
         * z.
         */
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.alphabet, container, false);

            a = (Button) view.findViewById(R.id.a);
            b = (Button) view.findViewById(R.id.b);
            c = (Button) view.findViewById(R.id.c);
            d = (Button) view.findViewById(R.id.d);
            e = (Button) view.findViewById(R.id.e);
            f = (Button) view.findViewById(R.id.f);
            g = (Button) view.findViewById(R.id.g);
            h = (Button) view.findViewById(R.id.h);
            i = (Button) view.findViewById(R.id.i);
            j = (Button) view.findViewById(R.id.j);
            k = (Button) view.findViewById(R.id.k);
            l = (Button) view.findViewById(R.id.l);
            m = (Button) view.findViewById(R.id.m);
            n = (Button) view.findViewById(R.id.n);
            o = (Button) view.findViewById(R.id.o);
            p = (Button) view.findViewById(R.id.p);
            q = (Button) view.findViewById(R.id.q);
            r = (Button) view.findViewById(R.id.r);
            s = (Button) view.findViewById(R.id.s);
            t = (Button) view.findViewById(R.id.t);
            u = (Button) view.findViewById(R.id.u);
            v = (Button) view.findViewById(R.id.v);
            w = (Button) view.findViewById(R.id.w);
            x = (Button) view.findViewById(R.id.x);
            y = (Button) view.findViewById(R.id.y);
            z = (Button) view.findViewById(R.id.z);

            a.setOnClickListener(this);
            b.setOnClickListener(this);
            c.setOnClickListener(this);
            d.setOnClickListener(this);
            e.setOnClickListener(this);
            f.setOnClickListener(this);
            g.setOnClickListener(this);
            h.setOnClickListener(this);
            i.setOnClickListener(this);
            j.setOnClickListener(this);
            k.setOnClickListener(this);
            l.setOnClickListener(this);
            m.setOnClickListener(this);
            n.setOnClickListener(this);
            o.setOnClickListener(this);
            p.setOnClickListener(this);
            q.setOnClickListener(this);
            r.setOnClickListener(this);
            s.setOnClickListener(this);
            t.setOnClickListener(this);
            u.setOnClickListener(this);
            v.setOnClickListener(this);
            w.setOnClickListener(this);
            x.setOnClickListener(this);
            y.setOnClickListener(this);
            z.setOnClickListener(this);

            a.setTypeface(myfont2);
            b.setTypeface(myfont2);
            c.setTypeface(myfont2);
            d.setTypeface(myfont2);
            e.setTypeface(myfont2);
            g.setTypeface(myfont2);
            f.setTypeface(myfont2);
            h.setTypeface(myfont2);
            i.setTypeface(myfont2);
            j.setTypeface(myfont2);
            k.setTypeface(myfont2);
            l.setTypeface(myfont2);
            m.setTypeface(myfont2);
            n.setTypeface(myfont2);
            o.setTypeface(myfont2);
            p.setTypeface(myfont2);
            q.setTypeface(myfont2);
            r.setTypeface(myfont2);
            s.setTypeface(myfont2);
            t.setTypeface(myfont2);
            u.setTypeface(myfont2);
            v.setTypeface(myfont2);
            w.setTypeface(myfont2);
            x.setTypeface(myfont2);
            y.setTypeface(myfont2);
            z.setTypeface(myfont2);

            return view;
        }

        /**
         * The parameter v hides the button field of the same name, so v.getId() below is the id of
         * the clicked view.
         */
        public void onClick(View v) {

            // When sounds are on, the first player is used unless it is still playing, in which
            // case the second one is used, so rapid taps are not dropped.
            if (!sp.getBoolean(getActivity(), "cs_" + my_user_name)) {
                if (!mclick1.isPlaying()) {
                    mclick1.start();
                } else {
                    mclick2.start();
                }
            }
            // Each case queries the words that start with its letter. It then either starts
            // select_game with that letter as the title or shows a toast; the break inside the if
            // or the else ends the case.
            switch (v.getId()) {

                case R.id.a:
                    // LIKE 'a%' matches words that begin with a, and SQLite's LIKE ignores case
                    // for ASCII letters by default, so "Apple" counts too. Four or more matching
                    // rows are required; with three, only the toast appears.
                    Cursor myque3 = db.rawQuery("select * from maintable where words LIKE 'a%'"
                            , null);
                    myque3.moveToFirst();

                    if (myque3.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        // my_title is written to the preferences before startActivity, and it is
                        // the only value passed along, because the Intent carries no extras. The
                        // title is the capital letter, for example "A".
                        sp.putString(getActivity(), "my_title", "A");
                        startActivity(i);
                        // Applies the slide-left transition to the launch of select_game; the same
                        // animation pair is used on every path in this file that leads to
                        // select_game.
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                // Cases b to z repeat case a, each with its own letter in the LIKE pattern and its
                // own capital letter as my_title.
                case R.id.b:
                    Cursor myque4 = db.rawQuery("select * from maintable where words LIKE 'b%'"
                            , null);
                    myque4.moveToFirst();
                    if (myque4.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "B");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.c:
                    Cursor myque5 = db.rawQuery("select * from maintable where words LIKE 'c%'"
                            , null);
                    myque5.moveToFirst();
                    if (myque5.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "C");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.d:
                    Cursor myque6 = db.rawQuery("select * from maintable where words LIKE 'd%'"
                            , null);
                    myque6.moveToFirst();
                    if (myque6.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "D");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.e:
                    Cursor myque7 = db.rawQuery("select * from maintable where words LIKE 'e%'"
                            , null);
                    myque7.moveToFirst();
                    if (myque7.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "E");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.f:
                    Cursor myque8 = db.rawQuery("select * from maintable where words LIKE 'f%'"
                            , null);
                    myque8.moveToFirst();
                    if (myque8.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "F");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.g:
                    Cursor myque9 = db.rawQuery("select * from maintable where words LIKE 'g%'"
                            , null);
                    myque9.moveToFirst();
                    if (myque9.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "G");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.h:
                    Cursor myque10 = db.rawQuery("select * from maintable where words LIKE 'h%'"
                            , null);
                    myque10.moveToFirst();
                    if (myque10.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "H");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.i:
                    Cursor myque11 = db.rawQuery("select * from maintable where words LIKE 'i%'"
                            , null);
                    myque11.moveToFirst();
                    if (myque11.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "I");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.j:
                    Cursor myque12 = db.rawQuery("select * from maintable where words LIKE 'j%'"
                            , null);
                    myque12.moveToFirst();
                    if (myque12.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "J");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.k:
                    Cursor myque13 = db.rawQuery("select * from maintable where words LIKE 'k%'"
                            , null);
                    myque13.moveToFirst();
                    if (myque13.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "K");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.l:
                    Cursor myque14 = db.rawQuery("select * from maintable where words LIKE 'l%'"
                            , null);
                    myque14.moveToFirst();
                    if (myque14.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "L");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.m:
                    Cursor myque15 = db.rawQuery("select * from maintable where words LIKE 'm%'"
                            , null);
                    myque15.moveToFirst();
                    if (myque15.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "M");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.n:
                    Cursor myque16 = db.rawQuery("select * from maintable where words LIKE 'n%'"
                            , null);
                    myque16.moveToFirst();
                    if (myque16.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "N");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.o:
                    Cursor myque17 = db.rawQuery("select * from maintable where words LIKE 'o%'"
                            , null);
                    myque17.moveToFirst();
                    if (myque17.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "O");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.p:
                    Cursor myque18 = db.rawQuery("select * from maintable where words LIKE 'p%'"
                            , null);
                    myque18.moveToFirst();
                    if (myque18.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "P");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                // Q follows the same four-row rule as every other letter, so it is available only
                // when maintable contains at least four words starting with it.
                case R.id.q:
                    Cursor myque19 = db.rawQuery("select * from maintable where words LIKE 'q%'"
                            , null);
                    myque19.moveToFirst();
                    if (myque19.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "Q");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.r:
                    Cursor myque20 = db.rawQuery("select * from maintable where words LIKE 'r%'"
                            , null);
                    myque20.moveToFirst();
                    if (myque20.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "R");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.s:
                    Cursor myque21 = db.rawQuery("select * from maintable where words LIKE 's%'"
                            , null);
                    myque21.moveToFirst();
                    if (myque21.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "S");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.t:
                    Cursor myque22 = db.rawQuery("select * from maintable where words LIKE 't%'"
                            , null);
                    myque22.moveToFirst();
                    if (myque22.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "T");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.u:
                    Cursor myque23 = db.rawQuery("select * from maintable where words LIKE 'u%'"
                            , null);
                    myque23.moveToFirst();
                    if (myque23.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "U");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.v:
                    Cursor myque24 = db.rawQuery("select * from maintable where words LIKE 'v%'"
                            , null);
                    myque24.moveToFirst();
                    if (myque24.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "V");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.w:
                    Cursor myque25 = db.rawQuery("select * from maintable where words LIKE 'w%'"
                            , null);
                    myque25.moveToFirst();
                    if (myque25.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "W");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.x:
                    Cursor myque26 = db.rawQuery("select * from maintable where words LIKE 'x%'"
                            , null);
                    myque26.moveToFirst();
                    if (myque26.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "X");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case R.id.y:
                    Cursor myque27 = db.rawQuery("select * from maintable where words LIKE 'y%'"
                            , null);
                    myque27.moveToFirst();
                    if (myque27.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "Y");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

                // There is no default case, so a click from a view id outside a to z only produces
                // the click sound.
                case R.id.z:
                    Cursor myque28 = db.rawQuery("select * from maintable where words LIKE 'z%'"
                            , null);
                    myque28.moveToFirst();
                    if (myque28.getCount() >= 4) {
                        Intent i = new Intent(getActivity(), select_game.class);
                        sp.putString(getActivity(), "my_title", "Z");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "No words available for this letter", Toast.LENGTH_SHORT).show();
                        break;
                    }

            }

        }


    }

    /**
     * Category page. It lists each category with at least five words, shows one randomly chosen
     * word and its version for each, and opens select_game with the tapped category as my_title.
     */
    public static class Catogery extends Fragment {

        ListView select_catogtery;
        String[] topics;
        Cursor myque;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.categery, container, false);

            select_catogtery = v.findViewById(R.id.select_catogtery);

            // Groups maintable by catogery and keeps only groups of five or more rows; column 0 is
            // the category name and column 1 its row count. Example: categories with 7, 5 and 3
            // rows produce a cursor with two rows.
            myque = db.rawQuery("SELECT " +
                            "distinct catogery,COUNT(*) FROM maintable GROUP BY catogery HAVING COUNT(*) >=5;"
                    , null);
            // The three arrays are filled in parallel, so index i in each one refers to the same
            // category.
            topics = new String[myque.getCount()];
            String[] words = new String[myque.getCount()];
            String[] version = new String[myque.getCount()];

            for (int i = 0; i < myque.getCount(); i++) {
                myque.moveToPosition(i);
                topics[i] = myque.getString(0);
                // Picks one random row from that category, and because the category is bound as an
                // argument, names containing quotes still work. The HAVING clause guarantees at
                // least five rows, so moveToFirst always lands on a row; a new random word is
                // chosen each time this view is created.
                Cursor cat = db.rawQuery("select * from maintable where catogery = " +
                        "? order by random() limit 1", new String[]{topics[i]});
                cat.moveToFirst();
                // Columns are found by name, so this depends on maintable having words and version
                // columns. getColumnIndex returns -1 for a missing column.
                words[i] = cat.getString(cat.getColumnIndex("words"));
                version[i] = cat.getString(cat.getColumnIndex("version"));
                // Each per-category cursor is closed inside the loop, and the grouping cursor is
                // closed once all three arrays are filled.
                cat.close();
            }
            myque.close();

            // The adapter receives the three parallel arrays, which share their length and index
            // order with the grouping cursor.
            select_topic_adapter adapter = new select_topic_adapter(getActivity(), topics, words, version);
            select_catogtery.setAdapter(adapter);

            select_catogtery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // This uses the same two-player click sound rule as the letter page.
                    if (!sp.getBoolean(getActivity(), "cs_" + my_user_name)) {
                        if (!mclick1.isPlaying()) {
                            mclick1.start();
                        } else {
                            mclick2.start();
                        }
                    }
                    // The cast requires the adapter's item at this position to be a String; that
                    // string becomes my_title, which select_game receives instead of a letter.
                    String title = (String) select_catogtery.getItemAtPosition(position);
                    Intent i = new Intent(getActivity(), select_game.class);
                    sp.putString(getActivity(), "my_title", title);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

            return v;
        }
    }

    /**
     * Levels page. Each of its three images starts select_game with a fixed title, EASY, MEDIUM or
     * HARD, with no database check before launching.
     */
    public static class Deficulty extends Fragment {

        Animation anim;
        ImageView easy, medium, hard;
        Context context;
        public static final String ARG_SECTION_NUMBER = "section_number";

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.difficulty, container, false);

            easy = v.findViewById(R.id.easy);
            medium = v.findViewById(R.id.medium);
            hard = v.findViewById(R.id.hard);

            easy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This uses the same two-player click sound rule as the other pages.
                    if (!sp.getBoolean(getActivity(), "cs_" + my_user_name)) {
                        if (!mclick1.isPlaying()) {
                            mclick1.start();
                        } else {
                            mclick2.start();
                        }
                    }
                    Intent i = new Intent(getActivity(), select_game.class);
                    // The difficulty name is passed only through the my_title preference, in the
                    // same way as letters and categories.
                    sp.putString(getActivity(), "my_title", "EASY");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

            medium.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!sp.getBoolean(getActivity(), "cs_" + my_user_name)) {
                        if (!mclick1.isPlaying()) {
                            mclick1.start();
                        } else {
                            mclick2.start();
                        }
                    }
                    Intent i = new Intent(getActivity(), select_game.class);
                    sp.putString(getActivity(), "my_title", "MEDIUM");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

            hard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!sp.getBoolean(getActivity(), "cs_" + my_user_name)) {
                        if (!mclick1.isPlaying()) {
                            mclick1.start();
                        } else {
                            mclick2.start();
                        }
                    }
                    Intent i = new Intent(getActivity(), select_game.class);
                    sp.putString(getActivity(), "my_title", "HARD");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

            return v;
        }
    }

    /**
     * Builds the three tabs in the same order as the pager pages, styles their titles and
     * highlights the tab that matches savedTab. It must run after savedTab is read and after
     * mViewPager is assigned.
     */
    private void initialiseTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost is found by id rather than supplied
        // by a TabActivity.
        mTabHost.setup();
        TabHost.TabSpec tabSpec;
        // Each tag equals its indicator text. onTabChanged ignores the tag and works from the tab
        // index instead.
        tabSpec = mTabHost.newTabSpec("LEVELS").setIndicator("LEVELS");
        AddTab(this, mTabHost, tabSpec);
        tabSpec = mTabHost.newTabSpec("CATEGORY WISE").setIndicator("CATEGORY WISE");
        AddTab(this, mTabHost, tabSpec);
        tabSpec = mTabHost.newTabSpec("ALPHABET WISE").setIndicator("ALPHABET WISE");
        AddTab(this, mTabHost, tabSpec);

        // getChildAt(0), (1) and (2) exist only after all three AddTab calls. Each title view is
        // found by android.R.id.title inside the default indicator layout.
        levelsTabTitle = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        levelsTabTitle.setTypeface(myfont2);
        // Each indicator's height is set from the title_height dimension, which overrides the
        // default tab height.
        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_height);
        levelsTabTitle.setTextColor(Color.parseColor("#000000"));

        categoryTabTitle = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        categoryTabTitle.setTypeface(myfont2);
        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_height);
        categoryTabTitle.setTextColor(Color.parseColor("#000000"));

        alphabetTabTitle = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
        alphabetTabTitle.setTypeface(myfont2);
        mTabHost.getTabWidget().getChildAt(2).getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_height);

        // The listener is registered only after the tabs are added, so creating them does not call
        // onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        alphabetTabTitle.setTextColor(Color.parseColor("#000000"));

        // Both branches select index savedTab. The call goes to the tab widget rather than the
        // TabHost, which is why the colouring below is done here instead of being left to
        // onTabChanged.
        if (savedTab == 0) {
            mTabHost.getTabWidget().setCurrentTab(0);
        } else {
            mTabHost.getTabWidget().setCurrentTab(savedTab);
        }

        // Every tab is reset to grey first, so at most one tab ends up with a highlight colour.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

        // Only savedTab values 0, 1 and 2 get a highlight. Any other value leaves every tab grey
        // with the black titles set above.
        if (savedTab == 0) {
            // Each highlighted tab has its own background colour and a white title, and the other
            // two titles stay black. The same colour scheme is used in onTabChanged.
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#2685D5"));
            levelsTabTitle.setTextColor(Color.parseColor("#ffffff"));
            categoryTabTitle.setTextColor(Color.parseColor("#000000"));
            alphabetTabTitle.setTextColor(Color.parseColor("#000000"));
        } else if (savedTab == 1) {
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#A462DD"));
            levelsTabTitle.setTextColor(Color.parseColor("#000000"));
            categoryTabTitle.setTextColor(Color.parseColor("#ffffff"));
            alphabetTabTitle.setTextColor(Color.parseColor("#000000"));
        } else if (savedTab == 2) {
            mTabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#34B08B"));
            levelsTabTitle.setTextColor(Color.parseColor("#000000"));
            categoryTabTitle.setTextColor(Color.parseColor("#000000"));
            alphabetTabTitle.setTextColor(Color.parseColor("#ffffff"));

        }
    }

    /**
     * TabHost needs a content source for each tab before addTab accepts it; the pages the user
     * sees are supplied by the ViewPager.
     */
    private static void AddTab(MainActivity_test activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * This runs on every scroll frame, not only when a swipe settles, so child3 is rewritten
     * repeatedly during a swipe. It reads getCurrentItem rather than position, and it moves the
     * tab host to the same index. The resulting call to onTabChanged sets the pager back to that
     * same index, so the two callbacks settle instead of pulling against each other.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pos = mViewPager.getCurrentItem();
        sp.putInt(getApplicationContext(), "child3", pos);
        mTabHost.setCurrentTab(pos);
    }

    /**
     * Left empty: the tab is synchronised in onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Left empty for the same reason; page changes are picked up through onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Called by the TabHost when a tab is tapped or when onPageScrolled sets the current tab.
     * tabId is ignored; the current index decides the colours, the saved child2 value and the
     * pager page.
     */
    @Override
    public void onTabChanged(String tabId) {
        int tabPosition = mTabHost.getCurrentTab();

        // Every tab is reset to grey before the new tab is highlighted, so the previously selected
        // tab loses its colour.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

        // Only indexes 0 to 2 have a colour, which matches the three tabs added in
        // initialiseTabHost.
        if (tabPosition == 0) {
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#2685D5"));
            levelsTabTitle.setTextColor(Color.parseColor("#ffffff"));
            categoryTabTitle.setTextColor(Color.parseColor("#000000"));
            alphabetTabTitle.setTextColor(Color.parseColor("#000000"));
        } else if (tabPosition == 1) {
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#A462DD"));
            levelsTabTitle.setTextColor(Color.parseColor("#000000"));
            categoryTabTitle.setTextColor(Color.parseColor("#ffffff"));
            alphabetTabTitle.setTextColor(Color.parseColor("#000000"));
        } else if (tabPosition == 2) {
            mTabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#34B08B"));
            levelsTabTitle.setTextColor(Color.parseColor("#000000"));
            categoryTabTitle.setTextColor(Color.parseColor("#000000"));
            alphabetTabTitle.setTextColor(Color.parseColor("#ffffff"));
        }

        // The tab index is saved so initialiseTabHost can restore and highlight it on the next
        // onCreate.
        sp.putInt(getApplicationContext(), "child2", mTabHost.getCurrentTab());
        // Moves the pager to the page at the same index. When the change came from a swipe, the
        // pager is already on that page.
        mViewPager.setCurrentItem(tabPosition);
    }

    /**
     * Used by both the back arrow and the system back key. It closes this screen and opens
     * learn_play.
     */
    public void go_back() {
        Intent i = new Intent(this, learn_play.class);
        // finish() only marks this activity to close, so the startActivity that follows still runs
        // from it.
        finish();
        startActivity(i);
        // The slide-right pair reverses the slide-left transition used when select_game is opened
        // from this screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * The system back key goes through go_back instead of the default back behaviour, so it also
     * opens learn_play and plays the slide-right transition.
     */
    @Override
    public void onBackPressed() {
        go_back();
    }
}
