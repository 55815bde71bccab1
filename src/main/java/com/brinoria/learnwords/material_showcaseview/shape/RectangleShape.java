/*
 * A rectangle kept centred on the origin and sized from a Rect, from two ints or from a target's
 * bounds. draw shifts it to the given point and grows it by the padding on every side. With
 * fullWidth, the width becomes Integer.MAX_VALUE, so the drawn rectangle reaches far past both
 * sides of any canvas.
 */
package com.brinoria.learnwords.material_showcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.brinoria.learnwords.material_showcaseview.target.Target;

public class RectangleShape implements Shape {
    private int width = 0;
    private int height = 0;
    private Rect rect;
    private boolean fullWidth = false;
    private boolean adjustToTarget = true;

    public boolean isAdjustToTarget() {
        return adjustToTarget;
    }

    public void setAdjustToTarget(boolean adjustToTarget) {
        this.adjustToTarget = adjustToTarget;
    }

    public RectangleShape(Rect rect, boolean fullWidth) {
        this.fullWidth = fullWidth;
        this.height = rect.height();
        if (fullWidth){
            this.width = Integer.MAX_VALUE;
        }else{
            this.width = rect.width();
        }
        init();
    }

    public RectangleShape(Rect rect) {
        this(rect, false);
    }
    /**
     * This constructor leaves fullWidth false, so a later updateTarget takes the target's real
     * width.
     */
    public RectangleShape(int mwidth, int mheight) {
        this.width = mwidth;
        this.height = mheight;
        init();
    }
    private void init() {
        // A 100 by 40 size gives (-50,-20,50,20). A fullWidth size gives left and right of
        // ±1073741823.
        rect = new Rect(-width /2,-height /2,width /2,height /2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int point_x, int point_y, int padding) {
        // The rect is empty when the width or height is zero, for example with new
        // RectangleShape(0, 0), and then nothing is drawn.
        if (!rect.isEmpty()){
            canvas.drawRect(
                    rect.left + point_x - padding,
                    rect.top + point_y - padding,
                    rect.right + point_x + padding,
                    rect.bottom + point_y + padding,
                    paint);
        }

    }

    @Override
    public void updateTarget(Target target) {
        // When adjustToTarget is false, the size set at construction is kept.
        if (adjustToTarget) {
            Rect targetBounds = target.getBounds();
            this.height = targetBounds.height();
            if (fullWidth){
                this.width = Integer.MAX_VALUE;
            }else{
                this.width = targetBounds.width();
            }
            init();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
