/* Part of the GPU stand-in described in Device.java: it records each textured draw. */
package stubs.device;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(GLES20.class)
public class StandInGLES20 extends ShadowGLES20 {
    /** One draw: its frame (swaps before it), the bitmap in its texture, the first matrix set for it. */
    public static class Draw {
        public final int frame;
        public final Bitmap bitmap;
        public final float[] matrix;

        Draw(int frame, Bitmap bitmap, float[] matrix) {
            this.frame = frame;
            this.bitmap = bitmap;
            this.matrix = matrix;
        }
    }

    public static final List<Draw> draws = new ArrayList<>();
    static int frame;
    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static int bound;
    private static float[] matrix;

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound = texture;
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Unlike GLES20, which sets the uniform at the given location, this ignores location,
        // count and transpose and keeps only the first matrix set since the last draw.
        if (matrix == null) matrix = value.clone();
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add(new Draw(frame, textures.get(bound), matrix));
        matrix = null;
    }

    @Implements(GLUtils.class)
    public static class StandInGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            textures.put(bound, bitmap);
        }
    }
}
