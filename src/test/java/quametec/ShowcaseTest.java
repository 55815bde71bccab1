/*
 * Robolectric tests of the MaterialShowcaseView hosted by ShowcaseExample. Before each test,
 * showExample() gives every media source a 200 ms duration so the showcase sound can play. It
 * creates the activity and attaches listeners that append each event to reports in the order they
 * occur. It then makes the activity visible and runs the main looper for 1 s so the showcase is
 * fully shown. The tests check placement, drawing, tap dismissal, detaching when the screen is
 * destroyed, and moving to a new target.
 */
package quametec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brinoria.learnwords.material_showcaseview.target.Target;
import com.brinoria.learnwords.material_showcaseview.target.ViewTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The showcase example run under the host (README): it is shown, reports, and stops its sound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowcaseTest {
    final List<String> reports = new ArrayList<>();
    ActivityController<ShowcaseExample> controller;
    ShowcaseExample example;

    @Before
    public void showExample() {
        // MediaInfo takes a duration and a preparation delay, so every source reports 200 ms and
        // prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        controller = Robolectric.buildActivity(ShowcaseExample.class).create();
        example = controller.get();
        // The listeners are attached after create() but before start(), so the "displayed" event
        // that follows is recorded.
        example.showcase.addShowcaseListener(new IShowcaseListener() {
            public void onShowcaseDisplayed(MaterialShowcaseView v) {
                reports.add("displayed");
            }

            public void onShowcaseDismissed(MaterialShowcaseView v) {
                reports.add("dismissed");
            }
        });
        example.showcase.setDetachedListener((v, wasDismissed) -> reports.add("detached " + wasDismissed));
        controller.start().resume().visible();
        // One second of looper time lets the show animation run to the end, which the first test
        // checks through an alpha of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void shownAroundItsTargetThenATapDismissesIt() throws Exception {
        // The showcase centre must equal the point that ViewTarget computes for the example's
        // button.
        Point centre = new ViewTarget(example.button).getPoint();
        assertEquals(centre.x, example.showcase.getShowcaseX());
        assertEquals(centre.y, example.showcase.getShowcaseY());
        assertEquals(View.VISIBLE, example.showcase.getVisibility());
        assertEquals(1f, example.showcase.getAlpha(), 0.01f);
        MediaPlayer sound = example.showcase.mSound.mpsound;
        assertTrue(sound.isPlaying());

        View root = example.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Dimmed in the corner, clear around the button.
        assertNotEquals(picture.getPixel(2, 2), picture.getPixel(centre.x, centre.y));
        File file = new File("target/screens/showcase.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The down and up events at (5, 5) form a tap away from the target. The sound is released
        // at once, and after another second the events arrive in order and the view has left its
        // parent.
        long now = SystemClock.uptimeMillis();
        example.showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        example.showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[displayed, dismissed, detached true]", reports.toString());
        assertNull(example.showcase.getParent());
    }

    @Test
    public void leavingTheScreenUndismissedReportsSoAndStopsTheSound() {
        MediaPlayer sound = example.showcase.mSound.mpsound;
        // Leaving through the lifecycle without a tap reports a detach with false and no
        // dismissal, and the sound is still released.
        controller.pause().stop().destroy();
        assertEquals("[displayed, detached false]", reports.toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void movesToAnotherTarget() {
        // A target centred at (30, 40) within bounds (10, 20)-(50, 60). After 1 s of animation the
        // showcase centre sits on that point, and no dismissal has been reported.
        example.showcase.animateToTarget(new Target() {
            public Point getPoint() {
                return new Point(30, 40);
            }

            public android.graphics.Rect getBounds() {
                return new android.graphics.Rect(10, 20, 50, 60);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30, example.showcase.getShowcaseX());
        assertEquals(40, example.showcase.getShowcaseY());
        assertFalse(reports.contains("dismissed"));
    }
}
