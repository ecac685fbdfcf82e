// Stand-in for the uk.co.deanwild MaterialShowcaseView library, which no registry here serves:
// one tour step, a full-screen mask over the activity with a hole on the target and a tooltip.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One step of a tour, added over the activity's decor view while it shows.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "showcase_single_use";

    private View target;
    private boolean dismissOnTargetTouch;
    private ShowcaseTooltip toolTip;
    private boolean circleShape;
    private boolean fadeAnimation;
    private int maskColour;
    MaterialShowcaseSequence sequence;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Forgets that the sequence with this id has run, so it runs again. */
    public static void resetSingleUse(Context context, String id) {
        prefs(context).edit().remove(id).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Adds this step over the activity after the delay, its tooltip below or above the target. */
    void show(Activity activity, long delay) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(() -> {
            Rect rect = targetRect();
            boolean below = rect.centerY() < decor.getHeight() / 2;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | (below ? Gravity.TOP : Gravity.BOTTOM));
            if (below) {
                params.topMargin = rect.bottom;
            } else {
                params.bottomMargin = decor.getHeight() - rect.top;
            }
            if (toolTip != null) {
                addView(toolTip.view, params);
            }
            decor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (fadeAnimation) {
                setAlpha(0f);
                animate().alpha(1f);
            }
        }, delay);
    }

    /** Removes this step; the sequence moves on to the next one. */
    public void hide() {
        removeFromWindow();
        if (sequence != null) {
            sequence.onHidden(this);
        }
    }

    /** Removes this step and ends the sequence. */
    public void skip() {
        removeFromWindow();
        if (sequence != null) {
            sequence.onSkipped();
        }
    }

    private void removeFromWindow() {
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The target's bounds in this view's coordinates (the window's). */
    private Rect targetRect() {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        canvas.drawColor(maskColour);
        Rect rect = targetRect();
        if (circleShape) {
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), Math.max(rect.width(), rect.height()) / 2f, holePaint);
        } else {
            canvas.drawRect(rect, holePaint);
        }
        canvas.restoreToCount(layer);
    }

    /** The mask takes every touch; a touch on the target hides the step when so set. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTargetTouch && event.getAction() == MotionEvent.ACTION_UP
                && targetRect().contains((int) event.getX(), (int) event.getY())) {
            hide();
        }
        return true;
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            view.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip toolTip) {
            view.toolTip = toolTip;
            return this;
        }

        /** The hole on the target is a circle instead of its rectangle. */
        public Builder withCircleShape() {
            view.circleShape = true;
            return this;
        }

        /** The step fades in when shown. */
        public Builder useFadeAnimation() {
            view.fadeAnimation = true;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
