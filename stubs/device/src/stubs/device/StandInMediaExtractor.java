/* Part of the codec stand-in described in Device.java: sample times from the frame rate. */
package stubs.device;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

@Implements(MediaExtractor.class)
public class StandInMediaExtractor extends ShadowMediaExtractor {
    private int track = -1;
    private int sample;

    @Implementation
    @Override
    protected void selectTrack(int index) {
        super.selectTrack(index);
        track = index;
        sample = 0;
    }

    @Implementation
    @Override
    protected boolean advance() {
        sample++;
        return super.advance();
    }

    @Implementation
    protected long getSampleTime() {
        MediaFormat format = getTrackFormat(track);
        return sample * 1_000_000L / format.getInteger(MediaFormat.KEY_FRAME_RATE, 25);
    }
}
