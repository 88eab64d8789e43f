/*
 * Records finger strokes as paths, each with its own paint, and draws them in order. Eraser
 * strokes use CLEAR mode and remove pixels of earlier strokes inside an offscreen layer, leaving
 * the view's background untouched. Touch-down starts a stroke styled by the current mode, moves
 * extend it, and up or cancel finish it and notify the listener. undo and redo move the newest
 * stroke between two lists. A new stroke empties the redo list.
 */
package com.velmeria.amj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing canvas of strokes (Paths). Mode 0 pen; mode 1 eraser, which clears the strokes' layer.
 */
public class SketchView extends View {

    public interface OnDrawChangedListener {
        void onDrawChanged();
    }

    /**
     * Each stroke keeps the paint captured at touch-down, so later color, size or mode changes do
     * not restyle earlier strokes.
     */
    private static class Stroke extends Path {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private final List<Stroke> mPaths = new ArrayList<>();
    private final List<Stroke> mUndone = new ArrayList<>();
    /**
     * Widths in pixels indexed by mode: [0] pen, [1] eraser. A mode other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException, in setSize or at the next touch-down.
     */
    private final int[] mSizes = new int[2];
    private int mStrokeColor = Color.BLACK;
    private int mMode;
    private Stroke mCurrent;
    private OnDrawChangedListener mListener;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 this gives 4 px for the pen and 30 px for the eraser; the int
        // cast truncates fractions.
        mSizes[0] = (int) (2 * dp);
        mSizes[1] = (int) (15 * dp);
    }

    public void setOnDrawChangedListener(OnDrawChangedListener listener) {
        mListener = listener;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setSize(int px, int mode) {
        mSizes[mode] = px;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Returns the list used for drawing itself, so changes made through it show at the next draw.
     */
    public List<? extends Path> getPaths() {
        return mPaths;
    }

    public int getUndoneCount() {
        return mUndone.size();
    }

    public void undo() {
        move(mPaths, mUndone);
    }

    public void redo() {
        move(mUndone, mPaths);
    }

    public void erase() {
        mPaths.clear();
        mUndone.clear();
        changed();
    }

    private void move(List<Stroke> from, List<Stroke> to) {
        if (!from.isEmpty()) {
            // Moves the newest entry to the end of the other list, so undo followed by redo puts
            // the same stroke back on top.
            to.add(from.remove(from.size() - 1));
            changed();
        }
    }

    private void changed() {
        invalidate();
        if (mListener != null) {
            mListener.onDrawChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mCurrent = new Stroke();
            Paint paint = mCurrent.paint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mSizes[mMode]);
            if (mMode == 1) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setColor(mStrokeColor);
            }
            mCurrent.moveTo(event.getX(), event.getY());
            mPaths.add(mCurrent);
            // Starting a stroke discards the redo history.
            mUndone.clear();
        } else if (mCurrent != null) {
            mCurrent.lineTo(event.getX(), event.getY());
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mCurrent = null;
                // The listener hears once per finished stroke; the invalidate below still redraws
                // on every move while dragging.
                changed();
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With null bounds the layer covers the whole canvas. CLEAR strokes punch through earlier
        // strokes only within it before restoreToCount composites it onto the view.
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : mPaths) {
            canvas.drawPath(stroke, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }
}
