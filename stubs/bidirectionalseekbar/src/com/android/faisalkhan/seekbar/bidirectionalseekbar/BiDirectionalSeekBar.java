/*
 * Stand-in for the bidirectional seek bar library (not served here): a bar from its minimum to
 * its maximum with a stick at zero, a title and the value as a label (with % when asked). A touch
 * or drag sets the value where it is and reports it.
 */
package com.android.faisalkhan.seekbar.bidirectionalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class BiDirectionalSeekBar extends View {
    public interface OnProgressChangeListener {
        void onProgressChanged(BiDirectionalSeekBar seekBar, int progress, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min, max = 100, progress, indicatorColor, labelColor, titleColor, stickColor, zeroStickColor;
    private float titleSize = 1, stickGap;
    private boolean percentage;
    private String title = "";
    private OnProgressChangeListener listener;

    public BiDirectionalSeekBar(Context context) {
        super(context);
        setMinimumHeight((int) (64 * context.getResources().getDisplayMetrics().density));
    }

    public void setMinValue(int value) {
        min = value;
    }

    public void setMaxValue(int value) {
        max = value;
    }

    public void setPercentageSign(boolean sign) {
        percentage = sign;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setSeekBarTitle(String text) {
        title = text;
    }

    /** The title's size, as a multiple of the label's. */
    public void setSeekBarTitleSize(float size) {
        titleSize = size;
    }

    public void setSeekBarTitleColor(int color) {
        titleColor = color;
    }

    public void setStickColor(int color) {
        stickColor = color;
    }

    public void setZeroStickColor(int color) {
        zeroStickColor = color;
    }

    /** Pixels between the sticks drawn along the bar. */
    public void setStickGap(float gap) {
        stickGap = gap;
    }

    /** The library's look; this stand-in has one. */
    public void setSeekBarStyle(int style) {
    }

    public void setProgress(int value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private float xOf(int value) {
        return max > min ? (value - min) / (float) (max - min) * getWidth() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setProgress(Math.round(min + Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth()))) * (max - min)));
        if (listener != null) listener.onProgressChanged(this, progress, true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.6f, label = getHeight() / 5f;
        paint.setColor(stickColor);
        for (float x = 0; stickGap > 0 && x <= getWidth(); x += stickGap) canvas.drawLine(x, y - label / 3, x, y + label / 3, paint);
        paint.setColor(zeroStickColor);
        canvas.drawRect(xOf(0) - 2, y - label / 2, xOf(0) + 2, y + label / 2, paint);
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(label / 3);
        canvas.drawLine(xOf(Math.max(min, Math.min(0, max))), y, xOf(progress), y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(label);
        paint.setColor(labelColor);
        canvas.drawText(progress + (percentage ? "%" : ""), xOf(progress), y - label, paint);
        paint.setTextSize(label * titleSize);
        paint.setColor(titleColor);
        canvas.drawText(title, getWidth() / 2f, label, paint);
    }
}
