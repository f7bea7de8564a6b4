package com.welsafen.softwaresolutions.android.geolink.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Builds the 3-D flip between the two children of a ViewAnimator: the shown child turns away
 * about the vertical axis, then the other child turns in.
 */
public class Rotate3dAnimationFactory {
    private static Rotate3dAnimationFactory instance = null;
    private static Object sync = new Object();

    /**
     * Length of each half of the flip, in milliseconds.
     */
    private static final long HALF_DURATION = 250;

    public enum FlipDirection {
        LEFT_RIGHT
    }

    protected Rotate3dAnimationFactory() {
    }

    public static Rotate3dAnimationFactory getInstance() {
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    instance = new Rotate3dAnimationFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Flips from the shown child to the other one: the first child goes to the second, and any
     * other child goes back to the first.
     */
    public void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
        float centerX = viewAnimator.getWidth() / 2.0f;
        float centerY = viewAnimator.getHeight() / 2.0f;

        // The outgoing child turns from flat to edge-on; the incoming one, delayed by the first
        // half, turns from edge-on back to flat.
        Rotate3dAnimation out = new Rotate3dAnimation(0, 90, centerX, centerY);
        out.setDuration(HALF_DURATION);
        out.setInterpolator(new AccelerateInterpolator());

        Rotate3dAnimation in = new Rotate3dAnimation(-90, 0, centerX, centerY);
        in.setDuration(HALF_DURATION);
        in.setStartOffset(HALF_DURATION);
        in.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);

        if (viewAnimator.getDisplayedChild() == 0) {
            viewAnimator.showNext();
        } else {
            viewAnimator.showPrevious();
        }
    }

    /**
     * Turns a view about its vertical axis through the given centre.
     */
    private static class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private Camera mCamera;

        Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
            Matrix matrix = t.getMatrix();

            mCamera.save();
            mCamera.rotateY(degrees);
            mCamera.getMatrix(matrix);
            mCamera.restore();

            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }
    }
}
