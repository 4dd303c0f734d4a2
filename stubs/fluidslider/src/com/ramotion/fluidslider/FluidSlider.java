/*
 * Stand-in for the fluid slider library (not served here): a bar with a bubble at its position
 * (0 to 1) that shows the bubble text, and the start and end texts at its ends. A drag moves the
 * bubble and reports the position; lifting the finger ends the tracking.
 */
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5f;
    private String startText = "", endText = "", bubbleText = "";
    private Function1<Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        super(context);
        setMinimumHeight((int) (56 * context.getResources().getDisplayMetrics().density));
    }

    public void setPosition(float position) {
        this.position = Math.max(0, Math.min(1, position));
        if (positionListener != null) positionListener.invoke(this.position);
        invalidate();
    }

    public void setStartText(String text) {
        startText = text;
    }

    public void setEndText(String text) {
        endText = text;
    }

    public void setBubbleText(String text) {
        bubbleText = text;
        invalidate();
    }

    public void setPositionListener(Function1<Float, Unit> listener) {
        positionListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setPosition(event.getX() / Math.max(1, getWidth()));
        if (event.getAction() == MotionEvent.ACTION_UP && endTrackingListener != null) endTrackingListener.invoke();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, radius = getHeight() / 3f, x = radius + position * (getWidth() - 2 * radius);
        // Bar and bubble get one fixed colour and the texts white, with no setters for them,
        // whereas the fluid slider library lets callers set bar, bubble and text colours and
        // animates its bubble; here it is drawn flat.
        paint.setColor(Color.parseColor("#6168e7"));
        canvas.drawRect(0, y - radius / 2, getWidth(), y + radius / 2, paint);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(bubbleText, x, y + radius / 3, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startText, 4, y - radius, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endText, getWidth() - 4, y - radius, paint);
    }
}
