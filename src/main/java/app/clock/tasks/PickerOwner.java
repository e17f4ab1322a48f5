package app.clock.tasks;

import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

import datepicker.loop.internal.ScrollCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Owns the day wheel: gives it a label for each day, the newest picked, and has the screen show
 * the day that the wheel comes to rest on.
 */
public class PickerOwner {

    public final ClockActivity activity;
    public final LoopView dayView;
    public final List<Long> days;

    public PickerOwner(ClockActivity activity, LoopView dayView, List<Long> days) {
        this.activity = activity;
        this.dayView = dayView;
        this.days = days;
        // One label per day, in the order of days, so a wheel index is also an index into days.
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
        dayView.items.clear();
        for (long day : days) {
            dayView.items.add(format.format(new Date(day)));
        }
        // The newest day is the last one. With no days, the index is -1.
        dayView.selectedIndex = days.size() - 1;
        dayView.scrollCallback = new ScrollListener(this);
    }

    public void notifySelection() {
        // getSelectedItem gives an index, and it matches days because the labels were added in the
        // same order.
        activity.showDay(days.get(dayView.getSelectedItem()));
    }

    public static class ScrollListener implements ScrollCallback {

        public final PickerOwner outer;

        public ScrollListener(PickerOwner outer) {
            this.outer = outer;
        }
    }
}
