/*
 * Robolectric tests of the splash screen, Loading_Page, using AppTest's helpers for starting,
 * database queries, dialogs and looper idling. The first test checks the first start: the word
 * table is copied, two alarms are scheduled, and agreeing to the terms leads to the add-user
 * dialog. The second test covers later starts: no recopy on the same version, a 5 s wait only on
 * the day's first start, and a full recopy when the stored version code differs.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {

    /**
     * Counts the alarms recorded by the AlarmManager shadow; both tests expect two after a start.
     */
    static int alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms().size();
    }

    @Test
    public void firstStartCopiesWordsThenTermsThenAddUser() {
        user_name users = start();
        assertEquals("26", one("select count(*) from maintable"));
        assertEquals(2, alarms());
        dialog().findViewById(R.id.agree_lay).performClick();
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.usernames)).setText("Anna");
        add.findViewById(R.id.user_add_ok).performClick();
        idle();
        next(users, learn_play.class);
        // A newly added user starts with a score of 100.
        assertEquals("100", one("select score from usertable where name = ?", "Anna"));
    }

    @Test
    public void laterStartsWaitOnTheDaysFirstOnlyAndCopyOnANewVersion() {
        start();
        SharedPreference sp = new SharedPreference();
        Context app = RuntimeEnvironment.getApplication();
        // Trimming maintable to three rows makes any recopy visible, because a copy restores the
        // count to 26.
        db().execSQL("delete from maintable where id > ?", new Object[]{3});
        Loading_Page splash = Robolectric.buildActivity(Loading_Page.class).setup().get();
        idle();
        assertEquals(user_name.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", one("select count(*) from maintable"));
        assertEquals(2, alarms());

        // Storing an earlier day under indroScreen makes this start the first of the day: nothing
        // is started at once, and user_name follows only after 5 s of main-looper time.
        sp.putString(app, "indroScreen", "01-Jan-2020");
        splash = Robolectric.buildActivity(Loading_Page.class).setup().get();
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(user_name.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With a stored vcode that differs from the app's version, the start recopies all 26 rows
        // and stores the current code, which the test expects to be "14".
        sp.putString(app, "vcode", "13");
        splash = Robolectric.buildActivity(Loading_Page.class).setup().get();
        idle();
        assertEquals("26", one("select count(*) from maintable"));
        assertEquals("14", sp.getString(app, "vcode"));
    }
}
