package com.branera.tracker.statistics.ui.statistics.datepicker.loop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import datepicker.loop.internal.FlingRunnable;
import datepicker.loop.internal.GestureListener;
import datepicker.loop.internal.ItemSelectRunnable;
import datepicker.loop.internal.LoopHandler;
import datepicker.loop.internal.ScrollCallback;
import datepicker.loop.internal.SmoothScrollRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, drawn around the selected one. scrollOffset is how far, in pixels, the
 * wheel has been turned from the selected item towards the later ones. With fixedBounds the wheel
 * stops at its ends; without, it loops.
 */
public class LoopView extends View {

    public enum Action {
        FLING, DRAG
    }

    /**
     * Rows shown at once. onMeasure makes the view exactly this many rows tall.
     */
    public static final int VISIBLE_ITEMS = 3;
    /**
     * Milliseconds between runs of a scheduled task.
     */
    public static final long TICK_MILLIS = 10;

    public List<String> items = new ArrayList<>();
    public int selectedIndex;
    public int scrollOffset;
    public int itemHeight;
    /**
     * Row height as a multiple of the text height.
     */
    public float lineSpacing = 2f;
    public boolean fixedBounds = true;
    public final LoopHandler handler = new LoopHandler(this);
    public ScrollCallback scrollCallback;

    public final GestureDetector gestureDetector;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint;
    public Runnable future;
    public float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        // The item height is the text size in pixels, so 18 sp at density 2 and font scale 1 is 36
        // px.
        itemHeight = (int) textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        selectedPaint = new Paint(textPaint);
        selectedPaint.setColor(Color.BLACK);
    }

    public int rowHeight() {
        // Truncated to whole pixels. A 36 px item with spacing 2 gives a 72 px row.
        return (int) (itemHeight * lineSpacing);
    }

    /**
     * The item that stands the given number of rows from the selected one, or -1 past a fixed end.
     */
    public int itemIndex(int rows) {
        int index = selectedIndex + rows;
        if (!fixedBounds) {
            // floorMod keeps negative rows in range: with 5 items, -1 becomes 4. items must not be
            // empty here.
            return Math.floorMod(index, items.size());
        }
        // -1 means there is no item at that place. Callers skip it.
        return index >= 0 && index < items.size() ? index : -1;
    }

    /**
     * How many whole rows from the selected item the wheel is nearest to.
     */
    public int nearestRows() {
        // Rounds to the nearest row. With 72 px rows, 100 px is 1.39, so 1 row, and -36 px rounds
        // up to 0.
        return Math.round((float) scrollOffset / rowHeight());
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    /**
     * Runs the task every tick until cancelFuture() is called.
     */
    public void schedule(final Runnable task) {
        // Only one task runs at a time. A new one replaces the one running.
        cancelFuture();
        future = new Runnable() {
            @Override
            public void run() {
                task.run();
                // A task that was cancelled or replaced while running is not posted again, since
                // future no longer points at it.
                if (future == this) {
                    handler.postDelayed(this, TICK_MILLIS);
                }
            }
        };
        handler.post(future);
    }

    public void cancelFuture() {
        if (future != null) {
            handler.removeCallbacks(future);
            future = null;
        }
    }

    public void fling(float velocityY) {
        schedule(new FlingRunnable(this, velocityY));
    }

    /**
     * After a drag or a fling, eases onto the nearest item, which with fixed bounds is never past
     * an end.
     */
    public void setState(Action action) {
        int rows = nearestRows();
        if (fixedBounds) {
            // Keeps selectedIndex + rows within 0..size-1. At index 1 of 4 items, rows is held
            // between -1 and 2.
            rows = Math.max(-selectedIndex, Math.min(items.size() - 1 - selectedIndex, rows));
        }
        // Pixels still to travel to the resting offset of rows * rowHeight.
        schedule(new SmoothScrollRunnable(this, rows * rowHeight() - scrollOffset));
    }

    /**
     * The wheel rests on an item: it becomes the selected one and is reported.
     */
    public void onScrollFinished() {
        // An empty wheel has no item to select, and itemIndex would divide by zero when the wheel
        // loops.
        if (items.isEmpty()) {
            return;
        }
        // Read before scrollOffset is reset, since the offset is what picks the item.
        selectedIndex = itemIndex(nearestRows());
        // The chosen item is now the centre, so the offset starts again from zero.
        scrollOffset = 0;
        invalidate();
        if (scrollCallback != null) {
            // Runs after selectedIndex and scrollOffset are updated, so the report sees the new
            // item.
            new ItemSelectRunnable(this).run();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true; // a fling, which eases onto an item when it ends
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or ease, so the wheel follows the finger.
                cancelFuture();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up turns the wheel towards later items, and the offset grows
                // by the distance moved.
                scrollOffset += (int) (lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also eases onto an item, so the wheel never rests between
                // rows.
                setState(Action.DRAG);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int row = rowHeight();
        // floorDiv keeps rest within 0..row-1 for negative offsets. With 72 px rows, -10 gives
        // rows -1 and rest 62.
        int rows = Math.floorDiv(scrollOffset, row);
        int rest = scrollOffset - rows * row;
        float middle = getHeight() / 2f;
        // With 3 visible items k runs from -2 to 2. The extra row on each side draws the rows
        // sliding in.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = itemIndex(rows + k);
            if (index < 0) {
                continue;
            }
            // k rows from the middle, shifted up by the part of a row already turned.
            float y = middle + k * row - rest;
            // Only the row within half a row of the middle gets the selected paint.
            Paint paint = Math.abs(y - middle) < row / 2f ? selectedPaint : textPaint;
            // The baseline sits a third of the text size below y, which puts the text's middle
            // near y.
            canvas.drawText(items.get(index), getWidth() / 2f, y + textPaint.getTextSize() / 3, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so the view is always VISIBLE_ITEMS rows tall.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rowHeight() * VISIBLE_ITEMS);
    }
}
