/*
 * Drives the day wheel of the clock screen with swipes over three days of one range each, and
 * checks the item it settles on and that the table and pie follow the chosen day.
 */
package datepicker.loop.internal;

import static com.branera.tracker.Intervals.group;
import static com.branera.tracker.Intervals.idle;
import static com.branera.tracker.Intervals.range;
import static com.branera.tracker.Intervals.start;
import static com.branera.tracker.Intervals.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayPickerTest {

    static ClockActivity threeDays() {
        return start(
                group(range("2026-12-09", "08:00", "09:00")),
                group(range("2026-12-10", "10:00", "11:00")),
                group(range("2026-12-11", "12:00", "13:00")));
    }

    /** Lets a fling run tick by tick; the furthest that the wheel was turned back from its item. */
    static int furthestBack(LoopView wheel) {
        int furthest = 0;
        for (int tick = 0; tick < 300; tick++) {
            idle(LoopView.TICK_MILLIS);
            // scrollOffset goes below zero when the wheel is turned back, so the minimum over 300
            // ticks is the deepest overshoot, and the result is never above 0.
            furthest = Math.min(furthest, wheel.scrollOffset);
        }
        return furthest;
    }

    @Test
    public void aDragOrAFlingEndsOnADayThatTheScreenShows() {
        ClockActivity activity = threeDays();
        LoopView wheel = activity.dayPicker;
        assertEquals(3, wheel.items.size());
        // The newest day, index 2, is selected first.
        assertEquals(2, wheel.getSelectedItem());

        // A slow drag down by a little more than one item eases onto the day before
        swipe(wheel, 1.3f * wheel.rowHeight(), 2000);
        // The swipe moves at half its time and lifts at the end, both 1.3 rows down; idling 2000
        // ms lets the wheel settle, rounding to one item.
        idle(2000);
        assertEquals(1, wheel.getSelectedItem());
        assertEquals(0, wheel.scrollOffset);
        assertEquals("10:00 - 11:00", activity.adapter.getGroupRange(0).toString());
        // At thirty degrees per hour, 10:00 is 300 degrees.
        assertEquals(300f, activity.drameTiaView.intervalSectors.get(0).startAngle, 0.01f);

        // A fling down past the first day stops on it
        swipe(wheel, 100, 20);
        // A 100 px move in 20 ms is a fling; it may overshoot the first day by one row at most.
        assertTrue(furthestBack(wheel) >= -wheel.rowHeight());
        idle(2000);
        assertEquals(0, wheel.getSelectedItem());
        assertEquals("08:00 - 09:00", activity.adapter.getGroupRange(0).toString());
    }

    @Test
    public void theWheelEasesBackOntoItsLastDay() {
        ClockActivity activity = threeDays();
        LoopView wheel = activity.dayPicker;

        // Dragging 2.4 rows up from the last day pushes past the end, so the wheel must come back
        // to index 2 with no offset left.
        swipe(wheel, -2.4f * wheel.rowHeight(), 2000);
        idle(2000);
        assertEquals(2, wheel.getSelectedItem());
        assertEquals(0, wheel.scrollOffset);
        assertEquals("12:00 - 13:00", activity.adapter.getGroupRange(0).toString());
    }
}
