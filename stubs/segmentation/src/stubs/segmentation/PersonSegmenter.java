/*
 * Stand-in for a person-segmentation model (none is served here): it finds the person as what
 * differs from the photo's background, the colour that most of the border has. Good for photos
 * taken against a plain background; it knows nothing of people.
 */
package stubs.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class PersonSegmenter {
    /** How far (summed over R, G and B) a pixel may be from the background colour and still be background. */
    static final int TOLERANCE = 60;

    /** The person mask: one value a pixel, row by row, 1 for the person and 0 for the background. */
    public static float[] segment(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<Integer, Integer> border = new HashMap<>();
        for (int x = 0; x < w; x++) {
            border.merge(pixels[x], 1, Integer::sum);
            border.merge(pixels[(h - 1) * w + x], 1, Integer::sum);
        }
        for (int y = 0; y < h; y++) {
            border.merge(pixels[y * w], 1, Integer::sum);
            border.merge(pixels[y * w + w - 1], 1, Integer::sum);
        }
        int background = border.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        float[] mask = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int distance = Math.abs(Color.red(pixels[i]) - Color.red(background))
                    + Math.abs(Color.green(pixels[i]) - Color.green(background))
                    + Math.abs(Color.blue(pixels[i]) - Color.blue(background));
            mask[i] = distance > TOLERANCE ? 1f : 0f;
        }
        return mask;
    }
}
