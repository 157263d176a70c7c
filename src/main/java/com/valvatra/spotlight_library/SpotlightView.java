/*
 * Builder writes options straight into a private SpotlightView, whose show() either returns early
 * for a used id or attaches the view to the decor view and starts one ValueAnimator. The
 * animator's value is elapsed milliseconds, split by part() into hole, line and text progress that
 * dispatchDraw reads. Touch, click and back-key handling lead to dismiss(), which detaches the
 * view and notifies the listener.
 */
package com.valvatra.spotlight_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatra.spotlight_library.prefs.PreferencesManager;
import com.valvatra.spotlight_library.target.Target;
import com.valvatra.spotlight_library.target.ViewTarget;
import com.valvatra.spotlight_library.utils.SpotlightListener;

/**
 * A mask over the activity's window with a clear hole around the target, a line from the target to
 * a heading and sub-heading. Each usage id is shown once. The padding is in pixels; the hole, line
 * and texts come in one after another. With enableDismissAfterShown, taps and back are ignored
 * until the texts are fully shown.
 */
public class SpotlightView extends FrameLayout {

    private final float density;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout texts;
    private final TextView heading, subHeading;
    private Target target;
    private SpotlightListener listener;
    private String usageId;
    private long introDuration, lineDuration, fadeinDuration;
    private boolean reveal, performClick, dismissOnTouch, dismissOnBackPress, dismissAfterShown, ready;
    private int padding, maskColor;
    private float holeFraction, lineFraction, touchX = -1, touchY = -1;
    private ValueAnimator animator;

    private SpotlightView(Activity activity) {
        super(activity);
        density = getResources().getDisplayMetrics().density;
        // Software layer so the CLEAR paint in dispatchDraw erases this view's own mask pixels,
        // leaving a transparent hole through which the activity shows.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint.setStrokeWidth(2 * density);
        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setAlpha(0);
        heading = new TextView(activity);
        subHeading = new TextView(activity);
        texts.addView(heading);
        texts.addView(subHeading);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = (int) (24 * density);
        addView(texts, lp);
        // Focusable in touch mode so requestFocus in show succeeds and back-key events reach
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }

    /** The target's rect in this view's coordinates, widened by the padding. */
    private RectF hole() {
        // Example: a target rect 100,300 to 300,380 in a view at window origin 0,0 with padding 16
        // becomes 84,284 to 316,396.
        int[] me = new int[2];
        getLocationInWindow(me);
        RectF r = new RectF(target.getRect());
        r.offset(-me[0], -me[1]);
        r.inset(-padding, -padding);
        return r;
    }

