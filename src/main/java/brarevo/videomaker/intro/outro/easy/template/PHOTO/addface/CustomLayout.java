/*
 * FrameLayout subclass whose onDraw adds nothing to the standard drawing; with only a Context
 * constructor, it can be built from code but not inflated from XML.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.addface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class CustomLayout extends FrameLayout {

    Bitmap bitmapMask;

    public CustomLayout(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

}
