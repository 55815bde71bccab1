/*
 * Demonstrates the showcase life cycle on one centred button. It sets the shape, padding, sound
 * and listeners first, then sets the target and shows the overlay once layout has happened. It
 * listens to all three reports, displayed, dismissed and detached, and prints each one.
 */
package quametec;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinoria.learnwords.R;
import com.brinoria.learnwords.material_showcaseview.shape.RectangleShape;
import com.brinoria.learnwords.material_showcaseview.target.ViewTarget;

/**
 * The showcase's example: a screen with one button, highlighted by a MaterialShowcaseView that
 * plays the click sound while shown. A tap dismisses it; each report is printed.
 */
public class ShowcaseExample extends Activity implements IShowcaseListener, IDetachedListener {
    Button button;
    MaterialShowcaseView showcase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        button = new Button(this);
        button.setText("LEARN");
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        showcase = new MaterialShowcaseView(this);
        // The empty Rect is only a starting value; setTarget later calls updateTarget on the shape
        // with the button's target.
        showcase.setShape(new RectangleShape(new Rect()));
        showcase.setShapePadding(16);
        showcase.setSound(R.raw.click_sound);
        showcase.addShowcaseListener(this);
        showcase.setDetachedListener(this);
        // Posted so it runs after the first layout pass, when the button's place on screen can be
        // read.
        button.post(new Runnable() {
            @Override
            public void run() {
                showcase.setTarget(new ViewTarget(button));
                showcase.show(ShowcaseExample.this);
            }
        });
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
        // Prints the point the showcase was centred on when the fade-in started.
        System.out.println("showcase displayed around " + showcaseView.getShowcaseX() + "," + showcaseView.getShowcaseY());
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        System.out.println("showcase dismissed");
    }

    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed) {
        System.out.println("showcase detached, dismissed: " + wasDismissed);
    }
}
