package shared.util.geometry.clock;

import android.graphics.Point;
import android.graphics.RectF;

import app.clock.time.ClockRange;
import drametia.selection.LabelledAngle;
import drametia.selection.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * Places ranges on a 12-hour dial whose angles start at twelve o'clock and run clockwise.
 */
public final class ClockGeometry {

    private ClockGeometry() {
    }

    /**
     * One range from the earliest start to the latest end, online if any of the ranges is.
     */
    public static ClockRange outerRange(List<ClockRange> ranges) {
        // An empty list leaves start at Long.MAX_VALUE and end at Long.MIN_VALUE.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        boolean online = false;
        for (ClockRange range : ranges) {
            start = Math.min(start, range.start.millis);
            end = Math.max(end, range.end.millis);
            // The same online rule as RangeList.
            online |= range.online;
        }
        return new ClockRange(start, end, online);
    }

    /**
     * The expiry marks of a list: one at the end of its outer range, labelled with that end's
     * hour, and for a list that runs past midnight a second one at midnight.
     */
    public static List<LabelledAngle> labelledAngles(List<ClockRange> ranges) {
        ClockRange outer = outerRange(ranges);
        List<LabelledAngle> marks = new ArrayList<>();
        // LabelledAngle adds a quarter turn to what it is given, and wraps it
        marks.add(new LabelledAngle(new Segment(outer).endAngle - 90, String.valueOf(outer.end.hours())));
        if (outer.isExpiring()) {
            // -90 plus the quarter turn is 0, which is twelve o'clock, where midnight falls on the
            // dial.
            marks.add(new LabelledAngle(-90, "0"));
        }
        return marks;
    }

    /**
     * The badge's rect, centred on the dial's edge at the given dial angle.
     */
    public static RectF badgeBounds(float angle, int width, int height, Point center, int radius) {
        // Angle 0 points up and runs clockwise, so sin gives x and cos is subtracted because
        // screen y grows downward. At 90 degrees the point is one radius right of the centre.
        double rad = Math.toRadians(angle);
        float x = (float) (center.x + radius * Math.sin(rad));
        float y = (float) (center.y - radius * Math.cos(rad));
        return new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
    }
}
