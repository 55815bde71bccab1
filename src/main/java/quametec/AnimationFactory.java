/*
 * Supplies the three animations MaterialShowcaseView uses, each started at once and not returned
 * to the caller. The fades run on the view's alpha and report through a listener: the fade-in at
 * its start, the fade-out at its end.
 */
package quametec;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;

/** Fades the showcase in and out by its alpha, and slides its highlight to a new point. */
public class AnimationFactory implements IAnimationFactory {

    @Override
    public void fadeInView(View targetView, long duration, final AnimationStartListener listener) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f).setDuration(duration);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }
        });
        fadeIn.start();
    }

    @Override
    public void fadeOutView(View targetView, long duration, final AnimationEndListener listener) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f).setDuration(duration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        fadeOut.start();
    }

    @Override
    public void animateTargetToPoint(MaterialShowcaseView showcaseView, Point point) {
        AnimatorSet set = new AnimatorSet();
        // ofInt by property name calls setShowcaseX and setShowcaseY on every frame, starting from
        // their getters, so those public methods must keep these names; each setter also
        // invalidates, so the highlight is redrawn as it moves.
        set.playTogether(ObjectAnimator.ofInt(showcaseView, "showcaseX", point.x),
                ObjectAnimator.ofInt(showcaseView, "showcaseY", point.y));
        set.start();
    }
}
