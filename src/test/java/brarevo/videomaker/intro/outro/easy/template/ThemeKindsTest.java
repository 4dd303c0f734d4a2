/*
 * Drives three themes, Face Duo, Body Pop and Photo Motion, through the app's own activities under
 * Robolectric, using the codec, EGL and GL shadows that @Config names, then exports each one and
 * checks where its photo bitmaps were drawn. export clicks Export and builds
 * SaveActivityMediaEncoder from the intent that click started. It then registers a 10-frame
 * 640x360 background video and waits until the finished file reaches the VideoView. placesOf turns
 * the recorded GL draws of one bitmap into pixel positions, and keyframe reads the expected
 * positions from the theme's data folder. Both export and keyframe build their paths from the
 * static MANAGER_DATA.name_effect, and the assertions read MANAGER_DATA's photo lists, which the
 * app fills as its activities run.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.addface.GalleryActivityFace;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.SaveActivityMediaEncoder;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.CropCircleLoGoActivity;
import stubs.device.Device;
import stubs.device.StandInEGL14;
import stubs.device.StandInGLES20;
import stubs.device.StandInMediaCodec;
import stubs.device.StandInMediaExtractor;

/** The face, body and transform themes: their photos and their renders (in the device stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {StandInMediaCodec.class, StandInEGL14.class, StandInEGL14.StandInEGLExt.class,
        StandInMediaExtractor.class, StandInGLES20.class, StandInGLES20.StandInGLUtils.class})
public class ThemeKindsTest {

    @Before
    public void installDevice() throws Exception {
        // Clears the draws, encoders, windows and samples the previous test recorded, so placesOf
        // counts only this test's frames.
        Device.install();
        // Granted before any gallery opens, since every test picks photos from the device's
        // images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Gives p0, p1 and p2 distinct colours, (0,100,200), (60,100,200) and (120,100,200), so
        // the picked images differ.
        for (int i = 0; i < 3; i++) GalleryActivityTest.addImage("p" + i + ".png", Color.rgb(60 * i, 100, 200));
    }

    /** Taps Export and waits for the video; returns its file. */
    static File export(PreviewVideoActivity preview) throws Exception {
        preview.findViewById(R.id.buttonExport).performClick();
        Intent intent = AppHost.started(preview, SaveActivityMediaEncoder.class);
        // Registered after Export chose the effect and before the save activity starts, so the
        // render finds a background of 10 frames at 25 fps, 400000 µs long; the tests expect one
        // placement per frame of it.
        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        VideoView video = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get().findViewById(R.id.videoView);
        // The path is set only once the save has produced its file, so this wait also waits for
        // the whole render.
        AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);
        return new File(shadowOf(video).getVideoPath());
    }

    /** Where the bitmap was drawn on each frame (pixels, y down) and its scale and turn. */
    static List<float[]> placesOf(Bitmap bitmap) {
        List<float[]> places = new ArrayList<>();
        for (StandInGLES20.Draw draw : StandInGLES20.draws) {
            // Compares identity, so only draws of this exact Bitmap object count, not ones with
            // equal pixels.
            if (draw.bitmap == bitmap) {
                float[] m = draw.matrix;
                // m[12] and m[13] are the clip-space translation, from -1 to 1 with y up; for
                // example (0,0) maps to (320,180) and (-1,1) maps to (0,0) on the 640x360 frame.
                places.add(new float[]{(m[12] + 1) * 640 / 2, (1 - m[13]) * 360 / 2});
            }
        }
        return places;
    }

    /** Line f of the keyframe file as x, y. */
    static float[] keyframe(String file, int f) throws Exception {
        // f counts from zero; each line's first two comma-separated fields give the expected x and
        // y in pixels.
        String[] v = Files.readAllLines(Paths.get(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect), "data", file)).get(f).split(",");
        return new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1])};
    }

    @Test
    public void aFaceThemesPhotosArePlacedAndCutRoundOneFaceEachAndTheExportDrawsTheFaces() throws Exception {
        PreviewVideoActivity preview = TextEditActivityTest.use("Face Duo");
        preview.findViewById(R.id.buttonPhoto).performClick();
        Intent faceIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        GalleryActivityFace faces = Robolectric.buildActivity(GalleryActivityFace.class, faceIntent).setup().get();
        Intent pick = shadowOf(faces).getNextStartedActivityForResult().intent;
        // A two-face theme has the gallery limit the pick to two photos.
        assertEquals(2, pick.getIntExtra("limit_number", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        GalleryActivityTest.pickAndNext(gallery, 0, 1);
        // Hands the gallery's result code back to the face picker, which then reads the picked
        // paths itself.
        shadowOf(faces).receiveResult(pick, shadowOf(gallery).getResultCode(), new Intent());
        // Copied so the assertions below compare against the picks, whatever the crops later do to
        // the shared list.
        List<String> picked = new ArrayList<>(GalleryActivityFace.list_photo_link);
        for (int k = 0; k < 2; k++) {
            Intent cropIntent = shadowOf(faces).getNextStartedActivityForResult().intent;
            // While each face is cropped, the shared list holds just that one photo.
            assertEquals(List.of(picked.get(k)), MANAGER_DATA.list_photo_link);
            CropCircleLoGoActivity crop = Robolectric.buildActivity(CropCircleLoGoActivity.class, cropIntent).setup().get();
            ViewGroup root = crop.findViewById(R.id.layout_root);
            // Relies on the last child of the root layout being the control that finishes the
            // crop.
            root.getChildAt(root.getChildCount() - 1).performClick();
            AppHost.waitFor(crop::isFinishing);
            String face = shadowOf(crop).getResultIntent().getStringExtra("link_new_face");
            // Each cut face must be written as a real file directly inside the face source folder.
            assertTrue(new File(face).getParentFile().equals(new File(AppUtil.getFaceSource())) && new File(face).isFile());
            shadowOf(faces).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(faces).getResultCode());
        // Once both crops are back, the shared list holds every picked photo again.
        assertEquals(GalleryActivityFace.list_photo_link, MANAGER_DATA.list_photo_link);
        assertEquals(160, MANAGER_DATA.list_bitmap_photo_link.get(1).getWidth());

        assertEquals(10, Files.size(export(preview).toPath()));
        for (int k = 0; k < 2; k++) {
            List<float[]> places = placesOf(MANAGER_DATA.list_bitmap_photo_link.get(k));
            assertEquals(10, places.size());
            // Photo k follows item(k+1).txt frame by frame, to within 0.01 px.
            for (int f = 0; f < 10; f++) assertArrayEquals(keyframe("item" + (k + 1) + ".txt", f), places.get(f), 0.01f);
        }
    }

    @Test
    public void aBodyThemeDrawsThePlacedBodyOverItsKeptBackground() throws Exception {
        PreviewVideoActivity preview = TextEditActivityTest.use("Body Pop");
        preview.findViewById(R.id.buttonPhoto).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        // Unlike the face theme, the photo button here goes straight to the body gallery, with a
        // one-photo limit.
        assertEquals(brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("limit_number", 0));
        // The placed body, as ZoomBodyCutOutActivity leaves it (its tests draw it for real).
        Bitmap body = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        MANAGER_DATA.list_bitmap_photo_link.add(body);
        // An export cancelled before its render starts makes nothing.
        preview.findViewById(R.id.buttonExport).performClick();
        SaveActivityMediaEncoderTest.cancelBeforeTheRender(AppHost.started(preview, SaveActivityMediaEncoder.class));
        // The cancelled export reports its failure only as this toast.
        assertEquals("Can't create video", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A second export after the cancelled one still renders all ten frames.
        File video = export(preview);
        assertEquals(10, Files.size(video.toPath()));
        List<float[]> places = placesOf(body);
        assertEquals(10, places.size());
        for (int f = 0; f < 10; f++) assertArrayEquals(keyframe("item1.txt", f), places.get(f), 0.01f);
    }

    @Test
    public void aTransformThemeRendersItsMovingPhotoToAPlayableFile() throws Exception {
        PreviewVideoActivity preview = TextEditActivityTest.use("Photo Motion");
        // Picks the third image, p2.
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 2);
        File video = export(preview);
        // The output file is named after the theme's effect.
        assertTrue(video.getName().endsWith("photo_motion.mp4"));
        assertEquals(10, Files.size(video.toPath()));
        List<float[]> places = placesOf(MANAGER_DATA.list_bitmap_photo_link.get(0));
        assertEquals(10, places.size());
        for (int f = 0; f < 10; f++) assertArrayEquals(keyframe("item1.txt", f), places.get(f), 0.01f);
    }
}
