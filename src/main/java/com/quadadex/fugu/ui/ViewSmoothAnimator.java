/*
 * Runs a ValueAnimator from 0 to 1 and hands each frame's fraction, with its accelerate-decelerate
 * value, to onUpdate, where subclasses move mView. The started flag pairs each start with one
 * onStop: the last frame or cancel clears it and calls onStop, whichever comes first.
 */
package com.quadadex.fugu.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates a view over a duration: onUpdate gets the linear fraction done and its smoothed
 * (accelerate-decelerate) value, on the main thread.
 */
public abstract class ViewSmoothAnimator {
    protected View mView;
    private final ValueAnimator animator;
    private final AccelerateDecelerateInterpolator smooth = new AccelerateDecelerateInterpolator();
    private boolean started;

    public ViewSmoothAnimator(View v, int durationMs) {
        mView = v;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float frac = animation.getAnimatedFraction();
                onUpdate(frac, smooth.getInterpolation(frac));
                // The flag keeps onStop from running a second time when cancel has already stopped
                // the animation.
                if (frac >= 1f && started) {
                    started = false;
                    onStop();
                }
            }
        });
    }

    public abstract void onStart();

    public abstract void onUpdate(float frac, float smoothFrac);

    public abstract void onStop();

    public void start() {
        started = true;
        // onStart runs before the first frame, so a subclass can prepare the view before any
        // onUpdate.
        onStart();
        animator.start();
    }

    public void cancel() {
        if (started) {
            started = false;
            animator.cancel();
            onStop();
        }
    }

    public boolean isStarted() {
        return started;
    }
}
