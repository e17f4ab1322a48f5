/*
 * Checks pie selection by tapping a segment, a badge just outside the clock edge and a point far
 * off the clock, then checks segment angles and midnight marks on the pie's own classes without
 * the screen. Dial angles run thirty degrees per hour on a twelve-hour face.
 */
package drametia.selection;

import static com.branera.tracker.Intervals.dialPoint;
import static com.branera.tracker.Intervals.group;
import static com.branera.tracker.Intervals.pixel;
import static com.branera.tracker.Intervals.range;
import static com.branera.tracker.Intervals.start;
import static com.branera.tracker.Intervals.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.branera.tracker.R;
import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.drametia.DrameTiaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import shared.util.geometry.clock.ClockGeometry;

/**
 * Native graphics is needed for the pixel checks against the drawn picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ClockPieTest {

    static final String DAY = "2026-12-11";

    @Test
    public void tapsSelectASegmentOrItsBadgeAndClearOffTheClock() {
        ClockActivity activity = start(
                group(range(DAY, "11:00", "13:00")),
                group(range(DAY, "15:00", "16:00"), range(DAY, "16:30", "18:00")),
                group(range(DAY, "20:00", "21:00")));
        DrameTiaView pie = activity.drameTiaView;
        assertEquals(3, pie.intervalSectors.size());
        assertEquals(2, pie.sectors.size());
        assertEquals(3, pie.badges.size());

        // 12:30, on the part of 11:00 - 13:00 past twelve
        tap(pie, dialPoint(pie, 15, 40));
        assertEquals(0, pie.controller.selectedIndex);
        assertEquals(activity.getColor(R.color.selected_sector_color), pixel(pie.previousBackground, dialPoint(pie, 15, 40)));
        // 255 degrees is 20:30, inside the unselected 20:00 - 21:00.
        assertEquals(activity.getColor(R.color.sector_color), pixel(pie.previousBackground, dialPoint(pie, 255, 40)));
        int flatPosition = activity.table.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        // With three groups the table runs opposite to the pie, so pie index 0 is table group 2.
        assertTrue(flatPosition >= activity.table.getFirstVisiblePosition() && flatPosition <= activity.table.getLastVisiblePosition());

        // Just past 18:00 and the clock's edge, on the badge of 15:00 - 18:00
        tap(pie, dialPoint(pie, 181, pie.clockRadius + 3));
        assertEquals(1, pie.controller.selectedIndex);

        // 1.3 radii out lands off the clock, so the selection clears to -1.
        tap(pie, dialPoint(pie, 100, pie.clockRadius * 1.3));
        assertEquals(-1, pie.controller.selectedIndex);
    }

    @Test
    public void rangesAcrossTwelveKeepAPositiveSweep() {
        Segment day = new Segment(range(DAY, "09:00", "17:00"));
        // 09:00 is 270 degrees and eight hours sweep 240, though 17:00 lies at 150, before the
        // start.
        assertEquals(270f, day.startAngle, 0.01f);
        assertEquals(240f, day.getSweep(), 0.01f);
        // 23:00 to 01:00 runs from 330 to 30 degrees across twelve, a 60 degree sweep.
        assertEquals(60f, new Segment(range(DAY, "23:00", "01:00")).getSweep(), 0.01f);
    }

    @Test
    public void anExpiringListHasASecondMarkAtMidnight() {
        // The range helper moves 01:30 to the next day, so this range crosses midnight.
        List<LabelledAngle> marks = ClockGeometry.labelledAngles(group(range(DAY, "22:00", "01:30")).ranges);
        assertEquals(2, marks.size());
        assertEquals("1", marks.get(0).getLabel());
        // 01:30 is 1.5 hours, so 45 degrees.
        assertEquals(45f, marks.get(0).getAngle(), 0.01f);
        assertEquals(0f, marks.get(1).getAngle(), 0.01f);

        // Both marks count for the expiring segment, so the next list's mark finds its own
        DrameTiaView pie = start(group(range(DAY, "22:00", "01:30")), group(range(DAY, "23:00", "23:30"))).drameTiaView;
        // Marks count in one run over all lists: index 1, the midnight mark, is in segment 0 and
        // index 2 in segment 1.
        assertTrue(pie.controller.isIndexInSegment(1, 0));
        assertTrue(pie.controller.isIndexInSegment(2, 1));
    }
}
