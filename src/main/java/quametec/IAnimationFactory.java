/*
 * Factory for showcase animations: fading a view in, fading one out, and moving the target to a
 * point. Callers learn when an animation starts or ends through the two callback interfaces.
 */
package quametec;

import android.graphics.Point;
import android.view.View;

public interface IAnimationFactory {
    void fadeInView(View targetView, long duration, AnimationStartListener listener);
    void fadeOutView(View targetView, long duration, AnimationEndListener listener);
    void animateTargetToPoint(MaterialShowcaseView showcaseView, Point point);


    interface AnimationStartListener {
        void onAnimationStart();
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }
}
