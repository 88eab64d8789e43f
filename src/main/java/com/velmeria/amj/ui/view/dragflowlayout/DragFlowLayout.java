/*
 * Flow layout in which onMeasure and onLayout share one pass over the children, arrange. The
 * measuring call only sums the row heights; the layout call also places each child. Children sit
 * in rows with fixed gaps.
 */
package com.velmeria.amj.ui.view.dragflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children (tags) out left to right in rows, wrapping when one does not fit. */
public class DragFlowLayout extends ViewGroup {

    /**
     * Raw pixels, not dp; used both between children in a row and between rows.
     */
    private static final int GAP = 16;

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is always the spec's size, even for WRAP_CONTENT; the computed row height is
        // resolved against the height spec.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Returns the height of the rows, laying the children out if asked. */
    private int arrange(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left check places the first child of a row even if it is wider than the row,
            // so it overflows instead of leaving an empty row. Example: width 300, no padding,
            // children 120 wide. The first is placed at 0 and the second at 136; the third would
            // end at 392, so it wraps.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
        // The gap after the last row is not added; with no children the result is just the top and
        // bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
