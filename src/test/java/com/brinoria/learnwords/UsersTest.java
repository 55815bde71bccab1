/*
 * Robolectric tests of the users screen, user_name. They cover adding and validating users,
 * picking a user, deleting one, storing a photo, the drawer entries, the notification bell and the
 * back key. withUsers() starts the app and adds each named user through addUser(). It builds a
 * fresh screen after each add, because a successful add moves on to another screen. addUser()
 * returns the latest toast, so each validation check is a single assertion and null means the name
 * was accepted.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class UsersTest extends AppTest {

    /** Adds name through the add-user dialog of a fresh users screen; returns the toast or null. */
    static String addUser(user_name users, String name) {
        // Clearing earlier toasts makes a null result mean this add raised no toast.
        ShadowToast.reset();
        users.anotheruser.performClick();
        ((EditText) users.user_add_dialog.findViewById(R.id.usernames)).setText(name);
        users.user_add_dialog.findViewById(R.id.user_add_ok).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static user_name withUsers(String... names) {
        user_name users = start();
        // The first_time_privacy preference is set directly, so the tests do not click through the
        // terms dialog.
        new SharedPreference().putString(users, "first_time_privacy", "first_time_privacy");
        for (String name : names) {
            assertNull(addUser(users, name));
            users = Robolectric.buildActivity(user_name.class).setup().get();
            idle();
        }
        return users;
    }

    @Test
    public void addUserChecksTheName() {
        user_name users = withUsers("Anna");
        // The checks run in order: an empty name, fewer than 3 characters, anything but letters,
        // and then a duplicate matched without regard to case. None of them adds a row.
        assertEquals("Please enter your name ...", addUser(users, ""));
        assertEquals("Please Enter Your Name minimum 3 characters", addUser(users, "Al"));
        assertEquals("Please enter the alphabets values & without space.", addUser(users, "Ann4"));
        assertEquals("Username already exists. Please give another name.", addUser(users, "aNNA"));
        assertEquals("1", one("select count(*) from usertable"));
        assertNull(addUser(users, "Bob"));
        // Each user gets a tap name made of the name plus a number (the second user becomes Bob2).
        // It also gets a word table of that name holding 26 rows, and usname stores the tap name.
        assertEquals("100", one("select score from usertable where user_tap = ?", "Bob2"));
        assertEquals("26", one("select count(*) from Bob2"));
        assertEquals("Bob2", new SharedPreference().getString(users, "usname"));
        assertNotNull(shadowOf(users).getNextStartedActivity());
    }

    @Test
    public void pickFillsTheWordTableThenOpensLearnPlay() {
        user_name users = withUsers("Anna");
        // Deleting the rows above id 20 from the first user's table shows that picking the user
        // refills it to the full 26.
        db().execSQL("delete from Anna1 where id > ?", new Object[]{20});
        ListView list = users.findViewById(R.id.select_user);
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("26", one("select count(*) from Anna1"));
        next(users, learn_play.class);
        assertEquals("Anna", new SharedPreference().getString(users, "usname1"));
    }

    @Test
    public void deleteAUserButNotTheLast() {
        user_name users = withUsers("Anna", "Bob");
        ListView list = users.findViewById(R.id.select_user);
        // The long-click listener is called directly with position 1, the second user. Confirming
        // removes both the usertable row and the user's own table.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        dialog().findViewById(R.id.maindiayes).performClick();
        assertEquals("Anna", one("select group_concat(name) from usertable"));
        // sqlite_master has no row for a dropped table, so the query returns null.
        assertNull(one("select name from sqlite_master where name = ?", "Bob2"));
        // The remaining user is the last one, so the same steps are refused with a toast and the
        // count stays at 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().findViewById(R.id.maindiayes).performClick();
        assertEquals("Sorry not remove this user : ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", one("select count(*) from usertable"));
    }

    @Test
    public void photoFromTheCameraIsCroppedAndStored() throws Exception {
        user_name users = withUsers("Anna");
        ListView list = users.findViewById(R.id.select_user);
        // The adapter builds a row view for position 0, and its image is clicked to open the photo
        // choice.
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_image).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted on the shadow and the result is handed straight to the screen,
        // because no system prompt runs under Robolectric.
        users.onRequestPermissionsResult(151, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        dialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(users).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data makes the screen start a crop intent next.
        shadowOf(users).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(users).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 40×40 image is written to IMAGE.jpg in external storage before the crop result is
        // delivered, so there is a picture for the screen to read.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "IMAGE.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(users).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The preference keyed by the user's name holds the stored photo, and the upload hint in
        // the row is hidden once a photo exists.
        assertFalse(new SharedPreference().getString(users, "Anna").isEmpty());
        assertEquals(android.view.View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.upload_txt1).getVisibility());
    }

    @Test
    public void drawerItems() {
        user_name users = withUsers("Anna");
        ListView drawer = users.findViewById(R.id.list_slidermenu);
        // The seven drawer entries are clicked in order: about popup, notifications, share
        // chooser, settings dialog, feedback dialog, store page and a web-view dialog.
        assertEquals(7, drawer.getAdapter().getCount());
        shadowOf(drawer).performItemClick(0);
        PopupWindow about = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Version 2.2", ((TextView) about.getContentView().findViewById(R.id.version_name1)).getText().toString());
        about.dismiss();
        shadowOf(drawer).performItemClick(1);
        assertEquals(NotificationMessage.class.getName(), shadowOf(users).getNextStartedActivity().getComponent().getClassName());
        // The remaining entries are clicked on a freshly built screen.
        users = Robolectric.buildActivity(user_name.class).setup().get();
        drawer = users.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).performItemClick(2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(users).getNextStartedActivity().getAction());
        shadowOf(drawer).performItemClick(3);
        assertTrue(users.setting_dialog.isShowing());
        ((ToggleButton) users.setting_dialog.findViewById(R.id.coin_switch)).setChecked(false);
        assertTrue(new SharedPreference().getBoolean(users, "cs_Anna"));
        shadowOf(drawer).performItemClick(4);
        assertTrue(users.diafeedback.isShowing());
        // Submitting an empty feedback form shows a prompt toast instead of sending.
        users.diafeedback.findViewById(R.id.submit).performClick();
        assertEquals("Please type your feedback or suggestion, Thank you", ShadowToast.getTextOfLatestToast());
        shadowOf(drawer).performItemClick(5);
        assertEquals("market://details?id=com.brinoria.learnwords", shadowOf(users).getNextStartedActivity().getDataString());
        shadowOf(drawer).performItemClick(6);
        assertNotNull(dialog().findViewById(R.id.webView));
    }

    @Test
    public void bellCountsUnreadNotifications() {
        user_name users = withUsers("Anna");
        // Of the three notifications, two have isclose 0, so the bell on a newly built screen
        // reads 2.
        db().execSQL("insert into noti_cal (title, isclose) values (?, ?), (?, ?), (?, ?)", new Object[]{"a", 0, "b", 0, "c", 1});
        users = Robolectric.buildActivity(user_name.class).setup().get();
        idle();
        assertEquals("2", users.n_count.getText().toString());
        users.i_count.performClick();
        assertEquals(NotificationMessage.class.getName(), shadowOf(users).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceAsksForARatingThenExits() {
        user_name users = withUsers("Anna");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // On the first visit, two back presses bring up the rating dialog; answering no opens the
        // feedback dialog and records "30days" under rate_call.
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog rate = dialog();
        rate.findViewById(R.id.maindiano).performClick();
        assertTrue(users.diafeedback.isShowing());
        assertEquals("30days", new SharedPreference().getString(users, "rate_call"));
        users = Robolectric.buildActivity(user_name.class).setup().get();
        // On a later screen, two back presses show the exit dialog. After 1600 ms of looper time
        // the screen is finishing and "in" holds 1.
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNotNull(dialog().findViewById(R.id.exit_txt));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(users.isFinishing());
        assertEquals(1, new SharedPreference().getInt(users, "in"));
    }
}
