/*
 * Drives the statistics screen's interval table under Robolectric and checks what its rows show
 * and how taps and presses change them. Each test starts the activity with groups on one day,
 * finds rows by their place among the list's visible children and reads their holders from the
 * view tags. Taps go through click, which pauses before and after so each check sees a settled
 * table. The tests cover opening and closing groups with segment selection and press looks, the
 * total-time text, and closing a group taller than the screen.
 */
package app.statistics.table.listener;

import static com.branera.tracker.Intervals.at;
import static com.branera.tracker.Intervals.group;
import static com.branera.tracker.Intervals.idle;
import static com.branera.tracker.Intervals.range;
import static com.branera.tracker.Intervals.start;
import static com.branera.tracker.Intervals.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.clock.time.ClockRange;
import app.statistics.table.holder.ChildViewHolder;
import app.statistics.table.holder.GroupViewHolder;

import com.branera.tracker.R;
import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Instrumented so that the controller's half second between taps runs on the test's clock
@Config(qualifiers = "h1000dp", instrumentedPackages = "app.statistics.table.listener")
@RunWith(RobolectricTestRunner.class)
public class IntervalTableTest {

    /**
     * Every range here falls on this day, so all groups share one picker day and show together.
     */
    static final String DAY = "2026-12-11";

    /**
     * row counts visible list children, group and child rows alike, from the top of what is shown.
     */
    static GroupViewHolder groupRow(AnimatedExpandableListView table, int row) {
        return (GroupViewHolder) table.getChildAt(row).getTag();
    }

    static String text(View view) {
        // Hidden or gone views read as "", so a test can check that a text is not shown.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** Waits out the controller's half second between taps, taps a row and waits out its animation. */
    static void click(AnimatedExpandableListView table, int row) {
        idle(500);
        table.getChildAt(row).performClick();
        // 400 ms outlasts the list's 300 ms expand or collapse animation.
        idle(400);
    }

    static int background(View view) {
        // Resource id of the drawable the background was created from, comparable with R.drawable
        // ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void groupsOpenOneAtATimeAndRowsAnswerPresses() {
        ClockRange running = range(DAY, "11:30", "12:00");
        running.online = true;
        ClockActivity activity = start(
                group(range(DAY, "08:00", "09:00")),
                group(range(DAY, "10:00", "11:00"), running),
                group(range(DAY, "13:00", "14:00"), range(DAY, "15:00", "16:30")));
        AnimatedExpandableListView table = activity.table;

        // The table lists groups newest first, so row 0 is the 13:00 to 16:30 group.
        GroupViewHolder newest = groupRow(table, 0);
        assertEquals("13:00 - 16:30", text(newest.title));
        assertEquals("1h 30m", text(newest.titleMore));

        // A group of several ranges opens with a row per range and selects its segment
        click(table, 0);
        assertTrue(table.isGroupExpanded(0));
        // Segment indexes count from the oldest group, so the newest of three is 2.
        assertEquals(2, activity.drameTiaView.controller.selectedIndex);
        ChildViewHolder first = (ChildViewHolder) table.getChildAt(1).getTag();
        assertEquals("15:00 - 16:30", text(first.title));
        assertEquals("1h 30m", text(first.titleMore));
        assertEquals("13:00 - 14:00", text(((ChildViewHolder) table.getChildAt(2).getTag()).title));

        // A child row is pressed while touched
        touch(first.rowView, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(first.rowView.pressedDown);
        assertEquals(R.drawable.table_child_selected, background(first.rowView));
        touch(first.rowView, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(first.rowView.pressedDown);
        assertEquals(R.drawable.table_child, background(first.rowView));

        // Opening another group closes the open one; its running range shows as online
        click(table, 3);
        assertTrue(table.isGroupExpanded(1));
        assertFalse(table.isGroupExpanded(0));
        assertEquals(1, activity.drameTiaView.controller.selectedIndex);
        // With group 0 closed, row 1 is the middle group and row 2 its first child, the running
        // 11:30 range.
        assertEquals("11:30 - Online", text(((ChildViewHolder) table.getChildAt(2).getTag()).title));

        // Row 1 is the middle group's own row, so this tap closes it.
        click(table, 1);
        assertFalse(table.isGroupExpanded(1));

        // A one-range group shows its total time instead of its title
        click(table, 2);
        assertEquals("", text(groupRow(table, 2).title));
        assertEquals("1h 00m 00s", text(groupRow(table, 2).time));
        assertEquals(0, activity.drameTiaView.controller.selectedIndex);

        // A long press gives it the pressed look, and the release opens it
        activity.drameTiaView.selectInterval(0);
        GroupViewHolder oldest = groupRow(table, 2);
        touch(oldest.container, MotionEvent.ACTION_DOWN, 5, 5);
        // A second passes with the finger down, long enough to count as a long press.
        idle(1000);
        assertTrue(oldest.pressed);
        assertTrue(oldest.container.pressedDown);
        touch(oldest.container, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
        assertFalse(oldest.container.pressedDown);
        assertEquals(0, activity.drameTiaView.controller.selectedIndex);
    }

    @Test
    public void totalTimeKeepsItsHours() {
        AnimatedExpandableListView table = start(
                group(range(DAY, "08:00", "10:00")),
                group(new ClockRange(at(DAY + " 11:00"), at(DAY + " 12:00") + 30_000, false)),
                group(new ClockRange(at(DAY + " 13:00"), at(DAY + " 13:00") + 45_000, false))).table;
        assertEquals("45s", groupRow(table, 0).time.getText().toString());
        assertEquals("1h 00m 30s", groupRow(table, 1).time.getText().toString());
        assertEquals("2h 00m 00s", groupRow(table, 2).time.getText().toString());
    }

    @Test
    public void aGroupTallerThanTheScreenCollapsesFromItsMiddle() {
        // Forty five-minute ranges ten minutes apart, 08:00 to 14:35, give one group whose open
        // rows outgrow the 1000dp screen height set in Config.
        ClockRange[] ranges = new ClockRange[40];
        for (int i = 0; i < ranges.length; i++) {
            long start = at(DAY + " 08:00") + i * 600_000L;
            ranges[i] = new ClockRange(start, start + 300_000L, false);
        }
        ClockActivity activity = start(group(ranges));
        AnimatedExpandableListView table = activity.table;
        click(table, 0);
        // Scrolling flat row 10 to the top puts the group row and its first children above the
        // screen, with rows still left below it.
        table.setSelectionFromTop(10, 0);
        idle(100);
        assertTrue(table.getFirstVisiblePosition() > 0 && table.getLastVisiblePosition() < ranges.length);

        // The group's first child is above the screen here, the case where collapseGroupAnimated
        // collapses at once instead of animating.
        activity.adapter.expansionController.refreshExpandedGroup();
        idle(400);
        assertFalse(table.isGroupExpanded(0));
    }
}
