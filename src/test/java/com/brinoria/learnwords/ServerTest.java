/*
 * Checks requests from the users screen as recorded by the StandIn rule: feedback, token
 * registration, referrer reports and the weekly check for a newer word pack. received(kind) reads
 * the recorded requests under one key. StandIn.until waits for background requests or their
 * effects before the asserts run. Tests needing the weekly check use afterAnExit, which sets the
 * in preference and rebuilds the users screen with the dialog record cleared, so heading() sees
 * only dialogs shown after that.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class ServerTest extends AppTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Turns any failure reading the record into an AssertionError, so callers, including until
     * conditions, need no try block.
     */
    JSONArray received(String kind) {
        try {
            return standIn.received().getJSONArray(kind);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void sendFeedback(user_name users, String email, String text) {
        ((EditText) users.diafeedback.findViewById(R.id.EmaileditText)).setText(email);
        ((EditText) users.diafeedback.findViewById(R.id.editfeedback)).setText(text);
        users.diafeedback.findViewById(R.id.submit).performClick();
    }

    @Test
    public void feedbackFromTheDrawerAndTheRateFlowArrives() throws Exception {
        user_name users = UsersTest.withUsers("Anna");
        // Drawer row 4 opens the feedback dialog held in diafeedback.
        shadowOf((ListView) users.findViewById(R.id.list_slidermenu)).performItemClick(4);
        sendFeedback(users, "anna@example.com", "More animals please");
        StandIn.until(() -> received("feedback").length() == 1);
        JSONObject sent = received("feedback").getJSONObject(0);
        assertEquals("anna@example.com", sent.getString("email"));
        assertEquals("More animals please", sent.getString("feedback"));
        // Here vcode is checked as text, while registration's vcode is read as an int.
        assertEquals("14", sent.getString("vcode"));

        // Two back key presses bring up a dialog. Its maindiano button is clicked, which leaves
        // the screen open for the next feedback.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        users.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dialog().findViewById(R.id.maindiano).performClick();
        // Empty fields only show a toast.
        sendFeedback(users, "", "");
        assertEquals("Please type your feedback or suggestion, Thank you", ShadowToast.getTextOfLatestToast());
        sendFeedback(users, "bob@example.com", "Nice game");
        // Waiting for exactly two records also shows that the empty attempt was never sent.
        StandIn.until(() -> received("feedback").length() == 2);
        assertEquals("bob@example.com", received("feedback").getJSONObject(1).getString("email"));
    }

    @Test
    public void registrationSendsTheTokenAndSetsIsvalid() throws Exception {
        user_name users = UsersTest.withUsers("Anna");
        // gcm_post sends the token. Once the reply is handled, fcm_update becomes 14 and isvalid
        // becomes 1.
        users.gcm_post("token-42");
        StandIn.until(() -> received("register").length() == 1);
        assertEquals("token-42", received("register").getJSONObject(0).getString("token"));
        assertEquals(14, received("register").getJSONObject(0).getInt("vcode"));
        StandIn.until(() -> new SharedPreference().getInt(users, "fcm_update") == 14);
        assertEquals(1, new SharedPreference().getInt(users, "isvalid"));
    }

    @Test
    public void referrerReportArrives() throws Exception {
        user_name users = UsersTest.withUsers("Anna");
        // The referrer client exists once the users screen has started.
        assertNotNull(users.mReferrerClient);
        // In the record, ref comes from the first value and cn from the third.
        users.send(users, "google-play", "cpc", "spring");
        assertEquals("google-play", received("referrer").getJSONObject(0).getString("ref"));
        assertEquals("spring", received("referrer").getJSONObject(0).getString("cn"));
    }

    /** The users screen after an exit, when the weekly check runs. */
    static user_name afterAnExit() {
        user_name users = UsersTest.withUsers("Anna");
        // Setting in to 1 lets the next users screen run the weekly check.
        new SharedPreference().putInt(users, "in", 1);
        // Clearing the dialog record makes dialog() return only what the new screen shows.
        ShadowDialog.reset();
        return Robolectric.buildActivity(user_name.class).setup().get();
    }

    static TextView heading() {
        // Null when no dialog has been shown since the reset.
        return dialog() == null ? null : dialog().findViewById(R.id.heading);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyCheckFindsANewerPackAndYesLoadsItsWordsAndPictures() throws Exception {
        afterAnExit();
        StandIn.until(() -> heading() != null && heading().getText().toString().equals("Update available"));
        // The host reports no free space unless told: 200 MB free on external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Yes loads the pack, and the word table grows from 26 rows to 28.
        dialog().findViewById(R.id.maindiayes).performClick();
        StandIn.until(() -> "28".equals(one("select count(*) from maintable")));
        assertEquals("A sour yellow fruit.", one("select description from maintable where words = ?", "lemon"));
        assertEquals("A small furry pet that says meow.", one("select description from maintable where words = ?", "cat"));

        // The morning reminder's Learn page shows the new word with the picture unzipped beside the pack.
        ArrayList<String> lemon = new ArrayList<>(Collections.singletonList(one("select id from maintable where words = ?", "lemon")));
        Intent today = new Intent(RuntimeEnvironment.getApplication(), learn_view.class)
                .putExtra("select_cate", learn_view.TODAY).putStringArrayListExtra("today_play_ids", lemon);
        learn_view view = Robolectric.buildActivity(learn_view.class, today).setup().get();
        ImageView picture = ((ViewPager) view.findViewById(R.id.learn_pager)).getChildAt(0).findViewById(R.id.word_img);
        // NATIVE graphics mode gives real bitmap pixels, so reading (24, 24) shows the unzipped
        // picture was decoded.
        assertEquals(0xFFF2D22E, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(24, 24));
    }

    @Test
    public void noNewerPackNoDialog() throws Exception {
        user_name users = UsersTest.withUsers("Anna");
        // With rows 27 and 28 already present, the weekly check must show no update dialog.
        db().execSQL("insert into maintable (id, words) values (?, ?), (?, ?)", new Object[]{27, "x", 28, "y"});
        new SharedPreference().putInt(users, "in", 1);
        ShadowDialog.reset();
        user_name again = Robolectric.buildActivity(user_name.class).setup().get();
        // No dialog means there is nothing to wait for, so the test sleeps a fixed time for the
        // background check before idling.
        Thread.sleep(1500);
        idle();
        assertEquals(null, heading());
        // isvalid stays the text 0.
        assertEquals("0", again.isvalid);
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() throws Exception {
        afterAnExit();
        StandIn.until(() -> heading() != null && heading().getText().toString().equals("Update available"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network before Yes makes the screen show Network Error, and the
        // table keeps its 26 rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog().findViewById(R.id.maindiayes).performClick();
        assertEquals("Network Error", heading().getText().toString());
        assertEquals("26", one("select count(*) from maintable"));
    }
}
