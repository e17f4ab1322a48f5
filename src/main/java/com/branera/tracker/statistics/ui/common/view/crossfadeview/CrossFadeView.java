/*
 * Cross-fades between the first two children of this FrameLayout. Each startCrossFade call resets
 * the children's alphas to the side currently shown, then runs a 0-to-1 ValueAnimator whose frames
 * go to updateAlphas. It also flips firstVisible, so the next call fades back the other way.
 */
package com.branera.tracker.statistics.ui.common.view.crossfadeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CrossFadeView extends FrameLayout {

    /**
     * True while child 0 is the side shown, or the side being faded in; startCrossFade flips it on
     * every call.
     */
    public boolean firstVisible = true;
    public ValueAnimator animator;

    public CrossFadeView(Context context) {
        this(context, null);
    }

    public CrossFadeView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public CrossFadeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startCrossFade(long duration) {
        // Cancels a running fade first so two animators never write the alphas at once; the alphas
        // it leaves half-way are reset just below.
        if (animator != null) {
            animator.cancel();
        }

        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setVisibility(View.VISIBLE);

        if (getChildCount() == 2) {
            if (firstVisible) {
                getChildAt(0).setAlpha(1f);
                getChildAt(1).setAlpha(0f);
            } else {
                getChildAt(0).setAlpha(0f);
                getChildAt(1).setAlpha(1f);
            }
        }

        animator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(duration);

        animator.addUpdateListener(animation -> this.updateAlphas(animation));

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();

        // The flag flips after start, so the update frames that follow fade toward the other
        // child: starting from true, child 0 goes from alpha 1 to 0 and child 1 from 0 to 1.
        firstVisible = !firstVisible;
    }

    private void updateAlphas(final ValueAnimator animator) {
        float value = (float)animator.getAnimatedValue();

        if (firstVisible) {
            getChildAt(0).setAlpha(value);
            getChildAt(1).setAlpha(1f - value);
        } else {
            getChildAt(0).setAlpha(1f - value);
            getChildAt(1).setAlpha(value);
        }
    }
}
