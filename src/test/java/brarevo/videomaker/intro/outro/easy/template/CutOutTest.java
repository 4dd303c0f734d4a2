/*
 * Drives the body, face and shaped-logo photo flows end to end under Robolectric with native
 * graphics, so bitmaps are really drawn and their pixels can be checked. Each test seeds the
 * MediaStore through PhotoPartTest.addPhotos and opens a theme's preview. It then builds the next
 * screen from each intent started for a result and feeds that screen's result code back with
 * receiveResult. Results are read from the static lists in MANAGER_DATA, so each check depends on
 * the screen before it having written them. The checks sample transparent edges and opaque centres
 * rather than whole images.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.ProcessingCutActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.addface.GalleryActivityFace;
import brarevo.videomaker.intro.outro.easy.template.addface.SandboxView;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.cut_out_body.ZoomBodyCutOutActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.CropCircleLoGoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LogoEditActivity;

/** The pictures the face and body themes make of the user's photo (drawn for real). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest {

    @Test
    public void aBodyPhotosPlainBackgroundIsCutAwayAndTheBodyIsPlacedInTheThemesSlot() throws Exception {
        PhotoPartTest.addPhotos(true);
        PreviewVideoActivity preview = TextEditActivityTest.use("Body Pop");
        preview.findViewById(R.id.buttonPhoto).performClick();
        // The gallery's intent is kept because receiveResult looks the pending request up by this
        // same intent.
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        GalleryActivityCutBody gallery = Robolectric.buildActivity(GalleryActivityCutBody.class, pick).setup().get();
        GalleryActivityTest.pickAndNext(gallery, 0);
        // The result data is an empty Intent; the picked photo travels through MANAGER_DATA, and
        // the preview answers by starting the cut-out step read next.
        shadowOf(preview).receiveResult(pick, shadowOf(gallery).getResultCode(), new Intent());
        Intent cut = shadowOf(preview).getNextStartedActivityForResult().intent;
        ProcessingCutActivity cutOut = Robolectric.buildActivity(ProcessingCutActivity.class, cut).setup().get();
        // The cut-out finishes only after its work is done, so waiting for isFinishing makes sure
        // its result code is set before it is forwarded.
        AppHost.waitFor(cutOut::isFinishing);
        shadowOf(preview).receiveResult(cut, shadowOf(cutOut).getResultCode(), new Intent());
        Bitmap body = MANAGER_DATA.list_bitmap_photo_link.get(0);
        // Pixel (2, 2) lies in the plain background, which must now be fully transparent, while
        // the centre keeps the person's colour.
        assertEquals(Color.TRANSPARENT, body.getPixel(2, 2));
        assertEquals(PhotoPartTest.PERSON, body.getPixel(body.getWidth() / 2, body.getHeight() / 2));

        Intent place = shadowOf(preview).getNextStartedActivityForResult().intent;
        ZoomBodyCutOutActivity zoom = Robolectric.buildActivity(ZoomBodyCutOutActivity.class, place).setup().get();
        // The body shows through the see-through middle of the frame that lies over it (layer 0).
        View root = zoom.getWindow().getDecorView(), sandbox = GalleryActivityTest.find(root, SandboxView.class);
        // The whole decor view is drawn into an ARGB bitmap, so the check sees the stacked layers
        // as the screen shows them, not just the body's own bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        // The sandbox's window position plus half its size gives its centre on screen: at (40,
        // 100) with size 200 by 300 the sampled pixel is (140, 250).
        sandbox.getLocationInWindow(at);
        assertEquals(PhotoPartTest.PERSON, screen.getPixel(at[0] + sandbox.getWidth() / 2, at[1] + sandbox.getHeight() / 2));
        // The confirm control is found by position, as the first child of layoutRoot's second
        // child, so reordering those children breaks this lookup.
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) zoom.findViewById(R.id.layoutRoot)).getChildAt(1);
        toolbar.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(zoom).getResultCode());
        Bitmap placed = MANAGER_DATA.list_bitmap_photo_link.get(0);
        // OK writes the placed body back into slot 0 at a height of 320, transparent at the top
        // centre and with the person in the middle.
        assertEquals(320, placed.getHeight());
        assertEquals(Color.TRANSPARENT, placed.getPixel(placed.getWidth() / 2, 2));
        assertEquals(PhotoPartTest.PERSON, placed.getPixel(placed.getWidth() / 2, placed.getHeight() / 2));
    }

    @Test
    public void aFaceIsCutRound() throws Exception {
        PhotoPartTest.addPhotos(true);
        PreviewVideoActivity preview = TextEditActivityTest.use("Face Duo");
        preview.findViewById(R.id.buttonPhoto).performClick();
        // The face gallery itself starts the plain photo gallery for a result, so the pick is fed
        // back to the face gallery, not to the preview.
        GalleryActivityFace faces = Robolectric.buildActivity(GalleryActivityFace.class, shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        Intent pick = shadowOf(faces).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        GalleryActivityTest.pickAndNext(gallery, 0, 1);
        shadowOf(faces).receiveResult(pick, shadowOf(gallery).getResultCode(), new Intent());
        // The crop screen is the next activity the face gallery starts once it has the two picked
        // photos.
        CropCircleLoGoActivity crop = Robolectric.buildActivity(CropCircleLoGoActivity.class, shadowOf(faces).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup root = crop.findViewById(R.id.layout_root);
        // The confirm control is taken as the last child of layout_root.
        root.getChildAt(root.getChildCount() - 1).performClick();
        AppHost.waitFor(crop::isFinishing);
        // The round face is written to a file, and its path comes back in the link_new_face extra.
        Bitmap face = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("link_new_face"));
        assertEquals(160, face.getWidth());
        // In the 160-wide face, the corner (3, 3) lies outside the circle and has zero alpha,
        // while (80, 80), the centre, is opaque.
        assertEquals(0, Color.alpha(face.getPixel(3, 3)));
        assertEquals(255, Color.alpha(face.getPixel(80, 80)));

        // A face whose mask can't be made (the theme gives it no size) is not handed back as made.
        assertTrue(new java.io.File(brarevo.videomaker.intro.outro.easy.template.lib.AppUtil.getPath_source_effect(MANAGER_DATA.name_effect), "infor.txt").delete());
        // This crop screen is built from an empty Intent right after the theme's infor.txt was
        // deleted, and it must end with RESULT_CANCELED.
        CropCircleLoGoActivity failed = Robolectric.buildActivity(CropCircleLoGoActivity.class, new Intent()).setup().get();
        ViewGroup failedRoot = failed.findViewById(R.id.layout_root);
        failedRoot.getChildAt(failedRoot.getChildCount() - 1).performClick();
        AppHost.waitFor(failed::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    @Test
    public void aShapedLogoKeepsThePhotoOnlyInsideItsShape() throws Exception {
        PhotoPartTest.addPhotos(true);
        LogoEditActivity editor = LogoTest.openEditor(LogoTest.useRetroLogo());
        // The shape picker is recognised only by having 36 children, so this lookup depends on
        // that count staying the same.
        LinearLayout shapes = (LinearLayout) LogoTest.find(editor.getWindow().getDecorView(), v -> v instanceof LinearLayout
                && ((LinearLayout) v).getChildCount() == 36);
        // shape29: a square with rounded corners.
        shapes.getChildAt(3 + 28).performClick();
        // Pending tasks are run before OK so the shaped logo is in slot 0 when it is read.
        AppHost.finishTasks();
        LogoTest.ok(editor);
        Bitmap logo = MANAGER_DATA.list_bitmap_photo_link.get(0);
        // (1, 1) lies in a rounded corner outside the shape and has zero alpha, while the centre
        // stays opaque.
        assertEquals(0, Color.alpha(logo.getPixel(1, 1)));
        assertEquals(255, Color.alpha(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2)));

        // Opened again and closed with OK, the logo keeps its shape.
        LogoEditActivity again = Robolectric.buildActivity(LogoEditActivity.class, editor.getIntent()).setup().get();
        // The reopened editor gets the first editor's intent and no new shape tap, so OK alone
        // must keep shape29.png on the first logo entry and the corner transparent.
        AppHost.finishTasks();
        LogoTest.ok(again);
        assertEquals("shape29.png", MANAGER_DATA.LIST_LOGO_DATA.get(0).currentShapeLink);
        assertEquals(0, Color.alpha(MANAGER_DATA.list_bitmap_photo_link.get(0).getPixel(1, 1)));
    }
}
