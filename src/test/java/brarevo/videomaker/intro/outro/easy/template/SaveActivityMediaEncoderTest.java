/*
 * Robolectric tests of video export through SaveActivityMediaEncoder and VideoSlimEncoder, with
 * the media codec, extractor, muxer, EGL and GLES classes replaced by the shadows listed in
 * @Config. Each test reaches an export intent through the gallery, music or text helpers of other
 * test classes, registers the theme's background video with Device.addVideo, then builds the save
 * activity and inspects the result. Those checks read the output file, the draws recorded by
 * StandInGLES20, the samples recorded by StandInMediaMuxer, or the toast and output folder when
 * the render fails or is cancelled. The last test drives VideoSlimEncoder directly on a worker
 * thread.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.SaveActivityMediaEncoder;
import brarevo.videomaker.intro.outro.easy.template.templates.SlimProgressListener;
import brarevo.videomaker.intro.outro.easy.template.templates.VideoSlimEncoder;
import stubs.device.Device;
import stubs.device.StandInEGL14;
import stubs.device.StandInGLES20;
import stubs.device.StandInMediaCodec;
import stubs.device.StandInMediaExtractor;
import stubs.device.StandInMediaMuxer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {StandInMediaCodec.class, StandInEGL14.class, StandInEGL14.StandInEGLExt.class,
        StandInMediaExtractor.class, StandInMediaMuxer.class, StandInGLES20.class, StandInGLES20.StandInGLUtils.class})
public class SaveActivityMediaEncoderTest {

    @Before
    public void installDevice() {
        Device.install();
    }

    /** Downloads the first template, picks grid images 1 and 0, and taps Export. */
    static Intent export() throws Exception {
        // Downloads the first template, picks grid images 1 then 0 and taps Export; started
        // intents are skipped until the one for SaveActivityMediaEncoder.
        PreviewVideoActivity preview = GalleryActivityTest.downloadFirstTemplate();
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 1, 0);
        preview.findViewById(R.id.buttonExport).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(SaveActivityMediaEncoder.class.getName())) {
            intent = shadowOf(preview).getNextStartedActivity();
        }
        return intent;
    }

    /** Opens the export and taps its cancel before the render has started; waits for the outcome. */
    static void cancelBeforeTheRender(Intent export) throws Exception {
        // The toast is reset so the one awaited comes from this export; holding tasks keeps the
        // render from starting until after the cancel tap.
        ShadowToast.reset();
        java.util.concurrent.CountDownLatch held = AppHost.holdTasks();
        Robolectric.buildActivity(SaveActivityMediaEncoder.class, export).setup().get().findViewById(R.id.buttonCancel).performClick();
        held.countDown();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static File[] outputs() {
        // A null from listFiles, such as when the folder does not exist, becomes an empty array,
        // so callers can check for no outputs by length.
        File[] files = new File(AppUtil.getPath_Out_Video_final()).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void exportRendersEachFrameWithThePhotosAtTheirKeyframesAndPlaysTheVideo() throws Exception {
        Intent intent = export();
        // The background video is registered with the arguments 10, 640, 360, 25; the checks below
        // expect ten frames and a 10-byte output.
        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        SaveActivityMediaEncoder save = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
        VideoView video = save.findViewById(R.id.videoView);
        AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);

        // The played file must sit in the final output folder, be named after the effect, and the
        // percentage must read 100%.
        File out = new File(shadowOf(video).getVideoPath());
        assertEquals(new File(AppUtil.getPath_Out_Video_final()), out.getParentFile());
        assertTrue(out.getName().endsWith(MANAGER_DATA.name_effect + ".mp4"));
        assertEquals(10, Files.size(out.toPath()));
        assertEquals("100%", ((TextView) save.findViewById(R.id.textPercent)).getText().toString());

        // Each frame draws photo k at keyframe line f of data/item<k+1>.txt (pixels, y down).
        for (int k = 0; k < 2; k++) {
            Bitmap photo = MANAGER_DATA.list_bitmap_photo_link.get(k);
            List<String> lines = Files.readAllLines(Paths.get(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect), "data", "item" + (k + 1) + ".txt"));
            List<float[]> drawn = new ArrayList<>();
            for (int f = 0; f < 10; f++) {
                for (StandInGLES20.Draw draw : StandInGLES20.draws) {
                    if (draw.frame == f && draw.bitmap == photo) {
                        // Matrix entries 12 and 13 are the GL translation in clip space (-1..1, y
                        // up), turned into pixels with y down: tx 0, ty 0 gives (320, 180), and tx
                        // -1, ty 1 gives (0, 0).
                        drawn.add(new float[]{(draw.matrix[12] + 1) * 640 / 2, (1 - draw.matrix[13]) * 360 / 2});
                    }
                }
            }
            // Ten matches over ten frames means exactly one draw of each photo per frame.
            assertEquals(10, drawn.size());
            for (int f = 0; f < 10; f++) {
                String[] v = lines.get(f).split(",");
                // The first two values of keyframe line f must equal the drawn x and y within 0.01
                // pixel.
                assertArrayEquals(new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1])}, drawn.get(f), 0.01f);
            }
        }
    }

    @Test
    public void theChosenMusicFromItsTrimPointIsMuxedAsTheAudioTrackForTheVideosLength() throws Exception {
        // After track 1 is chosen, the next result-expecting start is the trim screen; its result
        // returns the same music with start_trim 1000.
        PreviewVideoActivity preview = MusicTest.chooseTrack(1);
        Intent trim = shadowOf(preview).getNextStartedActivityForResult().intent;
        String music = trim.getStringExtra("link_music");
        shadowOf(preview).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("link_music", music).putExtra("start_trim", 1000));
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 1, 0);
        preview.findViewById(R.id.buttonExport).performClick();
        Intent intent = AppHost.started(preview, SaveActivityMediaEncoder.class);
        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        // addAac registers the music file and returns its frames in order, so the muxed samples
        // can be compared byte for byte.
        List<byte[]> frames = Device.addAac(music);
        VideoView video = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get().findViewById(R.id.videoView);
        AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);

        // drive.aac: 22050 Hz, a frame every 46.4 ms; from 1000 ms on, for the video's 400 ms.
        long frameUs = 1024 * 1_000_000L / 22050;
        List<StandInMediaMuxer.Sample> audio = new ArrayList<>();
        // Samples on track 1 are taken as the audio.
        for (StandInMediaMuxer.Sample sample : StandInMediaMuxer.samples) if (sample.track == 1) audio.add(sample);
        // Rounds up to the first frame at or after 1000 ms: (1000000 + 46438) / 46439 = 22, a
        // frame that starts at 1021658 us.
        int first = (int) ((1_000_000L + frameUs - 1) / frameUs);
        assertArrayEquals(frames.get(first), audio.get(0).data);
        // The first audio sample is frame 22, rebased to a time within one frame of 0.
        assertEquals(0, audio.get(0).timeUs, frameUs);
        StandInMediaMuxer.Sample last = audio.get(audio.size() - 1);
        assertArrayEquals(frames.get(first + audio.size() - 1), last.data);
        // The last sample must be a run of consecutive frames from the first and fall between
        // 400000 - frameUs and 400000 us, that is, 353561 to 400000.
        assertEquals(400_000 - frameUs / 2, last.timeUs, frameUs / 2);
    }

    @Test
    public void aGlitchThemeRendersItsTextsAtTheirKeyframesThroughTheGlitchRenderer() throws Exception {
        // The glitch theme is loaded with Use, its first text is set, three gallery images are
        // added with READ_MEDIA_IMAGES granted along the way, and grid image 0 is picked.
        PreviewVideoActivity preview = TextEditActivityTest.use("Glitch Text");
        MANAGER_DATA.TEXT_DATA_GLITCH_1 = "HELLO";
        GalleryActivityTest.addImage("a.png", android.graphics.Color.RED);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivityTest.addImage("b.png", android.graphics.Color.GREEN);
        GalleryActivityTest.addImage("c.png", android.graphics.Color.BLUE);
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 0);
        preview.findViewById(R.id.buttonExport).performClick();
        Intent intent = AppHost.started(preview, SaveActivityMediaEncoder.class);

        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        VideoView video = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get().findViewById(R.id.videoView);
        AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertEquals(10, Files.size(Paths.get(shadowOf(video).getVideoPath())));
        // Each frame draws the effect frame and one frame-sized bitmap a text, the glitch renderer's
        // (the plain one draws its texts in ARGB_4444).
        for (int f = 0; f < 10; f++) {
            // Counts each frame's draws of 640-wide bitmaps, each of which must be ARGB_8888; the
            // expected 1 + 2 is the effect frame plus the theme's two texts.
            int frameSized = 0;
            for (StandInGLES20.Draw draw : StandInGLES20.draws) {
                if (draw.frame == f && draw.bitmap != null && draw.bitmap.getWidth() == 640) {
                    assertEquals(Bitmap.Config.ARGB_8888, draw.bitmap.getConfig());
                    frameSized++;
                }
            }
            assertEquals(1 + 2, frameSized);
        }
    }

    @Test
    public void aRenderWithNoBackgroundVideoShowsTheMessageAndLeavesNoFile() throws Exception {
        Intent intent = export();
        // The background video is deleted after Export but before the save activity starts, so the
        // render has no source.
        new File(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect)).delete();
        Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't create video", ShadowToast.getTextOfLatestToast());
        assertEquals(0, outputs().length);
    }

    @Test
    public void aRenderCancelledBeforeItStartsShowsTheMessageAndLeavesNoFile() throws Exception {
        Intent intent = export();
        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        // Cancelling before the render must give the same message as a failure and write no
        // output.
        cancelBeforeTheRender(intent);
        assertEquals("Can't create video", ShadowToast.getTextOfLatestToast());
        assertEquals(0, outputs().length);
    }

    @Test
    public void afterAFailureTheEncoderConvertsAgainButAKillSticks() throws Exception {
        export();
        String src = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
        Device.addVideo(src, 10, 640, 360, 25);
        // One encoder is used for all three calls so that its state carries between them; the
        // calls run on a worker thread and report back through the result array.
        List<Float> progress = new ArrayList<>();
        SlimProgressListener listener = progress::add;
        VideoSlimEncoder encoder = new VideoSlimEncoder();
        String dst = AppUtil.getPath_Out_Video_final("x.mp4");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        boolean[] result = new boolean[3];
        Thread worker = new Thread(() -> {
            result[0] = encoder.convertVideo(activity, src + ".missing", dst, 640, 360, 1000000, listener);
            result[1] = encoder.convertVideo(activity, src, dst, 640, 360, 1000000, listener);
            encoder.killAll();
            result[2] = encoder.convertVideo(activity, src, dst + "2", 640, 360, 1000000, listener);
        });
        worker.start();
        // The calls are expected to go as follows: a missing source fails, a good source then
        // still succeeds and ends at 100% progress, and after killAll the encoder refuses even a
        // good source and creates no file for it.
        AppHost.waitFor(() -> !worker.isAlive());
        assertFalse(result[0]);
        assertTrue(result[1]);
        assertEquals(100f, progress.get(progress.size() - 1), 0);
        assertFalse(result[2]);
        assertTrue(new File(dst).isFile());
        assertFalse(new File(dst + "2").exists());
    }
}
