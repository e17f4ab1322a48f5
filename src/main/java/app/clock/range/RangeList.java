package app.clock.range;

import app.clock.time.ClockRange;
import shared.util.geometry.clock.ClockGeometry;

import java.io.Serializable;
import java.util.List;

/**
 * A group of tracked ranges; it is online while one of its ranges is.
 */
public class RangeList implements Serializable {

    public final List<ClockRange> ranges;
    public boolean online;

    public RangeList(List<ClockRange> ranges) {
        this.ranges = ranges;
        for (ClockRange range : ranges) {
            // Worked out once here, so a later change to a range's online flag does not show; an
            // empty list leaves the group offline.
            online |= range.online;
        }
    }

    public int size() {
        return ranges.size();
    }

    /**
     * The group's title, from its first start to its last end: "09:00 - 17:30".
     */
    @Override
    public String toString() {
        ClockRange outer = ClockGeometry.outerRange(ranges);
        return outer.start + " - " + outer.end;
    }
}
