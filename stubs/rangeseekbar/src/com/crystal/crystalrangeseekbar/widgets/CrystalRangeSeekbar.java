/*
 * Stand-in for the crystal range seekbar library (not served here): a bar with two thumbs that
 * chooses a range between its minimum and maximum. With a fixed gap the thumbs move together (a
 * touch centres the window on it); without, a touch moves the nearer thumb. Setting the listener
 * reports the current range at once, as the library does.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue, maxValue = 100, minStart, maxStart = 100, fixGap, selectedMin, selectedMax;
    private int barColor, barHighlightColor, leftThumbColor, rightThumbColor, leftThumbHighlightColor, rightThumbHighlightColor;
    private boolean pressed;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
        setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float gap) {
        fixGap = gap;
        return this;
    }

    /** The type of the reported numbers; this stand-in always reports floats. */
    public CrystalRangeSeekbar setDataType(int type) {
        return this;
    }

    public CrystalRangeSeekbar setBarColor(int color) {
        barColor = color;
        return this;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int color) {
        leftThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int color) {
        rightThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightColor(int color) {
        leftThumbHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightColor(int color) {
        rightThumbHighlightColor = color;
        return this;
    }

    /** Takes the values set so far: the range starts at the start values, within the bounds. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(minStart, maxValue));
        selectedMax = fixGap > 0 ? Math.min(maxValue, selectedMin + fixGap) : Math.max(selectedMin, Math.min(maxStart, maxValue));
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    private float valueAt(float x) {
        return minValue + Math.max(0, Math.min(1, x / Math.max(1, getWidth()))) * (maxValue - minValue);
    }

    private float xOf(float value) {
        return maxValue > minValue ? (value - minValue) / (maxValue - minValue) * getWidth() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        if (fixGap > 0) {
            selectedMin = Math.max(minValue, Math.min(maxValue - fixGap, value - fixGap / 2));
            selectedMax = selectedMin + fixGap;
        } else if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax)) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        pressed = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, radius = getHeight() / 4f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(barColor);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        // Both thumbs take their highlight colours while any touch is down, whereas the range
        // seekbar library highlights only the thumb being pressed.
        paint.setColor(pressed ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(xOf(selectedMin), y, radius, paint);
        paint.setColor(pressed ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(xOf(selectedMax), y, radius, paint);
    }
}
