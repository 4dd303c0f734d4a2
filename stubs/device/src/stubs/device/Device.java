/*
 * Stand-in for the phone's video codecs and GPU under Robolectric (a test double, not a real
 * codec): Robolectric gives EGL, GL ids, SurfaceTexture and MediaMuxer, but its MediaCodec has no
 * input surface and never renders to a Surface, and its MediaExtractor reads only registered
 * tracks. These shadows fill that in so the render loop runs frame by frame: a decoded buffer
 * released with render=true reaches the SurfaceTexture as a new frame, each eglSwapBuffers on the
 * encoder's input surface becomes one encoded sample at the time eglPresentationTimeANDROID set,
 * and a registered track's samples get times from its frame rate. The GPU records what is drawn.
 * It needs Robolectric's legacy graphics mode, whose Surface keeps its SurfaceTexture.
 */
package stubs.device;

import android.media.MediaFormat;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

public class Device {
    /** Bytes of one compressed frame of a registered video, and the decoder's input buffer size. */
    public static final int FRAME_BYTES = 64;
    private static final ShadowMediaCodec.CodecConfig.Codec COPY = (in, out) -> out.put(in);

    /** Registers the avc decoder and encoder; the test's @Config names the shadows of this folder. */
    public static void install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, COPY));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, COPY));
        StandInMediaCodec.encoders.clear();
        StandInEGL14.windows.clear();
        StandInGLES20.draws.clear();
        StandInGLES20.frame = 0;
    }

    /** Registers the file at path as an avc video of the given frames, size and rate. */
    public static void addVideo(String path, int frames, int width, int height, int frameRate) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setLong(MediaFormat.KEY_DURATION, frames * 1_000_000L / frameRate);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[frames * FRAME_BYTES]);
    }
}
