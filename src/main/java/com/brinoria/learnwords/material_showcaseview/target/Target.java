/*
 * Defines what a showcase needs from the thing it points at: one point and one rectangle.
 */
package com.brinoria.learnwords.material_showcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

/** What a showcase highlights: its centre and its bounds, in window coordinates. */
public interface Target {
    Point getPoint();

    Rect getBounds();
}
