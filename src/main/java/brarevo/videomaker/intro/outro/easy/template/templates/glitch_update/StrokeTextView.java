/*
 * Text view that outlines its glyphs: when the stroke width is positive, onDraw paints the text
 * twice, first as a stroke in the stroke colour, then filled in the saved text colour over it. The
 * setters store colour and width, and the isDrawing flag drops the redraw requests that the
 * temporary colour changes raise during onDraw.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch_update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    private static final int DEFAULT_STROKE_WIDTH = 0;

    private int _strokeColor = Color.WHITE;
    private float _strokeWidth = DEFAULT_STROKE_WIDTH;
    private boolean isDrawing;

    public StrokeTextView(Context context) {
        super(context);
    }

    // Ignore redraw requests caused by the colour swaps inside onDraw
    @Override
    public void invalidate() {
        if (isDrawing) return;
        super.invalidate();
    }

    public void setStrokeColor(int color) {
        _strokeColor = color;
        invalidate();
    }

    /**
     * The value is stored as given and used as pixels; the two-argument overload converts from a
     * unit instead.
     */
    public void setStrokeWidth(float dp) {
        _strokeWidth = dp;
        invalidate();
    }

    public void setStrokeWidth(int unit, float size) {
        // For example, COMPLEX_UNIT_DIP with size 2 on a display with density 3 gives a 6 px
        // stroke.
        _strokeWidth = TypedValue.applyDimension(unit, size, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_strokeWidth > 0) {
            isDrawing = true;
            Paint textPaint = getPaint();
            int textColor = getCurrentTextColor();
            // The stroke pass draws first, so the fill pass covers the inner half of the outline
            // and only the outer edge stays visible in the stroke colour.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(_strokeWidth);
            setTextColor(_strokeColor);
            super.onDraw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            // The original text colour is restored before the fill pass, and isDrawing is cleared
            // only afterwards so neither colour change triggers another redraw.
            setTextColor(textColor);
            super.onDraw(canvas);
            isDrawing = false;
        } else {
            super.onDraw(canvas);
        }
    }

}
