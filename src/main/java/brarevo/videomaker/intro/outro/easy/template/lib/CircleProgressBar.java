/*
 * Draws a progress ring and a label in a square whose side is the smaller of the view's width and
 * height, at its top-left. A full ring is drawn in ringColor, then an arc in progressColor
 * starting at the top and sweeping clockwise over progress/maxValue of a full turn, then prefix,
 * text and suffix centred. A stroke width or text size of zero falls back to a share of the
 * square. Only setText and setProgress redraw; the other setters take effect on the next draw.
 */
package brarevo.videomaker.intro.outro.easy.template.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A ring filled to the given share of its maximum, with a text in its middle. */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A zero stroke, background width or text size means the value is derived from the square's
     * size in onDraw.
     */
    private float progress, maxValue = 100, strokeWidth, backgroundWidth, textSize;
    private int progressColor = Color.parseColor("#ff5722"), ringColor = Color.LTGRAY, textColor = Color.WHITE;
    private String text = "", prefix = "", suffix = "%";

    public CircleProgressBar(Context context) {
        super(context);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        // There is no invalidate here; the new maximum shows on the next draw.
        this.maxValue = maxValue;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    /** The colour of the ring's unfilled part. */
    @Override
    public void setBackgroundColor(int color) {
        // Only the ring colour changes; View's own background is left as it was, because super is
        // not called.
        ringColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setBackgroundWidth(float width) {
        backgroundWidth = width;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Example: a square of 200 gives a stroke of 20, an oval from 20 to 180 and a text size of
        // 50.
        float stroke = strokeWidth > 0 ? strokeWidth : size / 10;
        // The oval is inset by a full stroke width on each side, which leaves room for the centred
        // stroke.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(backgroundWidth > 0 ? backgroundWidth : stroke);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        // -90 degrees is the top. Example: progress 25 of 100 sweeps 90 degrees, to the right-hand
        // side.
        canvas.drawArc(oval, -90, 360 * progress / maxValue, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize > 0 ? textSize : size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by -(ascent + descent) / 2 centres the glyphs vertically on the
        // middle of the square.
        canvas.drawText(prefix + text + suffix, size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
