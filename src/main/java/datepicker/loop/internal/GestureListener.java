/*
 * Hands a fling gesture's vertical velocity to LoopView.fling and ignores the horizontal one.
 */
package datepicker.loop.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

/**
 * Flings the view with the vertical velocity of a fling gesture.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final LoopView view;

    public GestureListener(LoopView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        view.fling(velocityY);
        // Returning true reports the fling as consumed.
        return true;
    }
}
