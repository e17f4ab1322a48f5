/*
 * Maps the codes posted by the LoopView runnables to view work on this handler's thread. 1000
 * redraws, 2000 sets the FLING state and 3000 finishes a scroll. Any other code is ignored.
 */
package datepicker.loop.internal;

import android.os.Handler;
import android.os.Message;

import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

public final class LoopHandler extends Handler {

    public final LoopView loopView;

    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted on every tick by FlingRunnable and SmoothScrollRunnable after they move the
            // offset.
            case 1000:
                loopView.invalidate();
                break;
            case 2000:
                loopView.setState(LoopView.Action.FLING);
                break;
            case 3000:
                loopView.onScrollFinished();
                break;
        }
    }
}
