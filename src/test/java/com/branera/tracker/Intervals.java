package com.branera.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.clock.range.RangeList;
import app.clock.time.ClockRange;

import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.drametia.DrameTiaView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Test intervals and the screen that shows them.
 */
public final class Intervals {

    private Intervals() {
    }

    /**
     * Parses in the JVM's default time zone; Locale.ROOT keeps the pattern independent of the
     * default locale. Bad text becomes an IllegalArgumentException, so callers need no
     * checked-exception handling.
     */
    public static long at(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A range on the given day, such as range("2026-12-11", "09:00", "10:30"). */
    public static ClockRange range(String day, String start, String end) {
        long startMillis = at(day + " " + start);
        long endMillis = at(day + " " + end);
        // An end earlier than the start belongs to the next day: "23:00" to "01:00" ends
        // 86,400,000 ms (a fixed 24 h, not a calendar day) after that day's 01:00. An equal end
        // stays a zero-length range.
        return new ClockRange(startMillis, endMillis < startMillis ? endMillis + 86_400_000L : endMillis, false);
    }

    public static RangeList group(ClockRange... ranges) {
        // Copied into a new ArrayList, so the list is neither the fixed-size Arrays.asList view
        // nor backed by the caller's array.
        return new RangeList(new ArrayList<>(Arrays.asList(ranges)));
    }

    public static ClockActivity start(RangeList... groups) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockActivity.class);
        // Groups go in as one ArrayList extra, in the order given.
        intent.putExtra(ClockActivity.EXTRA_INTERVALS, new ArrayList<>(Arrays.asList(groups)));
        ClockActivity activity = Robolectric.buildActivity(ClockActivity.class, intent).setup().get();
        // Runs main-looper work already due, so anything posted during setup has happened before
        // the test looks.
        idle(0);
        return activity;
    }

    public static void idle(long millis) {
        // With a paused looper, this moves the clock on by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a touch of the given action at x, y to the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be touched after this.
        event.recycle();
    }

    /** A press at the view's middle, a move by dy and a release, over the given time. */
    public static void swipe(View view, float dy, long millis) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 2}}) {
            // With millis 2000: times are down, down+1000 and down+2000; y is +0, +dy and +dy, so
            // the release adds no further movement.
            MotionEvent event = MotionEvent.obtain(down, down + step[1] * millis / 2, step[0], x, y + Math.min(step[1], 1) * dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The point at a dial angle (0 at twelve, clockwise) and a distance from the pie's centre. */
    public static float[] dialPoint(DrameTiaView pie, double angle, double distance) {
        double rad = Math.toRadians(angle);
        // Screen y grows downward, so angle 0 gives (cx, cy - d) and angle 90 with distance 40
        // gives (cx + 40, cy).
        return new float[]{(float) (pie.center.x + distance * Math.sin(rad)), (float) (pie.center.y - distance * Math.cos(rad))};
    }

    /** The colour that the view's newest picture has at a point. */
    public static int pixel(Drawable picture, float[] point) {
        // Throws if the drawable is not a BitmapDrawable; coordinates are truncated to whole
        // pixels.
        return ((BitmapDrawable) picture).getBitmap().getPixel((int) point[0], (int) point[1]);
    }

    /** A press and release at the point, and the click that follows. */
    public static void tap(View view, float[] point) {
        touch(view, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(view, MotionEvent.ACTION_UP, point[0], point[1]);
        // Clicks from touch-up are posted rather than run at once, so this runs the click.
        idle(0);
    }
}
