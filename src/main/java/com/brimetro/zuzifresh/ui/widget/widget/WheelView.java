/*
 * A self-drawn picker whose state is currentItem plus dragOffset, a pixel offset from that item's
 * row. The scroll position is currentItem * itemHeight + dragOffset. Touch moves change only
 * dragOffset, clamped between the first and last rows, and release folds it back into currentItem
 * by rounding. onDraw places row i at the centre minus that position, so the current row sits
 * between the two lines. Row height is one fifth of the view height, so nothing responds or draws
 * until the view has a size.
 */
package com.brimetro.zuzifresh.ui.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import track.com.ccpgccuifactory.UIUtils;

/**
 * Vertical picker showing five rows with the current one in the middle between two lines.
 * Dragging moves the rows; on release the row nearest the middle becomes the current item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    /**
     * Kept within 0..count-1 by clamp, or 0 when there are no items.
     */
    private int currentItem;
    /**
     * Measured in pixels; a positive value brings later rows toward the middle. Reset to 0
     * whenever currentItem is set.
     */
    private float dragOffset;
    private float lastY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIUtils.getTextSizePX(context, 44));
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(Math.max(1, UIUtils.getWR1080P(context, 2)));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        dragOffset = 0;
        // Re-clamps the old index against the new item count so it stays in range.
        currentItem = clamp(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        dragOffset = 0;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int clamp(int index) {
        // With count 0, min gives -1 and max lifts it back to 0.
        return Math.max(0, Math.min(index, getCount() - 1));
    }

    private float getItemHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        // With no items, or before layout, there is no row height to work with, so touches go to
        // View.
        if (getCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the offset and brings later rows toward the
                // middle.
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                // Not past the first or the last row.
                float pos = currentItem * itemHeight + dragOffset;
                pos = Math.max(0, Math.min(pos, (getCount() - 1) * itemHeight));
                // Writes the clamped position back as an offset, so dragging past either end does
                // not build up extra offset.
                dragOffset = pos - currentItem * itemHeight;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with itemHeight 100 and currentItem 3: a dragOffset of 160 gives 460,
                // which rounds (4.6) to row 5. An offset of 140 gives 4.4, which rounds to row 4.
                currentItem = clamp(Math.round((currentItem * itemHeight + dragOffset) / itemHeight));
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines are one row height apart, centred vertically, and frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        int count = getCount();
        float pos = currentItem * itemHeight + dragOffset;
        // Uses the row nearest the middle during a drag, so the dark highlight follows the finger
        // before release.
        int nearest = Math.round(pos / itemHeight);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            float y = centerY + i * itemHeight - pos;
            // Rows lying more than one row outside the view are skipped. Partly visible rows are
            // still drawn and clipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == nearest ? 0xff333333 : 0xff999999);
            String text = adapter.getItem(i);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(text == null ? "" : text, centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * Rows of the wheel.
     */
    public static abstract class WheelAdapter {
        protected abstract int getItemCount();

        protected abstract String getItem(int index);
    }
}
