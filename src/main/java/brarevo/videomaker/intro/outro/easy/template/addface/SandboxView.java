/*
 * Shows a bitmap that the user can move, pinch and turn. One matrix holds the whole placement. The
 * first draw with a nonzero width sets it to fill the view from the centre, and later touches post
 * changes onto it. Two fingers scale and rotate about their midpoint and follow its movement; one
 * finger drags. A nonzero lastDistance marks that a two-finger gesture has happened since the last
 * first-finger down.
 */
package brarevo.videomaker.intro.outro.easy.template.addface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, first filling the view from its centre; one finger moves it, two fingers pinch
 * and turn it.
 */
public class SandboxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Set once; updateBitmap does not reset it, so a new bitmap keeps the current placement.
     */
    private boolean placed;
    private float lastX, lastY, lastDistance, lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        if (!placed && getWidth() > 0) {
            // The larger ratio covers the view. Example: a 1000x500 bitmap in a 500x500 view gives
            // max(0.5, 1) = 1 and a shift of (-250, 0), which crops the sides.
            float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
            float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
            // The first two-finger event only records distance, angle and midpoint, since there is
            // no earlier sample to compare it with.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0) {
                matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                matrix.postRotate(angle - lastAngle, midX, midY);
                // The midpoint's movement pans the bitmap while it scales and turns.
                matrix.postTranslate(midX - lastX, midY - lastY);
            }
            lastDistance = distance;
            lastAngle = angle;
            lastX = midX;
            lastY = midY;
        } else {
            // Dragging is off after a pinch until the next ACTION_DOWN, so the finger left after
            // lifting one does not make the bitmap jump.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance == 0) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) lastDistance = 0;
            lastX = event.getX();
            lastY = event.getY();
        }
        invalidate();
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }
}
