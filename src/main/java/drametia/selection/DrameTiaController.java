/*
 * Holds touch selection state for a DrameTiaView. The constructor installs a PieTouchListener,
 * which records each down point in touchPoint, and a DrameTiaClickListener, which matches that
 * point against segments and rects. selectedIndex is -1 while nothing is selected.
 */
package drametia.selection;

import android.annotation.SuppressLint;
import android.graphics.RectF;

import com.branera.tracker.statistics.ui.statistics.drametia.DrameTiaView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the view's touch selection, finds the selected segment and reports it to the {@link #listener}.
 */
public class DrameTiaController {

    public DrameTiaView view;
    public List<RectF> rects; // Clickable areas
    public List<Segment> segments = new ArrayList<>();
    public float[] touchPoint = new float[2];
    public int selectedIndex = -1;

    @SuppressLint("ClickableViewAccessibility")
    public DrameTiaController(DrameTiaView view) {
        this.view = view;
        view.setOnTouchListener(new PieTouchListener(this));
        view.setOnClickListener(new DrameTiaClickListener(this));
    }

    public SelectionListener listener;

    // Segments that wrap midnight take two rect indices
    public boolean isIndexInSegment(int expiryMarkIndex, int segmentIndex) {
        // Mark indices are counted cumulatively: each segment takes one and a midnight-wrapping
        // one takes two. With [plain, wrapping, plain] the ranges are 0, 1-2 and 3, so mark 2
        // belongs to segment 1.
        int segmentRangeIndex = -1;
        boolean indexInSegment = false;
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);

            if (segment.wrapsMidnight) {
                segmentRangeIndex += 2;
            } else {
                ++segmentRangeIndex;
            }

            // The first segment whose range reaches the mark owns it. A mark past every range
            // leaves the result false.
            if (expiryMarkIndex <= segmentRangeIndex) {
                indexInSegment = i == segmentIndex;
                break;
            }
        }
        return indexInSegment;
    }

    public interface SelectionListener {

    }

}
