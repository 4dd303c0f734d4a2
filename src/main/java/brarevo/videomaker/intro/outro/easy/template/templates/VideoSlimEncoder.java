/*
 * Decodes the first video track of the source to a GL surface, lets CodecInputSurface composite
 * each frame, and encodes the result to H.264 at the given size and bitrate. convertVideo runs one
 * blocking loop. On each turn it feeds the extractor into the decoder, renders at most one decoded
 * frame through the surface into the encoder, and drains the encoder into a MediaMuxer. After the
 * video ends, audio samples are copied from openAudio's extractor into the muxer without
 * re-encoding. openAudio stores the audio format and start offset in fields that the same call
 * reads later, so one instance must not run two conversions at once.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.muxer.CodecInputSurface;

/**
 * Re-encodes the theme's background video into an H.264 MP4: each decoded frame goes through
 * CodecInputSurface, which draws the photos, effect and text on it, and on into the encoder.
 * The audio track comes from MANAGER_DATA.LINK_MUSIC from START_TRIM_MUSIC on, else from the
 * theme's sound.aac. Every exit
 * releases all it opened, so the same instance can convert again; killAll() stops this and every
 * later conversion.
 */
public class VideoSlimEncoder {
    /**
     * H.264; used both for the encoder type and for the output format.
     */
    private static final String MIME = "video/avc";
    private static final int FRAME_RATE = 25;
    /**
     * How long each codec dequeue may wait, in microseconds (10 ms).
     */
    private static final int TIMEOUT_US = 10000;
    /**
     * Volatile, so a kill from another thread is seen by the loop, which checks it once per turn.
     * Nothing resets it, so after killAll every later convertVideo returns false at once.
     */
    private volatile boolean killed;
    /**
     * Set by openAudio and read when the muxer starts; valid only within the convertVideo call
     * that opened the audio.
     */
    private MediaFormat audioFormat;
    private long audioStartUs;

    public void killAll() {
        killed = true;
    }

