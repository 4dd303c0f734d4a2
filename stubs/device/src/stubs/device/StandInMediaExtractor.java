/*
 * Part of the codec stand-in described in Device.java: sample times from the frame rate, and the
 * frames of a registered AAC file as its samples.
 */
package stubs.device;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(MediaExtractor.class)
public class StandInMediaExtractor extends ShadowMediaExtractor {
    /** The frames of the AAC files that Device.addAac registered, by path. */
    static final Map<String, List<byte[]>> audio = new HashMap<>();
    private List<byte[]> frames;
    private int track = -1;
    private int sample;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        frames = audio.get(path);
    }

    @Implementation
    @Override
    protected void selectTrack(int index) {
        super.selectTrack(index);
        track = index;
        sample = 0;
    }

    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (frames == null) return super.readSampleData(buffer, offset);
        if (sample >= frames.size()) return -1;
        ByteBuffer target = buffer.duplicate();
        target.position(offset);
        target.put(frames.get(sample));
        return frames.get(sample).length;
    }

    @Implementation
    @Override
    protected boolean advance() {
        sample++;
        return frames == null ? super.advance() : sample < frames.size();
    }

    /** A video's frames at its frame rate; an AAC file's frames 1024 samples apart at its rate. */
    @Implementation
    protected long getSampleTime() {
        MediaFormat format = getTrackFormat(track);
        if (frames != null) return sample * 1024 * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        return sample * 1_000_000L / format.getInteger(MediaFormat.KEY_FRAME_RATE, 25);
    }
}
