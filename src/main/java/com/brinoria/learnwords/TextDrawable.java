/*
 * Fills its bounds with a colour through ShapeDrawable's paint, then draws white centred text
 * sized from the bounds on every draw. The Builder methods only return the builder itself until
 * buildRect creates the drawable.
 */
package com.brinoria.learnwords;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/** A coloured rectangle with a text drawn in its middle, used behind the category pictures. */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new RectShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Text size is half the bounds' height and is recomputed on every draw, so it follows
        // resizing; a drawable 100 px tall gets 50 px text.
        textPaint.setTextSize(getBounds().height() / 2f);
        // ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down by
        // half the glyph height. This centres the text vertically on centerY.
        canvas.drawText(text, getBounds().centerX(), getBounds().centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
