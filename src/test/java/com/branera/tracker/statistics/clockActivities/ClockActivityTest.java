/*
 * Starts the clock screen on intervals from two days and checks, in order, the opening day, that
 * table and pie pick the same group both ways, and that the compare and day segments fade between
 * their views. Each step reads the selection or fade the step before left behind.
 */
package com.branera.tracker.statistics.clockActivities;

import static com.branera.tracker.Intervals.dialPoint;
import static com.branera.tracker.Intervals.group;
import static com.branera.tracker.Intervals.idle;
import static com.branera.tracker.Intervals.pixel;
import static com.branera.tracker.Intervals.range;
import static com.branera.tracker.Intervals.start;
import static com.branera.tracker.Intervals.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.branera.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics gives real drawing, so the pixels read below hold the drawn sector colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {

    @Test
    public void startsOnTheNewestDayAndJoinsItsParts() {
        ClockActivity activity = start(
                group(range("2026-12-10", "09:00", "10:00")),
                group(range("2026-12-11", "08:00", "09:00")),
                group(range("2026-12-11", "13:00", "14:00"), range("2026-12-11", "15:00", "16:30")));

        // Two days give two wheel items, and the wheel opens on index 1, the newest.
        assertEquals(2, activity.dayPicker.items.size());
        assertEquals(1, activity.dayPicker.getSelectedItem());
        assertEquals(2, activity.drameTiaView.intervalSectors.size());
        // A group of several ranges shows as one span from its first start to its last end, and
        // the later group comes first.
        assertEquals("13:00 - 16:30", activity.adapter.getGroupRange(0).toString());
        assertEquals("08:00 - 09:00", activity.adapter.getGroupRange(1).toString());

        // A table tap selects the same group on the pie
        activity.table.getChildAt(0).performClick();
        idle(400);
        // With two groups the orders run opposite: table row 0 is pie index 1, and pie index 0 is
        // table group 1.
        assertEquals(1, activity.drameTiaView.controller.selectedIndex);

        // A pie tap brings its group into view in the table
        int flatPosition = activity.table.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        // Group 1 starts out of view, so the later check proves that the pie tap scrolled the
        // table.
        assertTrue(flatPosition > activity.table.getLastVisiblePosition());
        // At thirty degrees per hour on a twelve-hour dial, 255 degrees is 08:30, inside 08:00 -
        // 09:00.
        tap(activity.drameTiaView, dialPoint(activity.drameTiaView, 255, 40));
        idle(0);
        assertEquals(0, activity.drameTiaView.controller.selectedIndex);
        assertTrue(flatPosition >= activity.table.getFirstVisiblePosition() && flatPosition <= activity.table.getLastVisiblePosition());

        // The segmented buttons take their style from the theme
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(16 * density), activity.findViewById(R.id.segment_compare).getPaddingRight());

        // "Compare" fades in the day (08:30) and the day before (09:30) in their two colours
        activity.findViewById(R.id.segment_compare).performClick();
        idle(400);
        assertEquals(1f, activity.compareView.getAlpha(), 0f);
        assertEquals(0f, activity.drameTiaView.getAlpha(), 0f);
        // The points come from the pie's centre, so these checks rely on the compare picture
        // sharing that centre.
        assertEquals(activity.getColor(R.color.sector_color_first), pixel(activity.compareView.previousBackground, dialPoint(activity.drameTiaView, 255, 40)));
        assertEquals(activity.getColor(R.color.sector_color_second), pixel(activity.compareView.previousBackground, dialPoint(activity.drameTiaView, 285, 40)));

        activity.findViewById(R.id.segment_day).performClick();
        idle(400);
        assertEquals(0f, activity.compareView.getAlpha(), 0f);
        assertEquals(1f, activity.drameTiaView.getAlpha(), 0f);
    }
}
