/*
 * A RelativeLayout that adds centered child views and pulses them with looping scale and alpha
 * animators. initRipple builds the paint, the layout params and the animator set once in each
 * constructor. startRippleAnimation and stopRippleAnimation show or hide the ripple views and
 * start or end the set, and the running flag keeps repeated calls from doing anything. The inner
 * view draws with the outer paint and cornerRadius when it draws, so changes to either show on the
 * next draw.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.customViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    private boolean running = false;
    private int rippleColor;
    private int paintStyle;
    private float rippleWidth;
    private int animationDuration;
    private int rippleCount;
    private float maxScale;
    private int startDelayStep;
    private float cornerRadius;

    private Paint paint;
    private AnimatorSet animatorSet;
    private LayoutParams layoutParams;
    /**
     * Created with the field, so the list exists even when initRipple returns early in edit mode.
     */
    private ArrayList<RippleCircleView> rippleViews = new ArrayList<>();
    private ArrayList<Animator> animators;

    public RippleBackground(Context context) {
        super(context);
        initRipple(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(context);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(context);
    }

    public boolean isRippleAnimationRunning() {
        return this.running;
    }

    /**
     * Only stored; the ripple views read it in onDraw, so it takes effect on their next draw.
     */
    public void setCornerRadius(float radius){
        this.cornerRadius = radius;
    }

    public void startRippleAnimation() {
        if (!isRippleAnimationRunning()) {
            for (RippleCircleView rippleView : rippleViews) {
                // Ripple views are created invisible, so they must be shown before the animators
                // run.
                rippleView.setVisibility(VISIBLE);
            }

            animatorSet.start();
            running = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            for (RippleCircleView rippleView : rippleViews) {
                rippleView.setVisibility(INVISIBLE);
            }

            // Views are hidden first, so the values end() leaves behind are not seen.
            animatorSet.end();
            running = false;
        }
    }

    private void initRipple(Context context) {
        if (isInEditMode()) {
            return;
        }

        rippleColor = getResources().getColor(R.color.ripple_color);
        rippleWidth = getResources().getDimension(R.dimen.width_tool_connection_status);
        animationDuration = 900;
        rippleCount = 1;
        maxScale = 1.15f;
        paintStyle = 2;
        // With 900 ms and one ripple the step is 900, so ripple i starts 900*i ms late; the single
        // ripple (i = 0) starts at once. With more ripples their starts would be spread across one
        // duration.
        startDelayStep = animationDuration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);

        // Style 2 means filled ripples, anything else draws outlines
        if (paintStyle == 2) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // Each ripple is a square of twice rippleWidth per side, centered in this layout; every
        // ripple shares this one params object.
        layoutParams = new LayoutParams((int) (2 * rippleWidth), (int) (2 * rippleWidth));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();

        for (int i = 0; i < rippleCount; i++) {
            RippleCircleView rippleView = new RippleCircleView(getContext());
            addView(rippleView, layoutParams);
            rippleViews.add(rippleView);

            // Grows from 1.03 to 1.15 and, with reverse repeat, shrinks back, forever;
            // ObjectAnimator finds setScaleX from the property name.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.03f, maxScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleXAnimator.setStartDelay(startDelayStep * i);
            scaleXAnimator.setDuration(animationDuration);
            animators.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.03f, maxScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleYAnimator.setStartDelay(startDelayStep * i);
            scaleYAnimator.setDuration(animationDuration);
            animators.add(scaleYAnimator);

            // Fades from full to 0.3 opacity as the ripple grows and comes back as it shrinks,
            // because it shares duration, delay and repeat mode with the scale animators.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1f, 0.3f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnimator.setStartDelay(startDelayStep * i);
            alphaAnimator.setDuration(animationDuration);
            animators.add(alphaAnimator);
        }

        // All animators start together, so X and Y scale stay equal and in step with the fade.
        animatorSet.playTogether(animators);
    }

    /**
     * Inner class, so it uses the outer paint and cornerRadius directly.
     */
    private class RippleCircleView extends View {
        RectF bounds = new RectF();

        public RippleCircleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses the smaller side, so a non-square view still draws a square: for 120 by 100 the
            // radius is 50 and a 100 by 100 rect is drawn from the top-left corner.
            int radius = Math.min(this.getWidth(), this.getHeight()) / 2;

            bounds.set(0, 0, 2 * radius, 2 * radius);
            // A corner radius at or above half the side makes the square look like a circle.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }
}
