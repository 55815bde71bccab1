/*
 * Drives the word flow from the users screen to the Play screen and through each of the six word
 * games, checking the score stored in the user table after every game. play() reaches the Play
 * screen for a newly created user. playToEnd() answers each game's current word correctly until
 * its result view shows. playAll() opens every game from a select_game screen in the order of
 * GAMES and checks that the score grew by exactly the number of words played. Scores build up
 * across games in one test, so playAll reads score() before each game rather than comparing with a
 * fixed total.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayTest extends AppTest {

    /** The Play screen of a new user Anna, reached from the users screen. */
    static MainActivity_test play() {
        // withUsers gives a users screen listing the one user. Clicking row 0 selects that user,
        // and next() follows the activity that the click started, here learn_play and then Play.
        user_name users = UsersTest.withUsers("Anna");
        shadowOf((ListView) users.findViewById(R.id.select_user)).performItemClick(0);
        learn_play learnPlay = next(users, learn_play.class);
        learnPlay.play_txt.performClick();
        return next(learnPlay, MainActivity_test.class);
    }

    /**
     * Reads the stored score as text from the row whose user_tap matches the first test user.
     * Callers parse it with Integer.parseInt, so a missing row would make them throw.
     */
    static String score() {
        return one("select score from usertable where user_tap = ?", "Anna1");
    }

    /** Answers every word of game rightly, to its end. */
    static void playToEnd(WordGame game) {
        // The loop ends only when the game's result view becomes visible. Each pass must therefore
        // answer the current word so that the game moves on.
        while (game.result_txt.getVisibility() != View.VISIBLE) {
            // Element 1 of each word row is the text every game accepts as the right answer, and
            // current is the index of the word being asked.
            String word = game.words.get(game.current)[1];
            // The order of the instanceof checks matters. A subclass of one of these games takes
            // that game's branch, and any other game is treated as match_word1.
            if (game instanceof writewords) {
                ((writewords) game).answer_edt.setText(word);
                ((writewords) game).check_btn.performClick();
            } else if (game instanceof choose_word) {
                // Clicks the option whose label equals the word. If none matches, nothing is
                // clicked on this pass.
                for (Button b : ((choose_word) game).option) {
                    if (b.getText().toString().equals(word)) {
                        b.performClick();
                        break;
                    }
                }
            } else if (game instanceof find_image) {
                // Pictures carry their word in the view tag, so the right image is found by
                // comparing tags, not drawables.
                for (ImageView v : ((find_image) game).image) {
                    if (word.equals(v.getTag())) {
                        v.performClick();
                        break;
                    }
                }
            } else {
                // Each pass makes one pair. The first word button that is still visible is
                // clicked, then every visible image tagged with that word. Buttons already hidden
                // are skipped.
                match_word1 match = (match_word1) game;
                for (Button b : match.word_btn) {
                    if (b.getVisibility() == View.VISIBLE) {
                        b.performClick();
                        for (ImageView v : match.image) {
                            if (v.getVisibility() == View.VISIBLE && b.getText().toString().equals(v.getTag())) {
                                v.performClick();
                            }
                        }
                        // Stopping after one pair lets the outer loop re-check the result view
                        // before the next pair.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Index i must line up with select_game.BUTTONS[i], since playAll checks that button i starts
     * exactly GAMES[i].
     */
    static final Class<?>[] GAMES = {writewords.class, find_image.class, choose_word.class,
            listern_and_choose.class, match_word1.class, listern_and_write.class};

    /** Plays each of the six games, opened from select_game, to its end. */
    static void playAll(select_game select, int words) {
        // Six is the length of GAMES. The score is read at the start of each pass, so points from
        // earlier games do not affect the check.
        for (int i = 0; i < 6; i++) {
            int before = Integer.parseInt(score());
            // The click only records the intent. The game is then built from that same intent, so
            // it receives whatever extras select_game put in it.
            select.findViewById(select_game.BUTTONS[i]).performClick();
            Intent intent = shadowOf(select).getNextStartedActivity();
            assertEquals(GAMES[i].getName(), intent.getComponent().getClassName());
            // setup() runs create, start and resume, so the words are loaded before their count is
            // checked.
            WordGame game = (WordGame) Robolectric.buildActivity(GAMES[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(words, game.words.size());
            playToEnd(game);
            // The score must rise by the word count. For example, 100 before a 6-word game means
            // 106 after.
            assertEquals(before + words, Integer.parseInt(score()));
        }
    }

    @Test
    public void learnPlayOpensLearnAndPlayAndAsksBeforeExit() {
        user_name users = UsersTest.withUsers("Anna");
        shadowOf((ListView) users.findViewById(R.id.select_user)).performItemClick(0);
        learn_play learnPlay = next(users, learn_play.class);
        assertEquals("Anna", learnPlay.user_name_txt.getText().toString());
        learnPlay.learn_txt.performClick();
        assertEquals(learn_categories.class.getName(), shadowOf(learnPlay).getNextStartedActivity().getComponent().getClassName());
        // A second learn_play kept with its controller, so its lifecycle can later be driven
        // through to destroy.
        ActivityController<learn_play> exit = Robolectric.buildActivity(learn_play.class).setup();
        learnPlay = exit.get();
        // Back opens a confirm dialog. Its no button must leave the activity running.
        learnPlay.onBackPressed();
        dialog().findViewById(R.id.maindiano).performClick();
        assertFalse(learnPlay.isFinishing());
        // The on-screen back control opens the same dialog. Its yes button finishes the activity
        // and starts the users screen.
        learnPlay.go_back.performClick();
        dialog().findViewById(R.id.maindiayes).performClick();
        assertTrue(learnPlay.isFinishing());
        assertEquals(user_name.class.getName(), shadowOf(learnPlay).getNextStartedActivity().getComponent().getClassName());
        // Destroying the activity releases both click sounds, which the shadow reports as the END
        // state.
        exit.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(learnPlay.mclick1).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(learnPlay.mclick2).getState());
    }

    @Test
    public void tabsFollowThePagerAndAreRemembered() {
        MainActivity_test play = play();
        TabHost tabs = play.findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("LEVELS", play.levelsTabTitle.getText().toString());
        // Switching tabs needs the main looper idled so the posted change runs before the tab
        // colours are read.
        tabs.setCurrentTab(2);
        idle();
        // The selected tab and the unselected tabs each get their own background colour. Both
        // values are compared exactly as the activity sets them.
        assertEquals(0xff34B08B, ((ColorDrawable) tabs.getTabWidget().getChildAt(2).getBackground()).getColor());
        assertEquals(0xfff0f0f0, ((ColorDrawable) tabs.getTabWidget().getChildAt(0).getBackground()).getColor());
        // The chosen tab index is stored under child2, which a new Play screen reads at start.
        assertEquals(2, new SharedPreference().getInt(play, "child2"));
        // The host draws no frames, so the pager's scroll callback is given by hand, as its next frame would.
        play.onPageScrolled(2, 0f, 0);
        // A second instance, built while the first still exists, restores page 2 in the pager and
        // selects tab 2.
        MainActivity_test again = Robolectric.buildActivity(MainActivity_test.class).setup().get();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).isSelected());
        assertEquals(0xffffffff, again.alphabetTabTitle.getCurrentTextColor());
        // Back from Play starts learn_play instead of only finishing.
        again.onBackPressed();
        assertEquals(learn_play.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDialogIsPerUser() {
        MainActivity_test play = play();
        // The settings dialog opens from the settings image.
        play.setting_img.performClick();
        assertTrue(play.setting_dialog.isShowing());
        ((ToggleButton) play.setting_dialog.findViewById(R.id.word_switch)).setChecked(false);
        assertTrue(new SharedPreference().getBoolean(play, "ws_Anna"));
        assertFalse(new SharedPreference().getBoolean(play, "ws_Bob"));
    }

    @Test
    public void levelsPlayEveryGame() {
        MainActivity_test play = play();
        // The easy button opens select_game with the title EASY.
        play.findViewById(R.id.easy).performClick();
        select_game select = next(play, select_game.class);
        assertEquals("EASY", ((TextView) select.findViewById(R.id.title)).getText().toString());
        // The expected count comes from the word table itself, so every EASY row must appear in
        // each game.
        playAll(select, Integer.parseInt(one("select count(*) from maintable where type = ?", "EASY")));
    }

    @Test
    public void categoriesWithFiveWordsPlayEveryGame() {
        MainActivity_test play = play();
        ((TabHost) play.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        ListView list = play.findViewById(R.id.select_catogtery);
        // Only three categories are listed and Body is not among them. Things is found by name, so
        // the test does not depend on row order.
        assertEquals(3, list.getAdapter().getCount());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        assertFalse(names.contains("Body"));
        int row = names.indexOf("Things");
        shadowOf(list).performItemClick(row);
        select_game select = next(play, select_game.class);
        assertEquals("Things", ((TextView) select.findViewById(R.id.title)).getText().toString());
        // Things must give six words in every game.
        playAll(select, 6);
    }

    @Test
    public void lettersWithFourWordsPlayEveryGameElseAToast() {
        MainActivity_test play = play();
        ((TabHost) play.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        // A letter with no words shows a toast and starts no activity.
        play.findViewById(R.id.e).performClick();
        assertEquals("No words available for this letter", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(play).getNextStartedActivity());
        play.findViewById(R.id.a).performClick();
        select_game select = next(play, select_game.class);
        assertEquals("A", ((TextView) select.findViewById(R.id.title)).getText().toString());
        // Letter A must give four words in every game.
        playAll(select, 4);
    }

    @Test
    public void eveningReminderIdsPlayEveryGame() {
        // play() is called only to create the user whose score is read.
        play();
        for (Class<?> game : GAMES) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), game);
            // With random_game set, each game takes its words from the ids in today_play_ids. Five
            // ids must give five words, and then five points.
            intent.putExtra("random_game", "random_game");
            intent.putExtra("today_play_ids", new ArrayList<>(Arrays.asList("2", "9", "17", "24", "26")));
            WordGame played = (WordGame) Robolectric.buildActivity(game.asSubclass(Activity.class), intent).setup().get();
            assertEquals(5, played.words.size());
            int before = Integer.parseInt(score());
            playToEnd(played);
            assertEquals(before + 5, Integer.parseInt(score()));
        }
    }

    @Test
    public void wrongAnswersKeepTheScoreAndSoundWrong() {
        play();
        // my_title is set to Fruits before the game is built, because it is built here with no
        // intent extras.
        new SharedPreference().putString(RuntimeEnvironment.getApplication(), "my_title", "Fruits");
        choose_word choose = Robolectric.buildActivity(choose_word.class).setup().get();
        String word = choose.words.get(0)[1];
        // Clicks the first option that is not the right word.
        for (Button b : choose.option) {
            if (!b.getText().toString().equals(word)) {
                b.performClick();
                break;
            }
        }
        // A wrong choice leaves the score at 100 and current at 0, and starts the wrong-answer
        // sound.
        assertEquals("100", score());
        assertEquals(0, choose.current);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(choose.mwrong).getState());

        listern_and_write write = Robolectric.buildActivity(listern_and_write.class).setup().get();
        // At start the listen-and-write game speaks the current word through text-to-speech.
        assertEquals(write.words.get(0)[1], shadowOf(write.tts).getLastSpokenText());
        // Blank input only shows a toast. A wrong word such as zebra leaves both the score and
        // current unchanged.
        write.answer_edt.setText("  ");
        write.check_btn.performClick();
        assertEquals("Please type the word", ShadowToast.getTextOfLatestToast());
        write.answer_edt.setText("zebra");
        write.check_btn.performClick();
        assertEquals("100", score());
        assertEquals(0, write.current);
    }
}
