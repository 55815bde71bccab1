/*
 * Provides the base class for the app's Robolectric tests, with helpers that drive screens as a
 * user would. host runs before each test; idle drains the main looper so posted work finishes.
 * next asserts which activity was started and builds it from the same intent, and start goes from
 * the splash screen to user_name.
 */
package com.brinoria.learnwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host set-up the app's tests share: background tasks run in turn, every sound plays, and the
 * manifest's FirebaseInitProvider starts with the app, as Android starts providers (Robolectric
 * does not).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void host() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.brinoria.learnwords.firebaseinitprovider");
        // AsyncTask work runs on the calling thread, so it finishes before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source is given a 200 ms length, so MediaPlayer.create and start work with
        // any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("lwcommon", 0, null);
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows.
     */
    static String one(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        c.moveToFirst();
        String value = c.getCount() == 0 ? null : c.getString(0);
        c.close();
        return value;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The screen that activity started next, started in turn. */
    static <T extends Activity> T next(Activity activity, Class<T> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        // Cleared so a later next or getNextStartedActivity sees only activities started after
        // this one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return started;
    }

    /** The app started from its launcher to the users screen, words copied. */
    static user_name start() {
        Loading_Page splash = Robolectric.buildActivity(Loading_Page.class).setup().get();
        idle();
        return next(splash, user_name.class);
    }
}