    private boolean textBelow(RectF hole) {
        return hole.centerY() < getHeight() / 2f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so the text block already has its height when the above-hole
        // position subtracts it; at density 2 the gap is 96px.
        super.onLayout(changed, l, t, r, b);
        RectF h = hole();
        float gap = 48 * density;
        texts.setY(textBelow(h) ? h.bottom + gap : h.top - gap - texts.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Mask first, then the cleared hole, then the line, and children last, so the texts draw
        // over the mask.
        canvas.drawColor(maskColor);
        RectF h = hole();
        RectF shown = new RectF(h);
        // Shrinks the hole about its center: holeFraction 0.5 on a 232-wide hole insets 58 from
        // each side, leaving 116; at 1 the full hole shows.
        shown.inset(h.width() * (1 - holeFraction) / 2, h.height() * (1 - holeFraction) / 2);
        canvas.drawRect(shown, clearPaint);
        boolean below = textBelow(h);
        float from = below ? h.bottom : h.top;
        float to = below ? texts.getY() : texts.getY() + texts.getHeight();
        canvas.drawLine(h.centerX(), from, h.centerX(), from + (to - from) * lineFraction, linePaint);
        super.dispatchDraw(canvas);
    }

    /**
     * Phase progress clamped to 0..1; for example t 450, start 300, duration 300 gives 0.5. A zero
     * or negative duration jumps from 0 to 1 at start.
     */
    private static float part(float t, long start, long duration) {
        if (duration <= 0) {
            return t >= start ? 1 : 0;
        }
        return Math.max(0, Math.min(1, (t - start) / duration));
    }

    private void show() {
        Activity activity = (Activity) getContext();
        PreferencesManager prefs = new PreferencesManager(activity);
        // Marking the id before attaching means the view never shows again for that id, even if it
        // is dismissed at once.
        if (prefs.isDisplayed(usageId)) {
            return;
        }
        prefs.setDisplayed(usageId);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        final long total = introDuration + lineDuration + fadeinDuration;
        // Animating from 0 to total over total ms with a linear interpolator makes the animated
        // value equal the elapsed milliseconds.
        animator = ValueAnimator.ofFloat(0, total);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // Example durations 400, 300 and 300: at t 550 the intro is done, the line is half
                // drawn and the texts are still transparent.
                float intro = part(t, 0, introDuration);
                // With reveal the hole grows while the view stays opaque; without it the full hole
                // shows and the whole view fades in instead.
                holeFraction = reveal ? intro : 1;
                setAlpha(reveal ? 1 : intro);
                lineFraction = part(t, introDuration, lineDuration);
                texts.setAlpha(part(t, introDuration + lineDuration, fadeinDuration));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ready = true;
            }
        });
        animator.start();
    }

    private void dismiss() {
        // The parent check makes repeat calls do nothing and covers a view whose show returned
        // early, whose animator was never created.
        if (getParent() == null || (dismissAfterShown && !ready)) {
            return;
        }
        animator.cancel();
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so touches never reach the activity under the mask; only the up
        // event counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            performClick();
        }
        return true;
    }

    /** A tap; one that did not come through onTouchEvent counts as outside the target. */
    @Override
    public boolean performClick() {
        // The hit test runs before dismiss detaches the view, using the point stored by
        // onTouchEvent.
        boolean onTarget = hole().contains(touchX, touchY);
        touchX = touchY = -1;
        if (dismissOnTouch) {
            dismiss();
        }
        // The target's own click is forwarded after any dismiss, only when performClick is enabled
        // and the animation has finished or enableDismissAfterShown is off.
        if (onTarget && performClick && (ready || !dismissAfterShown)) {
            target.getView().performClick();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up back events are consumed when enabled, but only the up dismisses, so
        // one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {

        /**
         * Setters write straight into this view before show; target must be set, since hole()
         * reads it during layout and drawing.
         */
        private final SpotlightView v;

        public Builder(Activity activity) {
            v = new SpotlightView(activity);
        }

        public Builder setListener(SpotlightListener listener) { v.listener = listener; return this; }
        public Builder introAnimationDuration(long ms) { v.introDuration = ms; return this; }
        public Builder enableRevealAnimation(boolean b) { v.reveal = b; return this; }
        public Builder performClick(boolean b) { v.performClick = b; return this; }
        public Builder fadeinTextDuration(long ms) { v.fadeinDuration = ms; return this; }
        public Builder targetPadding(int px) { v.padding = px; return this; }
        public Builder headingTvColor(int color) { v.heading.setTextColor(color); return this; }
        public Builder headingTvSize(int sp) { v.heading.setTextSize(sp); return this; }
        public Builder headingTvText(String text) { v.heading.setText(text); return this; }
        public Builder subHeadingTvColor(int color) { v.subHeading.setTextColor(color); return this; }
        public Builder subHeadingTvSize(int sp) { v.subHeading.setTextSize(sp); return this; }
        public Builder subHeadingTvText(String text) { v.subHeading.setText(text); return this; }
        public Builder maskColor(int color) { v.maskColor = color; return this; }
        public Builder target(View view) { v.target = new ViewTarget(view); return this; }
        public Builder lineAnimDuration(long ms) { v.lineDuration = ms; return this; }
        public Builder lineAndArcColor(int color) { v.linePaint.setColor(color); return this; }
        public Builder dismissOnTouch(boolean b) { v.dismissOnTouch = b; return this; }
        public Builder dismissOnBackPress(boolean b) { v.dismissOnBackPress = b; return this; }
        public Builder enableDismissAfterShown(boolean b) { v.dismissAfterShown = b; return this; }
        public Builder usageId(String id) { v.usageId = id; return this; }

        /** Shows it unless its usage id was shown before; returns the view either way. */
        public SpotlightView show() {
            v.show();
            return v;
        }
    }
}
