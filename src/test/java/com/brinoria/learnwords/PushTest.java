/*
 * Tests push handling from message to screen. push() builds a RemoteMessage and hands it straight
 * to MyFirebaseMessagingService, which stores a row in noti_cal and posts a tray notification.
 * tap() pulls the intent that notification would start, and open() builds the expected activity
 * from it. The tests then follow the notification list, search, stored-message and users screens,
 * checking rows in noti_cal, notify_mark and GCM_Data. The type field chooses the screen, and each
 * push is found by the id push() returns, so pushes are handed over one at a time.
 */
package com.brinoria.learnwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PushTest extends AppTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands a push to the service as the host would; returns its noti_cal id. */
    static int push(String type, String ntype, String bm, String message) {
        // The title is "Title " plus bm, which later assertions rely on. The url is always left
        // empty.
        RemoteMessage msg = new RemoteMessage.Builder("learnwords@push").addData("title", "Title " + bm)
                .addData("message", message).addData("type", type).addData("bm", bm)
                .addData("ntype", ntype).addData("url", "").build();
        // setupService creates the service and runs onCreate, and the message is then delivered
        // directly, as the messaging host would deliver it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(msg);
        // The largest id in noti_cal is taken as the row this push just added.
        return Integer.parseInt(one("select max(id) from noti_cal"));
    }

    /** The intent that tapping tray notification id starts. */
    static Intent tap(int id) {
        // The tray notification is looked up under the same id as its noti_cal row.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // A pending intent may carry a back stack, and the last saved intent is the screen that
        // comes to the front.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Fails early if the tap would start a different screen than expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // idle() lets posted work, such as dialogs shown after start, run before the checks.
        idle();
        return activity;
    }

    /** A finger held on row past the long-press time, then lifted. */
    static void longPress(View row) {
        // Both events share the down time. The looper is advanced 100 ms past the long-press
        // timeout, so the pending long-press check fires before the finger lifts.
        long down = SystemClock.uptimeMillis();
        row.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindOfPushOpensTheScreenThatShowsIt() {
        start();
        // Type s with ntype bt opens ST_Activity. The message's HTML is rendered, so its tags do
        // not appear in the shown text.
        int bigText = push("s", "bt", "Big news", "Hello <b>all</b>");
        ST_Activity st = open(tap(bigText), ST_Activity.class);
        assertEquals("Big news", ((TextView) st.findViewById(R.id.st_title)).getText().toString());
        assertEquals("Hello all", ((TextView) st.findViewById(R.id.st_message)).getText().toString());
        // Opening the message sets isclose to 1 on its row.
        assertEquals("1", one("select isclose from noti_cal where id = ?", "" + bigText));
        st.onBackPressed();
        assertEquals(user_name.class.getName(), shadowOf(st).getNextStartedActivity().getComponent().getClassName());

        // Type w makes the tap an ACTION_VIEW of the message text.
        int link = push("w", "", "A link", "https://www.acme.example/words");
        assertEquals(Intent.ACTION_VIEW, tap(link).getAction());
        assertEquals("https://www.acme.example/words", tap(link).getDataString());

        // A plain s push goes through NotificationView, which starts Big_Noti. Big_Noti shows the
        // push's title in a dialog.
        int plain = push("s", "", "Plain", "Learn five words a day");
        NotificationView view = open(tap(plain), NotificationView.class);
        Big_Noti big = open(shadowOf(view).getNextStartedActivity(), Big_Noti.class);
        assertEquals("Title Plain", text(dialog(), R.id.sticky));
        assertNotNull(big);

        // Type n opens the notification list.
        int news = push("n", "", "To the list", "See the list");
        open(tap(news), Noti_Fragment.class);

        user_name users = Robolectric.buildActivity(user_name.class).setup().get();
        idle();
        // Opened: the big-text and plain pushes; unread: the link and the list one.
        assertEquals("2", users.n_count.getText().toString());
    }

    @Test
    public void pushedLinkOpenedFromTheTrayStaysShown() {
        start();
        // Type ot goes through NotificationView to OnLink_Noti, whose dialog loads the message's
        // address in a WebView.
        int onLink = push("ot", "", "Other app", "https://www.acme.example/app");
        NotificationView view = open(tap(onLink), NotificationView.class);
        OnLink_Noti link = open(shadowOf(view).getNextStartedActivity(), OnLink_Noti.class);
        assertEquals("Title Other app", text(dialog(), R.id.txtHeading));
        dialog().findViewById(R.id.btnClkHere).performClick();
        idle();
        WebView web = dialog().findViewById(R.id.common_web);
        assertEquals("https://www.acme.example/app", shadowOf(web).getLastLoadedUrl());
        // Loading the page inside the dialog must not finish the activity or start another one.
        assertFalse(link.isFinishing());
        assertNull(shadowOf(link).getNextStartedActivity());
        // The page redirects once: it starts twice and finishes once, and no loading dialog stays.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://www.acme.example/app", null);
        client.onPageStarted(web, "https://www.acme.example/app/", null);
        client.onPageFinished(web, "https://www.acme.example/app/");
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void listOpensByTypeBookmarksSelectsAndDeletes() {
        start();
        int plain = push("s", "", "Plain", "Plain text");
        push("w", "", "Link", "https://www.acme.example/a");
        push("st", "", "Story", "A story");
        // Rows are newest first: the story push is row 0 and the plain push is row 2.
        Noti_Fragment list = Robolectric.buildActivity(Noti_Fragment.class).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.listView1);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Story", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        // A story row starts ST_Activity. A plain row shows its text in a dialog and sets isclose
        // on its row. A link row shows a dialog with its heading.
        rows.getChildAt(0).performClick();
        assertEquals(ST_Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(2).performClick();
        assertEquals("Plain text", text(dialog(), R.id.textView2));
        assertEquals("1", one("select isclose from noti_cal where id = ?", "" + plain));
        dialog().findViewById(R.id.button1).performClick();
        idle();
        rows.getChildAt(1).performClick();
        assertEquals("Link", text(dialog(), R.id.txtHeading));
        dialog().dismiss();

        // The mark control toggles. The first click stores the row id in notify_mark with a toast,
        // and the second click removes it.
        rows.getChildAt(2).findViewById(R.id.markk).performClick();
        assertEquals("NOTIFICATION SAVED", ShadowToast.getTextOfLatestToast());
        assertEquals("" + plain, one("select id from notify_mark"));
        rows.getChildAt(2).findViewById(R.id.markk).performClick();
        assertNull(one("select id from notify_mark"));

        // Search and mark menu items start Noti_Search and NotificationMessage.
        shadowOf(list).clickMenuItem(R.id.action_search);
        assertEquals(Noti_Search.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).clickMenuItem(R.id.action_mark);
        assertEquals(NotificationMessage.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // After refresh and action_no, delete shows no new dialog, so the latest dialog is still
        // the same object.
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        shadowOf(list).clickMenuItem(R.id.action_no);
        Dialog before = dialog();
        shadowOf(list).clickMenuItem(R.id.action_delete);
        assertTrue(before == dialog());

        // After long clicks on rows 0 and 2 and a delete confirmed with btnSet, the plain push's
        // row is gone and two rows remain.
        rows.getChildAt(0).performLongClick();
        rows.getChildAt(2).performLongClick();
        shadowOf(list).clickMenuItem(R.id.action_delete);
        dialog().findViewById(R.id.btnSet).performClick();
        assertEquals("2", one("select count(*) from noti_cal"));
        assertNull(one("select id from noti_cal where id = ?", "" + plain));

        // With all rows selected, delete first shows the delete-all question. Its btnok leaves the
        // count at 2. A further delete confirmed with btnSet empties the table, and the empty-list
        // text then shows.
        shadowOf(list).clickMenuItem(R.id.action_all);
        shadowOf(list).clickMenuItem(R.id.action_delete);
        assertEquals("Are you sure want to delete all Notification...?", text(dialog(), R.id.editText1));
        dialog().findViewById(R.id.btnok).performClick();
        assertEquals("2", one("select count(*) from noti_cal"));
        shadowOf(list).clickMenuItem(R.id.action_delete);
        dialog().findViewById(R.id.btnSet).performClick();
        assertEquals("0", one("select count(*) from noti_cal"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoNotification).getVisibility());
    }

    @Test
    public void searchFindsByTextOpensBookmarksAndDeletes() {
        start();
        int apple = push("s", "", "Apple pie", "Sweet");
        push("s", "", "Banana", "Yellow");
        Noti_Search search = Robolectric.buildActivity(Noti_Search.class).setup().get();
        // Text with no match hides the list. "app" matches "Apple pie", so the match ignores case.
        search.clearable_edit.setText("zzz");
        assertEquals(View.GONE, search.list.getVisibility());
        search.clearable_edit.setText("app");
        // idle() lets the filtered result be applied before the list is read.
        idle();
        assertEquals(View.VISIBLE, search.list.getVisibility());
        assertEquals(1, search.list.getAdapter().getCount());
        View row = search.list.getChildAt(0);
        // Bookmarking from a search row stores the same notify_mark row as the main list does.
        row.findViewById(R.id.markk).performClick();
        assertEquals("" + apple, one("select id from notify_mark"));
        row.performClick();
        assertEquals("Sweet", text(dialog(), R.id.textView2));
        // Confirming the delete after a held touch removes both the noti_cal row and its bookmark.
        longPress(row);
        dialog().findViewById(R.id.btnSet).performClick();
        assertNull(one("select id from noti_cal where id = ?", "" + apple));
        assertNull(one("select id from notify_mark"));
    }

    @Test
    public void storedMessagesOpenByTypeAndAreMarkedRead() {
        start();
        push("s", "", "Plain", "Plain text");
        push("w", "", "Link", "https://www.acme.example/a");
        push("h", "", "Page", "<p>Page</p>");
        NotificationMessage messages = Robolectric.buildActivity(NotificationMessage.class).setup().get();
        idle();
        ListView list = messages.findViewById(R.id.select_not);
        assertEquals(3, list.getAdapter().getCount());
        // Rows are in reverse push order: 0 is the h page, 1 the link and 2 the plain text. Each
        // type shows its own dialog layout.
        shadowOf(list).performItemClick(0);
        assertEquals("Title Page", text(dialog(), R.id.comwebtitle));
        shadowOf(list).performItemClick(1);
        assertEquals("Title Link", text(dialog(), R.id.txtnothead));
        // The link dialog's button starts an intent whose data is the pushed link.
        dialog().findViewById(R.id.btnClkHere).performClick();
        assertEquals("https://www.acme.example/a", shadowOf(messages).getNextStartedActivity().getDataString());
        shadowOf(list).performItemClick(2);
        assertEquals("Title Plain", text(dialog(), R.id.note1title));
        // Once all three are opened, no GCM_Data row is left with gcm_isread 0.
        assertEquals("0", one("select count(*) from GCM_Data where gcm_isread = ?", "0"));
        messages.onBackPressed();
        assertEquals(user_name.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingMessagesLowersTheBellCount() {
        start();
        push("s", "", "One", "First");
        push("s", "", "Two", "Second");
        push("s", "", "Three", "Third");
        NotificationMessage messages = Robolectric.buildActivity(NotificationMessage.class).setup().get();
        ListView list = messages.findViewById(R.id.select_not);
        // Opening two of the three messages leaves one unread. The users screen shows that as its
        // count after go_back.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        messages.findViewById(R.id.go_back).performClick();
        assertEquals("1", next(messages, user_name.class).n_count.getText().toString());
    }

    @Test
    public void usersScreenOpenedWithNotShowsThatMessage() {
        start();
        int id = push("s", "", "Plain", "Hello there");
        // The not extra carries a noti_cal id. The users screen shows that message in a dialog and
        // sets gcm_isread on the GCM_Data row whose nott matches.
        Intent intent = new Intent(app(), user_name.class).putExtra("not", id);
        Robolectric.buildActivity(user_name.class, intent).setup();
        idle();
        assertTrue(text(dialog(), R.id.note1msg).contains("Hello there"));
        assertEquals("1", one("select gcm_isread from GCM_Data where nott = ?", "" + id));

        // For a link push, the dialog's button starts a view intent for the link.
        int link = push("w", "", "Link", "https://www.acme.example/b");
        user_name users = Robolectric.buildActivity(user_name.class, new Intent(app(), user_name.class).putExtra("not", link)).setup().get();
        idle();
        dialog().findViewById(R.id.btnClkHere).performClick();
        assertEquals("https://www.acme.example/b", shadowOf(users).getNextStartedActivity().getDataString());
    }

    @Test
    public void newTokenIsKeptAndAnnounced() {
        start();
        // An array so the anonymous receiver can change the flag.
        final boolean[] announced = {false};
        // The service stores a new token under the token key and sends registrationComplete
        // through the local broadcast manager.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        announced[0] = true;
                    }
                }, new android.content.IntentFilter("registrationComplete"));
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        idle();
        assertEquals("token-1", new SharedPreference().getString(app(), "token"));
        assertTrue(announced[0]);
    }
}
