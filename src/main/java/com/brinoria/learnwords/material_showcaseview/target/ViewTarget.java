/*
 * Wraps a View as a showcase target, giving its centre and bounds in window coordinates. Both read
 * the view's current location, so the results are only meaningful once the view has been laid out.
 */
package com.brinoria.learnwords.material_showcaseview.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {
    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    public ViewTarget(int viewId, Activity activity) {
        mView = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // The centre is the window location plus half the size. A view at (20,100) that is 60 by
        // 40 gives (50,120).
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // These bounds use the measured size, while getPoint uses the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(), location[1] + mView
                .getMeasuredHeight());
    }
}
