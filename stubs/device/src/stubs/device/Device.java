/*
 * Stand-in for the phone's video codecs and GPU under Robolectric (a test double, not a real
 * codec): Robolectric gives EGL, GL ids, SurfaceTexture and MediaMuxer, but its MediaCodec has no
 * input surface and never renders to a Surface, and its MediaExtractor reads only registered
 * tracks. These shadows fill that in so the render loop runs frame by frame: a decoded buffer
 * released with render=true reaches the SurfaceTexture as a new frame, each eglSwapBuffers on the
 * encoder's input surface becomes one encoded sample at the time eglPresentationTimeANDROID set,
 * a registered video's samples get times from its frame rate, a registered AAC file's samples are
 * its frames, and the muxer records what it writes. The GPU records what is drawn.
 * It needs Robolectric's legacy graphics mode, whose Surface keeps its SurfaceTexture.
 */
package stubs.device;

import android.media.MediaFormat;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Device {
    /** Bytes of one compressed frame of a registered video, and the decoder's input buffer size. */
    public static final int FRAME_BYTES = 64;
    private static final ShadowMediaCodec.CodecConfig.Codec COPY = (in, out) -> out.put(in);
    /** The sampling rates that an ADTS header's index names. */
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    /** Registers the avc decoder and encoder; the test's @Config names the shadows of this folder. */
    public static void install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, COPY));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, COPY));
        StandInMediaCodec.encoders.clear();
        StandInEGL14.windows.clear();
        StandInGLES20.draws.clear();
        StandInGLES20.frame = 0;
        StandInMediaExtractor.audio.clear();
        StandInMediaMuxer.samples.clear();
    }

    /** Registers the file at path as an avc video of the given frames, size and rate. */
    public static void addVideo(String path, int frames, int width, int height, int frameRate) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setLong(MediaFormat.KEY_DURATION, frames * 1_000_000L / frameRate);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[frames * FRAME_BYTES]);
    }

    /**
     * Registers the ADTS file at path as an aac audio track whose samples are its frames (their
     * headers taken off), each 1024 samples at the file's rate; returns the frames.
     */
    public static List<byte[]> addAac(String path) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get(path));
        List<byte[]> frames = new ArrayList<>();
        int rate = 0, channels = 0;
        for (int pos = 0; pos + 7 <= file.length; ) {
            int length = (file[pos + 3] & 0x03) << 11 | (file[pos + 4] & 0xff) << 3 | (file[pos + 5] & 0xff) >> 5;
            int header = (file[pos + 1] & 1) == 1 ? 7 : 9;
            rate = ADTS_RATES[(file[pos + 2] & 0x3c) >> 2];
            channels = (file[pos + 2] & 1) << 2 | (file[pos + 3] & 0xc0) >> 6;
            frames.add(Arrays.copyOfRange(file, pos + header, pos + length));
            pos += length;
        }
        StandInMediaExtractor.audio.put(path, frames);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels), file);
        return frames;
    }
}
