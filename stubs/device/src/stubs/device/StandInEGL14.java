/* Part of the codec stand-in described in Device.java. */
package stubs.device;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.HashMap;
import java.util.Map;

@Implements(EGL14.class)
public class StandInEGL14 extends ShadowEGL14 {
    static final Map<EGLSurface, Object> windows = new HashMap<>();
    static final Map<EGLSurface, Long> times = new HashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        windows.put(surface, window);
        return surface;
    }

    /** Publishing a frame on an encoder's input surface feeds it to that encoder. */
    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        StandInGLES20.frame++;
        StandInMediaCodec encoder = StandInMediaCodec.encoders.get(windows.get(surface));
        // Unlike EGL14, which returns false when a swap fails, swapping always succeeds here and
        // feeds the surface's encoder one frame at its stored time, or 0.
        if (encoder != null) encoder.frameRendered(times.getOrDefault(surface, 0L) / 1000);
        return true;
    }

    @Implements(EGLExt.class)
    public static class StandInEGLExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
            times.put(surface, nsecs);
            return true;
        }
    }
}
