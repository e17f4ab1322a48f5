package app.clock.time;

import java.io.Serializable;
import java.util.Locale;

/**
 * One tracked interval; an online range is still running.
 */
public class ClockRange implements Serializable {

    public final ClockTime start;
    public final ClockTime end;
    public boolean online;

    public ClockRange(long startMillis, long endMillis, boolean online) {
        this.start = new ClockTime(startMillis);
        this.end = new ClockTime(endMillis);
        this.online = online;
    }

    /**
     * The range's length, such as "1h 30m" or "45m".
     */
    public String describe() {
        // Integer division drops leftover seconds, so 89 minutes 59 seconds reads as "1h 29m".
        long minutes = (end.millis - start.millis) / 60000;
        if (minutes < 60) {
            return String.format(Locale.getDefault(), "%dm", minutes);
        }
        // Minutes are padded to two digits: 90 minutes gives "1h 30m" and 120 gives "2h 00m".
        return String.format(Locale.getDefault(), "%dh %02dm", minutes / 60, minutes % 60);
    }

    /**
     * Whether the range runs past the midnight after its start.
     */
    public boolean isExpiring() {
        // dayStart(1) is the midnight after the start. An end exactly at that midnight does not
        // count as past it.
        return end.millis > start.dayStart(1);
    }
}
