/*
 * Draws an overlay over the whole window. onDraw fills an offscreen bitmap with a translucent
 * mask, lets the Shape erase a clear region at the current showcase point, then copies the bitmap
 * to the screen. show adds the view to the decor view and fades it in; when the fade starts, the
 * view becomes visible, the sound starts and listeners are notified. A tap calls hide, which stops
 * the sound and fades out, then notifies listeners and removes the view. mWasDismissed, set by
 * hide, keeps a second tap from hiding again and tells the detached listener whether removal came
 * from a dismissal.
 */
package quametec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinoria.learnwords.material_showcaseview.shape.Shape;
import com.brinoria.learnwords.material_showcaseview.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay laid over an activity that dims it, leaves its Shape clear around a Target, plays a
 * sound while shown, and goes away on a tap.
 */
public class MaterialShowcaseView extends FrameLayout implements View.OnTouchListener {
    private Target mTarget;
    private Shape mShape;
    /**
     * The point the shape is drawn around; it is set from the target or animated there by the
     * factory through the showcase setters.
     */
    private int mXPosition, mYPosition;
    private int mShapePadding = 10;
    private int mMaskColour = Color.parseColor("#dd335075");
    private long mFadeDurationInMillis = 300;
    /**
     * Paints in CLEAR mode, so whatever the shape draws with it becomes fully transparent in the
     * mask.
     */
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached mask, created again only when the view's size changes.
     */
    private Bitmap mBitmap;
    private final IAnimationFactory mAnimationFactory = new AnimationFactory();
    private final List<IShowcaseListener> mListeners = new ArrayList<>();
    private IDetachedListener mDetachedListener;
    AnimationSound mSound;
    private boolean mWasDismissed = false;

    public MaterialShowcaseView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default, and the mask is drawn there, so drawing has to be
        // turned on.
        setWillNotDraw(false);
        setOnTouchListener(this);
        // Starts invisible; show makes it visible only when the fade-in begins.
        setVisibility(INVISIBLE);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTarget(Target target) {
        mTarget = target;
        if (mShape != null) {
            mShape.updateTarget(target);
        }
        // Jumps straight to the target's point, unlike animateToTarget, which slides there.
        Point point = target.getPoint();
        setShowcaseX(point.x);
        setShowcaseY(point.y);
    }

    public Target getTarget() {
        return mTarget;
    }

    public void setShape(Shape shape) {
        mShape = shape;
    }

    public void setShapePadding(int padding) {
        mShapePadding = padding;
    }

    public void setFadeDuration(long duration) {
        mFadeDurationInMillis = duration;
    }

    /** The sound played, looping, while the showcase is shown. */
    public void setSound(int soundId) {
        mSound = new AnimationSound(getContext(), soundId);
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        mListeners.add(listener);
    }

    public void setDetachedListener(IDetachedListener listener) {
        mDetachedListener = listener;
    }

    public int getShowcaseX() {
        return mXPosition;
    }

    public void setShowcaseX(int x) {
        mXPosition = x;
        invalidate();
    }

    public int getShowcaseY() {
        return mYPosition;
    }

    public void setShowcaseY(int y) {
        mYPosition = y;
        invalidate();
    }

    /** Moves the highlight to another target. */
    public void animateToTarget(Target target) {
        mTarget = target;
        if (mShape != null) {
            mShape.updateTarget(target);
        }
        mAnimationFactory.animateTargetToPoint(this, target.getPoint());
    }

    /** Lays the showcase over the activity and fades it in. */
    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies the target again after attaching, so a shape set after setTarget still receives
        // it.
        if (mTarget != null) {
            setTarget(mTarget);
        }
        mAnimationFactory.fadeInView(this, mFadeDurationInMillis, new IAnimationFactory.AnimationStartListener() {
            @Override
            public void onAnimationStart() {
                setVisibility(VISIBLE);
                if (mSound != null) {
                    mSound.startsound();
                }
                for (IShowcaseListener listener : mListeners) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        });
    }

    /** Stops the sound and fades the showcase out; it then leaves the window. */
    public void hide() {
        // Set before the fade, so taps during the fade-out do not start another hide.
        mWasDismissed = true;
        if (mSound != null) {
            mSound.stopsound();
        }
        mAnimationFactory.fadeOutView(this, mFadeDurationInMillis, new IAnimationFactory.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                setVisibility(INVISIBLE);
                for (IShowcaseListener listener : mListeners) {
                    listener.onShowcaseDismissed(MaterialShowcaseView.this);
                }
                // Guarded because the view might already be off its parent by the time the fade
                // ends.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mWasDismissed) {
            hide();
        }
        // Every touch is consumed, so the activity beneath gets none while the overlay is
        // attached, even during the fade-out.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the sound on any removal, for example when the activity closes without a tap.
        if (mSound != null) {
            mSound.stopsound();
        }
        if (mDetachedListener != null) {
            mDetachedListener.onShowcaseDetached(this, mWasDismissed);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout, since a bitmap with zero width or height cannot be created.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas overlay = new Canvas(mBitmap);
        // Without clearing, each frame's translucent mask would pile onto the last, so a hole left
        // at an earlier point would look lighter than the rest.
        overlay.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        overlay.drawColor(mMaskColour);
        if (mShape != null) {
            // The shape gets the eraser, the point and the padding; with no shape, the whole
            // screen stays masked.
            mShape.draw(overlay, mEraser, mXPosition, mYPosition, mShapePadding);
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
