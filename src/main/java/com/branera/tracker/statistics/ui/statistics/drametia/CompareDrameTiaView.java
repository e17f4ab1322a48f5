/*
 * Draws a still comparison of two series on a clock face. setData turns each series' range lists
 * into pie-wedge segments and collects unique time badges. It paints all of them onto a copy of
 * the face bitmap built in the constructor, then cross-fades the view's background from the last
 * image to the new one. The paints, face bitmap, bounds and center are static, so every instance
 * shares them and each construction resets them. onMeasure keeps the view a fixed square of the
 * same size as that bitmap.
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
import drametia.selection.LabelledAngle;
import drametia.selection.Segment;
import shared.util.geometry.clock.ClockGeometry;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class CompareDrameTiaView extends AppCompatImageView {

    /**
     * Unmarked clock face made in the constructor; setData copies it, so each call starts from a
     * blank face.
     */
    public static Bitmap iconBitmap;

    public static final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final Paint firstSectorPaint = new Paint(basePaint);
    public static final Paint secondSectorPaint = new Paint(basePaint);
    public static final Paint badgePaint = new Paint(basePaint);
    public static final Paint textPaint = new Paint(basePaint);

    /**
     * Square of side drametia_size centred in the bitmap; every arc and badge is placed from it
     * and from center.
     */
    public static final RectF clockBounds = new RectF();
    public static final Point center = new Point();

    /**
     * Image the next cross-fade starts from; it is null until the first setData.
     */
    public Drawable previousBackground;
    /**
     * Each pair holds the first series' segments first and the second series' second: their
     * ranges in innerSegments and one outer segment a list in outerSegments.
     */
    public Pair<? extends List<Segment>, ? extends List<Segment>> innerSegments = new Pair<>(new ArrayList<>(), new ArrayList<>());
    public Pair<? extends List<Segment>, ? extends List<Segment>> outerSegments = new Pair<>(new ArrayList<>(), new ArrayList<>());
    public List<LabelledAngle> badges = new ArrayList<>();
    /**
     * Reused by every setData call, which points it at that call's fresh bitmap copy with
     * setBitmap.
     */
    public Canvas canvas = new Canvas();


    public CompareDrameTiaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        firstSectorPaint.setColor(ContextCompat.getColor(context, R.color.sector_color_first));
        secondSectorPaint.setColor(ContextCompat.getColor(context, R.color.sector_color_second));
        badgePaint.setColor(ContextCompat.getColor(context, R.color.black_transparent));

        int textSize = getResources().getDimensionPixelSize(R.dimen.drameTiaTextSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);

        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_clock);

        int size = getContext().getResources().getDimensionPixelSize(R.dimen.clockpieview_size);
        int clockSize = getContext().getResources().getDimensionPixelSize(R.dimen.drametia_size);
        int clockRadius = clockSize / 2;

        // Worked example: with a bitmap size of 300 and a clock size of 240, center is (150,150)
        // and clockBounds spans 30 to 270 on both axes. The offset of 30 below puts the face
        // drawable on that same square.
        iconBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        center.set(size / 2, size / 2);

        clockBounds.set(center.x - clockRadius, center.y - clockRadius,
                center.x + clockRadius,
                center.y + clockRadius);

        Canvas c = new Canvas(iconBitmap);

        int offset = (size - clockSize) / 2;
        drawable.setBounds(offset, offset, c.getWidth() - offset, c.getHeight() - offset);

        drawable.draw(c);
    }

    public final void setData(List<? extends RangeList> firstSeriesRanges,
                              List<? extends RangeList> secondSeriesRanges,
                              List<? extends RangeList> badgesRanges) {
        // All five lists are cleared first, so each call draws only the data passed in and nothing
        // left from an earlier call.
        innerSegments.getFirst().clear();
        innerSegments.getSecond().clear();

        outerSegments.getFirst().clear();
        outerSegments.getSecond().clear();

        badges.clear();

        // Outer segments of the first series go to outerSegments.getFirst() and its inner ranges to
        // innerSegments.getFirst(); every range is drawn, even when a list has only one.
        for (RangeList rangeList : firstSeriesRanges) {
            outerSegments.getFirst().add(new Segment(ClockGeometry.outerRange(rangeList.ranges), true));

            for (ClockRange range : rangeList.ranges) {
                Segment sector = new Segment(range);

                innerSegments.getFirst().add(sector);
            }
        }

        for (RangeList rangeList : secondSeriesRanges) {
            outerSegments.getSecond().add(new Segment(ClockGeometry.outerRange(rangeList.ranges), true));

            for (ClockRange range : rangeList.ranges) {
                Segment sector = new Segment(range);

                innerSegments.getSecond().add(sector);
            }
        }

        // Badges come from every badge list; contains uses LabelledAngle's equality, so a badge
        // equal to one already added from any list is drawn once.
        for (RangeList rangeList : badgesRanges) {
            for (LabelledAngle time : ClockGeometry.labelledAngles(rangeList.ranges)) {
                if (!badges.contains(time))
                     badges.add(time);
            }
        }

        // Draws on a copy so iconBitmap stays blank for the next call.
        Bitmap newBitmap = iconBitmap.copy(iconBitmap.getConfig(), iconBitmap.isMutable());
        canvas.setBitmap(newBitmap);

        // Drawing order decides what shows on top: first-series inner wedges, then second-series
        // inner, then first-series outer, then second-series outer, with each later arc painted
        // over earlier ones where they overlap. useCenter true makes every arc a wedge from the
        // clock centre.
        for (Segment sector : innerSegments.getFirst()) {
            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, firstSectorPaint);
        }
        for (Segment sector : innerSegments.getSecond()) {
            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, secondSectorPaint);
        }
        for (Segment sector : outerSegments.getFirst()) {
            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, firstSectorPaint);
        }
        for (Segment sector : outerSegments.getSecond()) {
            canvas.drawArc(clockBounds, sector.getStartAngle(), sector.getSweep(), true, secondSectorPaint);
        }

        int badgeWidth = this.getResources().getDimensionPixelOffset(R.dimen.badgeWidth);
        int badgeHeight = this.getResources().getDimensionPixelOffset(R.dimen.badgeHeight);

        // Same radius the constructor derives; badgeBounds needs it to place each badge relative
        // to the clock.
        int clockSize = getContext().getResources().getDimensionPixelSize(R.dimen.drametia_size);
        int clockRadius = clockSize / 2;

        for (LabelledAngle badge : badges) {
            String time = badge.getLabel();

            RectF bounds = ClockGeometry.badgeBounds(badge.getAngle(), badgeWidth, badgeHeight, center, clockRadius);

            canvas.drawRoundRect(bounds, 100, 100, badgePaint);

            float x = bounds.centerX();
            float y = bounds.centerY();
            // Centres the text vertically. Ascent is negative, so with ascent -30 and descent 8
            // the sum is -22 and the baseline lands at centreY + 11, which puts the middle of the
            // glyphs on the badge centre.
            float textHeight = textPaint.descent();
            textHeight += textPaint.ascent();
            canvas.drawText(time, x, y - textHeight / 2f, textPaint);
        }

        Drawable drawable = new BitmapDrawable(getContext().getResources(), newBitmap);
        setBackground(drawable);
        // On the first call there is no earlier image, so getBackground returns the drawable just
        // set and the first transition fades that image into itself.
        if (previousBackground == null) previousBackground = getBackground();

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previousBackground, drawable});
        setBackground(transitionDrawable);
        // Cross-fade makes the old layer fade out while the new one fades in over 200 ms; storing
        // drawable afterwards makes it the start of the next call's transition.
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(200);

        previousBackground = drawable;
    }

    /**
     * Ignores both measure specs and always asks for a clockpieview_size square, matching
     * iconBitmap.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.clockpieview_size);

        setMeasuredDimension(size, size);
    }
}
