package com.branera.tracker.statistics.ui.common.view.pressablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row that sinks a little when pressed: one call to animatePress presses it, the next releases it.
 */
public class PressableLayout extends LinearLayout {

    public boolean pressedDown;

    public PressableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animatePress(long duration) {
        // Each call flips the state, so press and release calls must come in pairs.
        pressedDown = !pressedDown;
        float scale = pressedDown ? 0.95f : 1f;
        // Scales to 95% about the view's pivot, which is its centre unless the pivot is set.
        animate().scaleX(scale).scaleY(scale).setDuration(duration);
    }
}
