/*
 * Runs one tick of a fling on a LoopView per call. The first call clamps the starting velocity to
 * ±2000. Each later call moves scrollOffset, decays the velocity by 20 toward zero and posts 1000
 * so LoopHandler redraws. When the speed is 20 or less, it cancels the view's future and posts
 * 2000, which LoopHandler turns into setState(FLING).
 */
package datepicker.loop.internal;

import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

/**
 * Flings the view.
 */
public final class FlingRunnable implements Runnable {
    /**
     * Integer.MAX_VALUE marks that the first run hasn't copied initialVelocity yet.
     */
    public float velocity = Integer.MAX_VALUE;
    public final float initialVelocity;
    public final LoopView view;

    public FlingRunnable(LoopView view, float velocity) {
        this.view = view;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // Example: 3500 becomes 2000, -3500 becomes -2000 and -50 stays -50.
            if (Math.abs(initialVelocity) <= 2000.0F) {
                velocity = initialVelocity;
            } else if (initialVelocity > 0) {
                velocity = 2000.0F;
            } else {
                velocity = -2000.0F;
            }
        }
        if (Math.abs(velocity) < 0 || Math.abs(velocity) > 20) {
            // Moves by velocity/100 pixels per tick, so 2000 gives 20, and a positive velocity
            // lowers scrollOffset.
            int speed = (int) (velocity * 10.0F / 1000.0F);
            view.scrollOffset -= speed;
            if (view.fixedBounds) {
                float itemHeight = view.itemHeight * view.lineSpacing;
                // Bounds are counted from the selected item: with selectedIndex 3 and a pitch of
                // 50 the lowest offset is -150. The 40 set here decays to 20 on this same run, so
                // the next run ends the fling.
                if (view.scrollOffset <= (int) (-view.selectedIndex * itemHeight)) {
                    velocity = 40.0F;
                    view.scrollOffset = (int) (-view.selectedIndex * itemHeight);
                } else if (view.scrollOffset >= (int) ((view.items.size() - 1 - view.selectedIndex) * itemHeight)) {
                    view.scrollOffset = (int) ((view.items.size() - 1 - view.selectedIndex) * itemHeight);
                    velocity = -40.0F;
                }
            }
            if (velocity < 0.0F) {
                velocity += 20.0F;
            } else {
                velocity -= 20.0F;
            }

            view.handler.sendEmptyMessage(1000);
            return;
        }
        view.cancelFuture();
        view.handler.sendEmptyMessage(2000);
    }
}