    /**
     * Blocks until the whole file is written. It returns true only after the muxer has stopped,
     * and deletes destPath on every other exit.
     */
    public boolean convertVideo(Activity activity, String srcPath, String destPath, int width, int height,
                                int bitrate, SlimProgressListener listener) {
        if (killed) return false;
        MediaExtractor extractor = new MediaExtractor();
        MediaExtractor audio = null;
        MediaCodec decoder = null, encoder = null;
        MediaMuxer muxer = null;
        CodecInputSurface surface = null;
        boolean done = false;
        try {
            extractor.setDataSource(srcPath);
            int videoTrack = selectTrack(extractor, "video/");
            // A source with no video track fails here; the finally block still releases the
            // extractor and deletes destPath.
            if (videoTrack < 0) return false;
            extractor.selectTrack(videoTrack);
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            // Container duration in microseconds, else MANAGER_DATA.duration_video taken as
            // milliseconds, so 5000 becomes 5,000,000 µs. It scales the progress and limits how
            // much audio is copied.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? inputFormat.getLong(MediaFormat.KEY_DURATION) : MANAGER_DATA.duration_video * 1000L;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME, width, height);
            // Surface input needs this colour format, because frames arrive through the input
            // surface and not through byte buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // One key frame every 10 seconds of video.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
            encoder = MediaCodec.createEncoderByType(MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface is only allowed between configure and start, which fixes this
            // order. makeCurrent then binds the GL context before createRender sets up drawing on
            // it.
            surface = createSurface(activity, encoder.createInputSurface());
            encoder.start();
            surface.makeCurrent();
            surface.createRender();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders into the compositor's surface instead of returning frames as
            // buffers.
            decoder.configure(inputFormat, surface.getSurface(), null, 0);
            decoder.start();

            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            audio = openAudio();
            // Both stay -1 until the encoder reports its output format; no sample is written
            // before then.
            int audioTrack = -1, muxerVideoTrack = -1;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false, decoderDone = false, encoderDone = false;
            while (!encoderDone) {
                if (killed) return false;
                if (!inputDone) {
                    // A full input queue only skips feeding on this turn.
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // readSampleData returns -1 past the last sample, which becomes the
                        // decoder's end-of-stream flag.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        // Empty buffers, such as a bare end-of-stream one, are released without
                        // rendering, so no frame is drawn for them.
                        boolean render = info.size != 0;
                        decoder.releaseOutputBuffer(index, render);
                        if (render) {
                            // Releasing with render true sends the frame to the surface. It is
                            // then waited for, composited, stamped and swapped into the encoder,
                            // in this order.
                            surface.awaitNewImage();
                            surface.drawImage();
                            // The surface takes nanoseconds, so 40,000 µs becomes 40,000,000 ns.
                            surface.setPresentationTime(info.presentationTimeUs * 1000);
                            surface.swapBuffers();
                            // Percent of the duration, capped at 100: a frame at 2,500,000 µs of
                            // 5,000,000 reports 50.
                            if (durationUs > 0) listener.onProgress(Math.min(100f, info.presentationTimeUs * 100f / durationUs));
                        }
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // Surface input has no input buffers, so the end of stream is
                            // signalled this way instead.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                while (true) {
                    // While the decoder still has frames, this poll does not wait, so feeding goes
                    // on. Once the decoder is done, each poll waits up to TIMEOUT_US for the
                    // encoder to drain.
                    int index = encoder.dequeueOutputBuffer(info, decoderDone ? TIMEOUT_US : 0);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // MediaMuxer needs every track added before start, so the audio track is
                        // added here too, before any sample is written.
                        muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                        if (audio != null) audioTrack = muxer.addTrack(audioFormat);
                        muxer.start();
                    } else if (index >= 0) {
                        ByteBuffer data = encoder.getOutputBuffer(index);
                        // Codec config data is already in the track format. Config buffers, and
                        // any output that comes before the muxer starts, are dropped.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerVideoTrack >= 0) {
                            muxer.writeSampleData(muxerVideoTrack, data, info);
                        }
                        encoder.releaseOutputBuffer(index, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoderDone = true;
                            break;
                        }
                    } else {
                        // Any other negative index, such as try-again-later, ends this drain pass.
                        break;
                    }
                }
            }
            // Audio goes in only after all video is written, and only when openAudio found a
            // track.
            if (audioTrack >= 0) copyAudio(audio, muxer, audioTrack, audioStartUs, durationUs);
            muxer.stop();
            listener.onProgress(100f);
            done = true;
            return true;
        } catch (Exception e) {
            // Any failure, including a muxer that never started, returns false; the finally block
            // cleans up.
            return false;
        } finally {
            try {
                extractor.release();
                if (audio != null) audio.release();
                if (decoder != null) decoder.release();
                if (encoder != null) encoder.release();
                if (surface != null) surface.release();
                if (muxer != null) muxer.release();
            } catch (Exception ignored) {
            }
            // done is set only on success, so a kill, an exception or a missing track all remove
            // the partial file.
            if (!done) new File(destPath).delete();
        }
    }

    /** The compositor that draws each frame; a kind of theme that draws more gives its own. */
    protected CodecInputSurface createSurface(Activity activity, Surface surface) {
        return new CodecInputSurface(activity, surface);
    }

    /**
     * Returns the index of the first track whose MIME type starts with prefix, or -1 when none
     * does.
     */
    private static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) return i;
        }
        return -1;
    }

    /** The music the user chose, else the theme's own sound; null when there is none. */
    private MediaExtractor openAudio() {
        // A null or empty LINK_MUSIC falls back to the theme's sound.
        boolean music = MANAGER_DATA.LINK_MUSIC != null && !MANAGER_DATA.LINK_MUSIC.isEmpty();
        String path = music ? MANAGER_DATA.LINK_MUSIC : AppUtil.getPath_source_audioFxMagic(MANAGER_DATA.name_effect);
        // START_TRIM_MUSIC is in milliseconds, so 3000 starts the audio at 3,000,000 µs; the
        // theme's sound starts at 0.
        audioStartUs = music ? MANAGER_DATA.START_TRIM_MUSIC * 1000L : 0;
        // A missing file gives a video without audio rather than a failure.
        if (!new File(path).isFile()) return null;
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(path);
            int track = selectTrack(audio, "audio/");
            if (track >= 0) {
                audio.selectTrack(track);
                audioFormat = audio.getTrackFormat(track);
                return audio;
            }
        } catch (Exception ignored) {
        }
        // Reached when setDataSource throws or there is no audio track; the extractor is freed and
        // the video is written silent.
        audio.release();
        return null;
    }

    /** Copies the audio from startUs on, for the video's duration, to the muxer's track. */
    private static void copyAudio(MediaExtractor audio, MediaMuxer muxer, int track, long startUs, long durationUs) {
        // Each sample is read into this 256 KiB buffer.
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Stops at the end of the data or at the first sample past startUs plus the video's
        // duration. With startUs 3,000,000 and a 5,000,000 µs video, samples from 3 s to 8 s are
        // kept.
        while ((info.size = audio.readSampleData(buffer, 0)) >= 0 && audio.getSampleTime() - startUs <= durationUs) {
            // Earlier samples are read and skipped, and kept ones are shifted back by startUs, so
            // 3 s of music lands at time 0.
            if (audio.getSampleTime() >= startUs) {
                info.offset = 0;
                info.presentationTimeUs = audio.getSampleTime() - startUs;
                info.flags = audio.getSampleFlags();
                muxer.writeSampleData(track, buffer, info);
            }
            audio.advance();
        }
    }
}
