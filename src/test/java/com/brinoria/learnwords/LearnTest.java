/*
 * Tests the learning flow and the two daily reminders against the words that start() copies into
 * the database. One test walks from users through learn_play and the categories to the pager. The
 * reminder tests call each receiver directly after cancelling its alarm. They then check the
 * posted notification, the screen it opens, and that exactly one alarm is armed again, at 7 or at
 * 20 o'clock.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LearnTest extends AppTest {
    Context app = RuntimeEnvironment.getApplication();

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The one alarm left pending for receiver: its hour of day. */
    int armedHour(Class<?> receiver) {
        // Counts the matching alarms and asserts there is exactly one, so a duplicate or a missing
        // re-arm fails; the hour returned is in local time.
        int hour = -1, count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                Calendar when = Calendar.getInstance();
                when.setTimeInMillis(alarm.triggerAtTime);
                hour = when.get(Calendar.HOUR_OF_DAY);
                count++;
            }
        }
        assertEquals(1, count);
        return hour;
    }

    @Test
    public void learnACategoryPageByPage() {
        user_name users = UsersTest.withUsers("Anna");
        shadowOf((ListView) users.findViewById(R.id.select_user)).performItemClick(0);
        learn_play learnPlay = next(users, learn_play.class);
        learnPlay.learn_txt.performClick();
        learn_categories categories = next(learnPlay, learn_categories.class);
        ListView list = categories.findViewById(R.id.select_catogtery);
        // Three categories reach the five-row minimum in the copied data.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The query does not fix the category order, so the Fruits row is found by name.
            if (list.getItemAtPosition(i).equals("Fruits")) {
                shadowOf(list).performItemClick(i);
            }
        }
        learn_view view = next(categories, learn_view.class);
        assertEquals("Fruits", view.game_title.getText().toString());
        ViewPager pager = view.findViewById(R.id.learn_pager);
        assertEquals(8, pager.getAdapter().getCount());
        String first = view.words.get(0)[1];
        // Opening the screen speaks the first word without any swipe.
        assertEquals(first, shadowOf(view.tts).getLastSpokenText());
        assertEquals(first.toUpperCase(), ((TextView) pager.getChildAt(0).findViewById(R.id.word_txt)).getText().toString());
        // Page 1 must become current through the page listener, which both the speech and the "2 /
        // 8" text confirm.
        pager.setCurrentItem(1);
        idle();
        assertEquals(view.words.get(1)[1], shadowOf(view.tts).getLastSpokenText());
        assertEquals("2 / 8", view.progress_txt.getText().toString());
        view.onBackPressed();
        assertTrue(view.isFinishing());
        // From a category, back only finishes and starts nothing.
        assertNull(shadowOf(view).getNextStartedActivity());
        categories.onBackPressed();
        assertEquals(learn_play.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void morningReminderPostsFiveWordsToLearnAndReArms() {
        start();
        // Cancelled first so armedHour counts only the alarm the receiver sets.
        new notification_mrg().CancelAlarm(app);
        new notification_mrg().onReceive(app, new Intent(app, notification_mrg.class));
        assertEquals(7, armedHour(notification_mrg.class));
        Notification n = posted(3);
        // contentIntent is a PendingIntent; its saved intent shows the target screen and its
        // extras.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(learn_view.class.getName(), open.getComponent().getClassName());
        List<String> ids = open.getStringArrayListExtra("today_play_ids");
        assertEquals(5, ids.size());
        learn_view view = Robolectric.buildActivity(learn_view.class, open).setup().get();
        assertEquals("TODAY LEARN WORDS", view.game_title.getText().toString());
        assertEquals(5, view.words.size());
        // Words are matched to the ids through index 0, not by position.
        assertTrue(ids.contains(view.words.get(0)[0]));
        view.onBackPressed();
        assertEquals(user_name.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eveningReminderPostsAGameOnFiveWordsAndReArms() throws Exception {
        start();
        new notification_eve().CancelAlarm(app);
        new notification_eve().onReceive(app, new Intent(app, notification_eve.class));
        // The evening reminder uses notification id 2 and hour 20; the morning one uses id 3 and
        // hour 7.
        assertEquals(20, armedHour(notification_eve.class));
        Intent open = shadowOf(posted(2).contentIntent).getSavedIntent();
        // The game is drawn at random, so it is only checked to be one of PlayTest.GAMES and is
        // built from its class name.
        Class<?> drawn = Class.forName(open.getComponent().getClassName());
        assertTrue(Arrays.asList(PlayTest.GAMES).contains(drawn));
        WordGame game = (WordGame) Robolectric.buildActivity(drawn.asSubclass(Activity.class), open).setup().get();
        assertEquals(5, game.words.size());
        assertEquals("TODAY PLAY WORDS", game.game_title.getText().toString());
    }

    @Test
    public void bootOnlyReArmsAndAnEmptyListPostsNothing() {
        start();
        new notification_mrg().CancelAlarm(app);
        // A boot broadcast re-arms the alarm but posts no notification.
        new notification_mrg().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(7, armedHour(notification_mrg.class));
        assertNull(posted(3));
        // With the table emptied, the evening receiver still re-arms but has no words to post.
        db().execSQL("delete from maintable");
        new notification_eve().onReceive(app, new Intent(app, notification_eve.class));
        assertEquals(20, armedHour(notification_eve.class));
        assertNull(posted(2));
    }
}
