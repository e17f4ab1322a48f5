package drametia.selection;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.branera.tracker.statistics.clockActivities.ClockActivity;
import com.branera.tracker.statistics.ui.statistics.drametia.DrameTiaView;

/**
 * Finds the segment that contains the selection point.
 * Must be ran only after the {@link PieTouchListener} handles the point.
 */
public class DrameTiaClickListener implements View.OnClickListener {

    public final DrameTiaController controller;

    public DrameTiaClickListener(DrameTiaController controller) {
        this.controller = controller;
    }

    /**
     * Turns the last touch point into a clockwise angle from twelve o'clock and selects the first
     * segment covering it, or an expiry mark that belongs to it.
     */
    @Override
    public final void onClick(View v) {
        DrameTiaView drameTiaView = controller.view;
        float x = controller.touchPoint[0];
        float y = controller.touchPoint[1];

        Point center = drameTiaView.center;
        float dx = x - center.x;
        float dy = y - center.y;


        // hyp is zero when the press lands exactly on the centre, which makes the asin argument
        // NaN; no segment then matches.
        double hyp = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        double rad = Math.asin(dx / hyp);
        double deg = Math.toDegrees(rad);

        // asin only covers -90..90, so the signs of dx and dy pick the quadrant. Screen y grows
        // downward, so dy < 0 is above the centre. Straight below (dx == 0) gives 180 and straight
        // left (dy == 0) gives 270.
        if (dx > 0 && dy < 0) {
            // First quadrant: asin already gives the angle
        } else if (dx >= 0 && dy > 0) {
            deg = 180 - deg; // Second quadrant
        } else if (dx < 0 && dy >= 0) {
            deg = 180 - deg; // Third quadrant
        } else if (dx < 0 && dy < 0) {
            deg = 360 + deg; // Fourth quadrant
        }

        int selectedIndex = -1;

        for (int i = 0; i < controller.segments.size(); i++) {
            Segment segment = controller.segments.get(i);

            // Check if we're inside the segment's area
            boolean insideBounds;

            if (segment.isNarrow()) {
                // Fill slightly beyond the narrow segments for easier pressing
                float padAmount = 15.0F - (segment.endAngle - segment.startAngle);

                segment.highlightStart = segment.startAngle - padAmount;
                segment.highlightEnd = segment.endAngle + padAmount;

                // A padded start below zero is shifted up a full turn when the press is near 360,
                // so presses just left of twelve still match.
                if (segment.highlightStart < 0 && deg >= 352.5) {
                    // Consistent highlight when passing the 0 degrees barrier
                    segment.highlightStart += 360;
                    segment.highlightEnd += 360;
                }
            }

            // A segment that crosses twelve ends past 360, where a press past twelve is a turn on
            double upper = segment.isNarrow() ? segment.highlightEnd : segment.endAngle;
            double turn = deg + 360 <= upper ? deg + 360 : deg;
            if (segment.isNarrow()) {
                insideBounds = !(turn > segment.highlightEnd) && !(turn < segment.highlightStart);
            } else {
                insideBounds = !(turn > segment.endAngle) && !(turn < segment.startAngle);
            }

            if (insideBounds) {
                // A press in the right direction but beyond the clock radius clears the selection
                // instead of selecting.
                if (hyp > drameTiaView.clockRadius) {
                    // Clicked out of the clock bounds (e.g. legend), which dismisses the selection
                } else {
                    selectedIndex = i;
                    ((ClockActivity.SegmentListener) controller.listener).onSegmentSelected(selectedIndex);
                }
                break; // Stops the search either way
            }

            // Check if we've clicked within one of this segment's expiry marks
            boolean markHit = false;
            for (int j = 0; j < controller.rects.size(); j++) {
                RectF rect = controller.rects.get(j);
                if (rect.contains(x, y) && controller.isIndexInSegment(j, i)) {
                    markHit = true;
                    break;
                }
            }
            if (markHit) {
                selectedIndex = i;
                ((ClockActivity.SegmentListener) controller.listener).onSegmentSelected(selectedIndex);
                break;
            }
        }

        // Redraws only when the selection changes; selectedIndex stays -1 when nothing was hit.
        if (selectedIndex != controller.selectedIndex) {
            controller.selectedIndex = selectedIndex;
            drameTiaView.redraw();
        }
    }
}
