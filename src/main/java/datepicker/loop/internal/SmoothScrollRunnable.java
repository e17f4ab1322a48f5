/*
 * Moves a LoopView's scrollOffset through a set distance, one step per run. Each step is a tenth
 * of what remains, but at least 1 pixel in its sign. Example: distance 25 steps 2 and leaves 23;
 * distance 5 steps 1.
 */
package datepicker.loop.internal;

import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

/**
 * Scrolls the view by the given offset in small steps.
 */
public final class SmoothScrollRunnable implements Runnable {
    public final LoopView view;
    public int remaining = Integer.MAX_VALUE;
    public int distance;
    public int step = 0;

    public SmoothScrollRunnable(LoopView loopView, int offset) {
        view = loopView;
        this.distance = offset;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, which copies the full distance.
        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }
        step = (int) (remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        // Nothing remains, so it stops the future and posts 3000 for LoopHandler to call
        // onScrollFinished.
        if (Math.abs(remaining) <= 0) {
            view.cancelFuture();
            view.handler.sendEmptyMessage(3000);
            return;
        }
        view.scrollOffset += step;
        view.handler.sendEmptyMessage(1000);
        remaining -= step;
    }
}
