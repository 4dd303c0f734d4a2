/* Part of the codec stand-in described in Device.java. */
package stubs.device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaCodec.class)
public class StandInMediaCodec extends ShadowMediaCodec {
    static final Map<Surface, StandInMediaCodec> encoders = new HashMap<>();
    private Surface outputSurface;
    private long lastPtsUs;

    @Implementation(minSdk = 27)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto, Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        outputSurface = surface;
    }

    @Implementation
    protected Surface createInputSurface() {
        // MediaCodec throws IllegalStateException when createInputSurface is called outside the
        // configured state, but this stub checks nothing and returns a surface over a fresh
        // SurfaceTexture.
        Surface surface = new Surface(new SurfaceTexture(0));
        encoders.put(surface, this);
        return surface;
    }

    /** Rendering a decoded buffer shows it on the output surface: its SurfaceTexture gets a frame. */
    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && outputSurface != null) {
            SurfaceTexture texture = ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture();
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
    }

    /** A frame drawn into the input surface becomes one input sample. */
    void frameRendered(long ptsUs) {
        lastPtsUs = ptsUs;
        int index = native_dequeueInputBuffer(0);
        getBuffer(true, index).put((byte) 1);
        native_queueInputBuffer(index, 0, 1, ptsUs, 0);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        native_queueInputBuffer(native_dequeueInputBuffer(0), 0, 0, lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
