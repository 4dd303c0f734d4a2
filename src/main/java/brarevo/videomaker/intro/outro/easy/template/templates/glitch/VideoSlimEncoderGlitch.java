/*
 * Turns the two glitch texts into full-frame bitmaps for the video encoder. createSurface fetches
 * the optional pattern image for each text once, then returns a CodecInputSurface whose
 * createTextBitmap hands text k and its pattern to drawText. drawText reads every other setting
 * from MANAGER_DATA statics: text, font, spacing, glitch flag, stroke, colours and gradient. Those
 * statics must therefore be set before rendering starts. Each bitmap is drawn bottom to top: the
 * optional cyan and orange offset copies, then the optional stroke, then the fill.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Surface;

import com.bumptech.glide.Glide;

import java.io.File;

import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.VideoSlimEncoder;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.Gradient;
import brarevo.videomaker.intro.outro.easy.template.templates.muxer.CodecInputSurface;

/**
 * VideoSlimEncoder for glitch-text themes: each text k is drawn at its keyframe as the glitch
 * group draws it, a cyan and an orange copy shifted apart under the top text, which has its
 * stroke and its colour, gradient or pattern (MANAGER_DATA's *_GLITCH_k and *_text k fields).
 */
public class VideoSlimEncoderGlitch extends VideoSlimEncoder {

    @Override
    protected CodecInputSurface createSurface(Activity activity, Surface surface) {
        // Both patterns are fetched here, once per surface and not once per frame. submit().get()
        // waits for each load, so createSurface returns only after both have finished or failed.
        Bitmap[] patterns = {pattern(activity, MANAGER_DATA.PATTERN_TEXT_1), pattern(activity, MANAGER_DATA.PATTERN_TEXT_2)};
        return new CodecInputSurface(activity, surface) {
            @Override
            public Bitmap createTextBitmap(float pos_x, float pos_y, float alpha, float size_text, int k) {
                // With Math.min(k, 1), k 0 takes pattern 0 and every larger k takes pattern 1.
                // drawText likewise treats every k other than 0 as the second text.
                return drawText(pos_x, pos_y, alpha, size_text, k, patterns[Math.min(k, 1)]);
            }
        };
    }

    /**
     * A null link or any failed load gives null. drawText reads null as "no pattern" and falls
     * back to the gradient or the plain colour.
     */
    static Bitmap pattern(Activity activity, String link) {
        try {
            return link == null ? null : Glide.with(activity).asBitmap().load(link).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Because the paint is centre-aligned, x is the text's horizontal centre and y its baseline.
     * alpha is a percentage, where a negative value means fully opaque. size is the text size in
     * pixels.
     */
    static Bitmap drawText(float x, float y, float alpha, float size, int k, Bitmap pattern) {
        boolean first = k == 0;
        String text = first ? MANAGER_DATA.TEXT_DATA_GLITCH_1 : MANAGER_DATA.TEXT_DATA_GLITCH_2;
        String font = first ? MANAGER_DATA.fontGlitch_1 : MANAGER_DATA.fontGlitch_2;
        Gradient gradient = first ? MANAGER_DATA.gradient_text1 : MANAGER_DATA.gradient_text2;
        float stroke = first ? MANAGER_DATA.stroke_text1 : MANAGER_DATA.stroke_text2;
        // A new bitmap the size of the whole video frame is made on every call. It stays
        // transparent outside the text, so it can be laid over the frame.
        Bitmap bitmap = Bitmap.createBitmap(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        // The stored spacing is in thousandths of an em. For example, 50 becomes 0.05 em.
        paint.setLetterSpacing((first ? MANAGER_DATA.space_character1 : MANAGER_DATA.space_character2) / 1000f);
        // The font is used only when the path names an existing file; otherwise the default
        // typeface stays.
        if (font != null && new File(font).isFile()) paint.setTypeface(Typeface.createFromFile(font));
        // Example: alpha 40 gives (int) (0.4 * 255) = 102, and alpha 100 gives 255.
        int opacity = alpha < 0 ? 255 : (int) (alpha / 100f * 255);
        if (first ? MANAGER_DATA.isGlitch_text1 : MANAGER_DATA.isGlitch_text2) {
            // The shift is a twentieth of the text size. For size 80, each copy moves 4 px, so the
            // cyan and orange copies end up 8 px apart.
            float shift = size / 20;
            paint.setColor(Color.parseColor("#14d8d1"));
            // setAlpha must come after setColor, because setColor replaces the alpha with the
            // colour's own alpha.
            paint.setAlpha(opacity);
            canvas.drawText(text, x - shift, y, paint);
            paint.setColor(Color.parseColor("#ff5c23"));
            paint.setAlpha(opacity);
            canvas.drawText(text, x + shift, y, paint);
        }
        if (stroke > 0) {
            // The stroke is drawn before the fill, so the fill covers the stroke's inner half. The
            // style goes back to FILL afterwards for the final draw.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(first ? MANAGER_DATA.color_stroke_text1 : MANAGER_DATA.color_stroke_text2);
            paint.setAlpha(opacity);
            canvas.drawText(text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // The colour and alpha are set even when a shader follows. The shader supplies the
        // colours, but the paint's alpha still scales them, so the opacity also applies to
        // patterns and gradients.
        paint.setColor(first ? MANAGER_DATA.COLOR_TEXT_GLITCH_1 : MANAGER_DATA.COLOR_TEXT_GLITCH_2);
        paint.setAlpha(opacity);
        if (pattern != null) {
            // A pattern wins over a gradient. The REPEAT tiles are laid from the bitmap origin,
            // not from the text position.
            paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else if (gradient != null) {
            // The gradient runs diagonally across the box from one text size above the baseline
            // down to the baseline, spanning the measured width. Example: x 540, width 300, y 960,
            // size 80 gives a gradient from (390, 880) to (690, 960). CLAMP extends the end
            // colours beyond that box.
            float width = paint.measureText(text);
            paint.setShader(new LinearGradient(x - width / 2, y - size, x + width / 2, y,
                    gradient.getColor1(), gradient.getColor2(), Shader.TileMode.CLAMP));
        }
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }
}
