/*
 * A drawable outline that can resize itself from a Target and report its size.
 */
package com.brinoria.learnwords.material_showcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinoria.learnwords.material_showcaseview.target.Target;

public interface Shape {
    /**
     * point_x and point_y give the centre to draw at, and padding is added on each side.
     */
    void draw(Canvas canvas, Paint paint, int point_x, int point_y, int padding);

    void updateTarget(Target target);

    int getWidth();

    int getHeight();
}
