/*
 * Shows a set of intervals on a clock face and highlights a selected one. setIntervals turns range
 * lists into outer interval segments, inner range segments and time badges, hands the interval
 * list to a DrameTiaController and calls redraw. redraw paints everything on a copy of the face
 * bitmap, records each badge's bounds for the controller, and cross-fades the background to the
 * new image. selectInterval changes the controller's selected index and redraws.
 */
package com.branera.tracker.statistics.ui.statistics.drametia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.branera.tracker.R;

import app.clock.range.RangeList;
import app.clock.time.ClockRange;
import drametia.selection.DrameTiaController;
import drametia.selection.LabelledAngle;
import drametia.selection.Segment;
import shared.util.geometry.clock.ClockGeometry;

import java.util.ArrayList;
import java.util.List;

public class DrameTiaView extends AppCompatImageView {

    /**
     * Created in the constructor with this view; redraw and the selection methods read and write
     * its segments, rects, selectedIndex and listener.
     */
    public DrameTiaController controller;
    public Context context;

    public Point center = new Point();
    /**
     * Badge corner radii; the constructor replaces these defaults of 100 with the badgeRadiusX and
     * badgeRadiusY dimensions.
     */
    public float badgeRadiusX = 100;
    public float badgeRadiusY = 100;
    public RectF clockBounds = new RectF();
    /**
     * One outer segment for each range list; these are the only arcs that can be drawn selected.
     */
    public List<Segment> intervalSectors = new ArrayList<>();
    /**
     * Single ranges, kept only for lists with more than one range, drawn beneath the intervals.
     */
    public List<Segment> sectors = new ArrayList<>();
    public List<LabelledAngle> badges = new ArrayList<>();
    /**
     * Filled by redraw in badge order, so entry i belongs to badges.get(i).
     */
    public List<RectF> badgeBounds = new ArrayList<>();

    public int size;
    public int clockSize;
    public int clockRadius;
    public int badgeWidth;
    public int badgeHeight;

    public Paint sectorPaint;
    public Paint selectedSectorPaint;
    public Paint badgePaint;
    public Paint selectedBadgePaint;
    public Paint textPaint;

    public Bitmap bitmap;
    public Canvas canvas = new Canvas();
    public Drawable previousBackground;

    public DrameTiaView(Context context) {
        this(context, null);
    }

    public DrameTiaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // context is stored before createFaceBitmap, which reads it; size and clockSize must also
        // be set before that call, so it runs last.
        this.context = context;
        controller = new DrameTiaController(this);

        size = context.getResources().getDimensionPixelSize(R.dimen.clockpieview_size);
        clockSize = context.getResources().getDimensionPixelSize(R.dimen.drametia_size);
        clockRadius = clockSize / 2;

        int textSize = getResources().getDimensionPixelSize(R.dimen.drameTiaTextSize);
        badgeWidth = getResources().getDimensionPixelOffset(R.dimen.badgeWidth);
        badgeHeight = getResources().getDimensionPixelOffset(R.dimen.badgeHeight);
        badgeRadiusX = getResources().getDimensionPixelOffset(R.dimen.badgeRadiusX);
        badgeRadiusY = getResources().getDimensionPixelOffset(R.dimen.badgeRadiusY);

        Paint basePaint = new Paint();
        basePaint.setAntiAlias(true);

        sectorPaint = new Paint(basePaint);
        sectorPaint.setColor(ContextCompat.getColor(context, R.color.sector_color));

        selectedSectorPaint = new Paint(basePaint);
        selectedSectorPaint.setColor(ContextCompat.getColor(context, R.color.selected_sector_color));

