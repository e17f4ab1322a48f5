package drametia.selection;

import app.clock.time.ClockRange;

public class Segment {
    public float startAngle;
    public float endAngle;

    private static final int degreesPerHour = 360 / 12;

    // Set when created as the midnight end of an expiring range
    public boolean wrapsMidnight = false;

    // These two fields are not a part of the creation process, they are filled individually for each applicable segment
    public float highlightEnd = -1;
    public float highlightStart = -1;

    /**
     * Brings the start into 0..360 and keeps the end at the start plus the sweep, so the sweep is
     * positive and the end may pass 360.
     */
    public final void normalizeAngles() {
        while (startAngle < 0) {
            startAngle += 360;
        }

        while (endAngle < 0) {
            endAngle += 360;
        }
        startAngle %= 360;
        endAngle %= 360;

        while (endAngle < startAngle) {
            endAngle += 360;
        }
    }

    /**
     * Creates a segment from Clock item range.
     *
     * @param range       from which to create the clock segment
     * @param midnightEnd whether to mark an expiring range as wrapping midnight
     */
    public Segment(ClockRange range, boolean midnightEnd) {
        startAngle = computeStartAngle(range);
        endAngle = computeEndAngle(range);
        normalizeAngles();

        if (midnightEnd) {
            if (range.isExpiring()) {
                this.wrapsMidnight = true;
            }
        }
    }

    public Segment(ClockRange range) {
        startAngle = computeStartAngle(range);
        endAngle = computeEndAngle(range);
        normalizeAngles();
    }

    public float getStartAngle() {
        // Adds 270 so that zero degrees points to twelve o'clock in canvas arc coordinates.
        return startAngle + 270.0F;
    }

    public float getSweep() {
        // The 270 offsets cancel, so this is endAngle - startAngle, never negative after
        // normalizeAngles.
        return endAngle + 270.0F - (startAngle + 270.0F);
    }

    /**
     * Thirty degrees per hour on a twelve hour dial: 3:30:00 gives 90 + 15 = 105.
     */
    public final float computeEndAngle(ClockRange range) {
        float hours = range.end.hours() * degreesPerHour;
        float minutes = range.end.minutes() * degreesPerHour / 60f;
        float seconds = range.end.seconds() * degreesPerHour / 3600f;
        return hours + minutes + seconds;
    }

    public final float computeStartAngle(ClockRange range) {
        float hours = range.start.hours() * degreesPerHour;
        float minutes = range.start.minutes() * degreesPerHour / 60f;
        float seconds = range.start.seconds() * degreesPerHour / 3600f;
        return hours + minutes + seconds;
    }

    /**
     * Narrow means a sweep below 15 degrees; these are the segments that get padded hit areas.
     */
    public boolean isNarrow() {
        return endAngle - startAngle < 15.0F;
    }

}
