package app.clock.time;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time, read as a time of day in the default time zone.
 */
public class ClockTime implements Serializable {

    public final long millis;

    public ClockTime(long millis) {
        this.millis = millis;
    }

    private Calendar calendar() {
        // A new Calendar is made on every read, in the default time zone, so a zone change shows
        // on the next call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private int field(int field) {
        return calendar().get(field);
    }

    public int hours() {
        return field(Calendar.HOUR_OF_DAY);
    }

    public int minutes() {
        return field(Calendar.MINUTE);
    }

    public int seconds() {
        return field(Calendar.SECOND);
    }

    /**
     * The midnight that starts this time's day, moved by the given number of days.
     */
    public long dayStart(int days) {
        Calendar calendar = calendar();
        // The time fields are cleared first, then whole days are added, not 24-hour steps. The
        // result stays at local midnight even on a 23- or 25-hour day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // days may be negative: dayStart(-1) is the midnight that starts the day before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    @Override
    public String toString() {
        // Seconds are left out, so 09:05:59 shows as "09:05".
        return String.format(Locale.getDefault(), "%02d:%02d", hours(), minutes());
    }
}