        badgePaint = new Paint(basePaint);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.black_transparent));

        selectedBadgePaint = new Paint(basePaint);
        selectedBadgePaint.setColor(ContextCompat.getColor(context, R.color.selected_black_transparent));

        textPaint = new Paint(basePaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);

        center.set(size / 2, size / 2);

        clockBounds.set(center.x - clockRadius, center.y - clockRadius,
                center.x + clockRadius,
                center.y + clockRadius);

        createFaceBitmap();
    }

    public void createFaceBitmap() {
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_clock);

        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        // Local canvas, separate from the field canvas that redraw reuses.
        Canvas canvas = new Canvas(bitmap);

        // Centres the face in the bitmap: with size 300 and clockSize 240 the offset is 30, and
        // the drawable spans 30 to 270, the same square as clockBounds.
        int offset = (size - clockSize) / 2;
        drawable.setBounds(offset, offset, canvas.getWidth() - offset, canvas.getHeight() - offset);

        drawable.draw(canvas);
    }

    public void setIntervals(List<RangeList> rangeLists) {
        sectors.clear();
        intervalSectors.clear();
        badges.clear();

        for (RangeList rangeList : rangeLists) {
            intervalSectors.add(new Segment(ClockGeometry.outerRange(rangeList.ranges), true));

            // Inner sectors are added only for lists of two or more ranges; a list with a single
            // range shows only its interval segment.
            if (rangeList.ranges.size() > 1) {
                for (ClockRange range : rangeList.ranges) {
                    Segment sector = new Segment(range);

                    sectors.add(sector);
                }
            }
        }
        // Every list adds all its badges, with no duplicate check, unlike the comparison view.
        for (RangeList rangeList : rangeLists) {
            badges.addAll(ClockGeometry.labelledAngles(rangeList.ranges));
        }

        // The controller gets this same list object, not a copy, so later clears and adds here are
        // what it sees. selectedIndex -1 matches no interval, so nothing is drawn selected until a
        // selection is made.
        controller.segments = intervalSectors;
        controller.selectedIndex = -1;

        redraw();
    }

    public void selectInterval(int index) {
        // the index counts from the end of the segment list
        controller.selectedIndex = controller.segments.size() - 1 - index;
        controller.view.redraw();
    }

    public void setOnIntervalSelectedListener(DrameTiaController.SelectionListener listener) {
        controller.listener = listener;
    }

    public void redraw() {
        // Draws on a copy so bitmap keeps only the clock face for later redraws.
        Bitmap newMap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        canvas.setBitmap(newMap);

        for (Segment sector : sectors) {
            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, sectorPaint);
        }

        // Interval arcs are drawn after the inner sectors, so they cover them where they overlap;
        // only the one at selectedIndex uses the selected paint.
        for (int i = 0; i < intervalSectors.size(); ++i) {
            boolean drawSelected = i == controller.selectedIndex;
            Paint paint = drawSelected ? selectedSectorPaint : sectorPaint;

            Segment sector = intervalSectors.get(i);

            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, paint);
        }

        // Badge bounds are made anew on every redraw, one a badge, in the badges' order.
        badgeBounds.clear();
        for (int i = 0; i < badges.size(); ++i) {
            LabelledAngle badge = badges.get(i);
            String time = badge.getLabel();
            RectF bounds = ClockGeometry.badgeBounds(badge.getAngle(), badgeWidth, badgeHeight, center, clockRadius);

            badgeBounds.add(bounds);

            // The controller decides whether badge i is highlighted, given the badge index and the
            // selected interval.
            boolean drawSelected = controller.isIndexInSegment(i, controller.selectedIndex);
            Paint paint = drawSelected ? selectedBadgePaint : badgePaint;

            canvas.drawRoundRect(bounds, badgeRadiusX, badgeRadiusY, paint);

            float x = bounds.centerX();
            float y = bounds.centerY();
            // Vertical centring: ascent is negative, so ascent -30 and descent 8 sum to -22 and
            // the baseline goes to centreY + 11.
            float textHeight = textPaint.descent();
            textHeight += textPaint.ascent();
            canvas.drawText(time, x, y - textHeight / 2f, textPaint);
        }

        // Shares the list object, not a copy; the next redraw clears and refills it.
        controller.rects = badgeBounds;

        Drawable drawable = new BitmapDrawable(context.getResources(), newMap);
        setBackgroundDrawable(drawable);
        // Only on the first call is previousBackground null; getBackground then returns the
        // drawable just set, so the first fade runs from the new image to itself.
        if (previousBackground == null) previousBackground = getBackground();

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previousBackground, drawable});
        setBackgroundDrawable(transitionDrawable);
        transitionDrawable.setCrossFadeEnabled(true);

        transitionDrawable.startTransition(200);

        // Keeps this image as the start of the next redraw's 200 ms fade.
        previousBackground = drawable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; the view is always a size-by-size square, the same as its
        // bitmap.
        setMeasuredDimension(size, size);
    }
}
