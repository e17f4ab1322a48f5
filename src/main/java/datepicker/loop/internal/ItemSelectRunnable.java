/*
 * Calls the view's getSelectedItem, then casts scrollCallback to PickerOwner.ScrollListener and
 * has its outer owner notify the selection.
 */
package datepicker.loop.internal;

import app.clock.tasks.PickerOwner;

import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

public class ItemSelectRunnable implements Runnable {
    public final LoopView view;

    public ItemSelectRunnable(LoopView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.getSelectedItem();
        ((PickerOwner.ScrollListener) view.scrollCallback).outer.notifySelection();
    }
}
