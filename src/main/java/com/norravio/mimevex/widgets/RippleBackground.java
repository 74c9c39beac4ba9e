/*
 * Builds RIPPLE_COUNT full-size RippleView circles at the back of the layout and one AnimatorSet.
 * The set plays three looping animators per circle: scaleX and scaleY from 0 to 1, and alpha from
 * 1 to 0. The constructor only builds the set and never starts it.
 */
package com.norravio.mimevex.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ripple.RippleView;

/**
 * Connection ripple: a few circles behind the layout's children that grow and fade out in turn.
 * MainThreadTask (kind 1) makes the circles visible and starts animatorSet when a connection is
 * made, and ends it when the connection is lost; animationRunning records which of the two ran last.
 */
public class RippleBackground extends RelativeLayout {
    public static final int RIPPLE_COUNT = 4;
    /**
     * One grow-and-fade cycle lasts this many milliseconds; with four circles a new one starts
     * every 750 ms.
     */
    public static final long DURATION_MS = 3000;

    public boolean animationRunning;
    public AnimatorSet animatorSet;
    public ArrayList<RippleView> rippleViews = new ArrayList<>();

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(context);
            rippleView.setVisibility(View.INVISIBLE);
            // Added before the children of the layout file, which are therefore drawn on top.
            addView(rippleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            rippleViews.add(rippleView);
            // Each circle grows from the centre to the full size while fading out; the circles
            // start a quarter of a period apart and repeat forever.
            long delay = i * DURATION_MS / RIPPLE_COUNT;
            // With 3000 ms and 4 circles the delays are 0, 750, 1500 and 2250 ms; the three
            // animators of one circle share its delay, so they stay in step.
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleX", 0f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleY", 0f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        // An interpolator set on an AnimatorSet is passed to every child animator, so each cycle
        // eases in and out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    /**
     * The start delay applies once, before the first cycle, and the repeats then follow back to
     * back, so the stagger between circles holds on every repeat. With INFINITE repeats, only
     * end() or cancel() on the set stops them.
     */
    public static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setDuration(DURATION_MS);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}
