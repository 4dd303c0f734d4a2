/* Part of the codec stand-in described in Device.java: records each sample the muxer writes. */
package stubs.device;

import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaMuxer.class)
public class StandInMediaMuxer extends ShadowMediaMuxer {
    /** The samples written so far, in order. */
    public static final List<Sample> samples = new ArrayList<>();

    public static class Sample {
        public final int track;
        public final long timeUs;
        public final byte[] data;

        Sample(int track, long timeUs, byte[] data) {
            this.track = track;
            this.timeUs = timeUs;
            this.data = data;
        }
    }

    @Implementation
    protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        // Beyond what MediaMuxer does, this keeps a copy of each sample's track, time and bytes,
        // but not its flags, in samples before passing the write on.
        byte[] data = new byte[size];
        ByteBuffer source = buffer.duplicate();
        source.position(offset);
        source.get(data);
        synchronized (samples) {
            samples.add(new Sample(track, timeUs, data));
        }
        ShadowMediaMuxer.nativeWriteSampleData(muxer, track, buffer, offset, size, timeUs, flags);
    }
}
