package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LogoEditActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LogoEditActivity_Two_Logo;
import brarevo.videomaker.intro.outro.easy.template.templates.logopackage.DesignLogoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.logopackage.ListLogoActivity;
import stubs.device.Device;
import stubs.device.StandInEGL14;
import stubs.device.StandInGLES20;
import stubs.device.StandInMediaCodec;
import stubs.device.StandInMediaExtractor;

/** A logo theme: its logo edited (source, size, shape), the logo templates, and the export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {StandInMediaCodec.class, StandInEGL14.class, StandInEGL14.StandInEGLExt.class,
        StandInMediaExtractor.class, StandInGLES20.class, StandInGLES20.StandInGLUtils.class})
public class LogoTest {

    @Before
    public void installDevice() throws Exception {
        Device.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 0; i < 3; i++) GalleryActivityTest.addImage("p" + i + ".png", Color.rgb(60 * i, 100, 200));
    }

    // Searches depth first, starting with the view itself and then its children in order, and
    // returns the first view the predicate accepts, or null when none does; callers that cast the
    // result rely on a match existing.
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    // A tap is a down and an up sent at the same instant and x, at y 5 with no meta state,
    // straight to the view, so the view's own touch handling turns x into its result.
    static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The logo theme (of the second style) after Use. */
    static PreviewVideoActivity useRetroLogo() throws Exception {
        // The theme is looked up while the static style is 2; the finally sets it back to 1
        // whether use returns or throws, so later tests see style 1.
        brarevo.videomaker.intro.outro.easy.template.lib.AppConst.CURRENT_STYLE = "2";
        try {
            return TextEditActivityTest.use("Retro Logo");
        } finally {
            brarevo.videomaker.intro.outro.easy.template.lib.AppConst.CURRENT_STYLE = "1";
        }
    }

    /** Retro Logo after Use with a photo picked; returns its logo editor. */
    static LogoEditActivity openEditor(PreviewVideoActivity preview) throws Exception {
        // The first gallery image is picked into the theme before Logo is tapped, so the editor
        // opens with a photo, and the started intent must carry number_text 0.
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 0);
        View logo = AppHost.withText(preview.findViewById(R.id.layoutEdit), "Logo");
        logo.performClick();
        Intent intent = AppHost.started(preview, LogoEditActivity.class);
        assertEquals(0, intent.getIntExtra("number_text", -1));
        return showsItsPhoto(Robolectric.buildActivity(LogoEditActivity.class, intent).setup().get());
    }

    /** The editor's logo preview shows the slot's photo (no shape is chosen yet). */
    static <T extends Activity> T showsItsPhoto(T editor) throws Exception {
        // imageTop is a private field read by reflection; the wait polls until it holds a
        // drawable.
        ImageView preview = ReflectionHelpers.getField(editor, "imageTop");
        AppHost.waitFor(() -> preview.getDrawable() != null);
        return editor;
    }

    /** The editor's OK: the icon on the right of its grey bar. */
    static void ok(Activity editor) throws Exception {
        // The bar is the first view, depth first, with a ColorDrawable background of #505050, and
        // its first child is clicked as OK, so reordering the bar's children changes what is
        // clicked; waiting for isFinishing means the caller reads MANAGER_DATA only after the
        // editor has called finish.
        View bar = find(editor.getWindow().getDecorView(), v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == Color.parseColor("#505050"));
        ((ViewGroup) bar).getChildAt(0).performClick();
        AppHost.waitFor(editor::isFinishing);
    }

    /** The editor's templates button (its text given) answered with the file, as the template list answers. */
    static void chooseTemplate(Activity editor, String button, String file) {
        ((View) AppHost.withText(editor.getWindow().getDecorView(), button).getParent()).performClick();
        // The tap may start other screens first; the loop skips started intents until one targets
        // ListLogoActivity, then answers that request with RESULT_OK and the file under the link
        // extra, as the list would.
        Intent list = shadowOf(editor).getNextStartedActivityForResult().intent;
        while (!ListLogoActivity.class.getName().equals(list.getComponent().getClassName())) list = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("link", file));
    }

    /** The editor's Gallery, with the grid's photo at the position picked. */
    static void pickFromGallery(Activity editor, int position) throws Exception {
        ((View) AppHost.withText(editor.getWindow().getDecorView(), "Gallery").getParent()).performClick();
        // As with templates, started intents are skipped until the one for GalleryActivity, which
        // must allow exactly one photo.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        while (!GalleryActivity.class.getName().equals(pick.getComponent().getClassName())) pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("limit_number", 0));
        // The gallery is built from that intent and a photo is picked there; its own result code
        // goes back to the editor with an empty intent.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        GalleryActivityTest.pickAndNext(gallery, position);
        shadowOf(editor).receiveResult(pick, shadowOf(gallery).getResultCode(), new Intent());
    }

    @Test
    public void aPhotoResizedAndShapedIsTheLogoTheExportDraws() throws Exception {
        PreviewVideoActivity preview = useRetroLogo();
        LogoEditActivity editor = openEditor(preview);
        // A template, then another photo from the gallery: the photo becomes the logo.
        chooseTemplate(editor, "Templates", MANAGER_DATA.list_photo_link.get(0));
        pickFromGallery(editor, 1);
        // After the gallery pick, slot 0 holds the gallery photo's link, and the later assertion
        // checks that it alone is left after OK.
        String photo = MANAGER_DATA.list_photo_link.get(0);
        BiDirectionalSeekBar size = (BiDirectionalSeekBar) find(editor.getWindow().getDecorView(), v -> v instanceof BiDirectionalSeekBar);
        // A tap at 130/280 of the bar's width must give progress 150, which after OK reads as a
        // logo scale of 1.5.
        touch(size, size.getWidth() * 130f / 280);
        assertEquals(150, size.getProgress());
        // The shape strip is the LinearLayout with 36 children; its child 7 is tapped, and after
        // OK the test expects shape5.png.
        LinearLayout shapes = (LinearLayout) find(editor.getWindow().getDecorView(), v -> v instanceof LinearLayout
                && ((LinearLayout) v).getChildCount() == 36);
        shapes.getChildAt(3 + 4).performClick();
        // finishTasks lets the work started by the shape tap run before OK closes the editor.
        AppHost.finishTasks();
        ok(editor);
        assertEquals(1.5f, MANAGER_DATA.LIST_LOGO_DATA.get(0).SCALE_LOGO, 0.001f);
        assertEquals("shape5.png", MANAGER_DATA.LIST_LOGO_DATA.get(0).currentShapeLink);
        assertEquals(java.util.List.of(photo), MANAGER_DATA.list_photo_link);
        Bitmap logo = MANAGER_DATA.list_bitmap_photo_link.get(0);
        // The bitmap kept after OK must be 512 px high, and this same object is what the draw loop
        // below looks for.
        assertEquals(512, logo.getHeight());

        File video = ThemeKindsTest.export(preview);
        assertEquals(10, Files.size(video.toPath()));
        // Field 2 of the first line of item1.txt in the effect's data folder is the keyframe size
        // in percent; a size of 100 gives 2/640 × 100/100 × 1.5 = 0.0046875 as the expected scale.
        String[] first = Files.readAllLines(Paths.get(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect), "data", "item1.txt")).get(0).split(",");
        for (StandInGLES20.Draw draw : StandInGLES20.draws) {
            // Only the first draw of this exact bitmap at frame 0 is checked; the hypot of
            // matrix[0] and matrix[1] is the length of the matrix's first column, which is the x
            // scale whatever the rotation.
            if (draw.bitmap == logo && draw.frame == 0) {
                // The keyframe's size times the logo's 150 %, in clip space.
                assertEquals(2f / 640 * Float.parseFloat(first[2]) / 100 * 1.5f, Math.hypot(draw.matrix[0], draw.matrix[1]), 1e-6);
                return;
            }
        }
        // Reached only when no recorded draw used the logo bitmap at frame 0.
        throw new AssertionError("the logo was not drawn");
    }

    /** Opens the templates from the editor and returns the list once it has loaded. */
    static ListLogoActivity openTemplates(LogoEditActivity editor) throws Exception {
        ((View) AppHost.withText(editor.getWindow().getDecorView(), "Templates").getParent()).performClick();
        // The list is built from the intent the tap started, and finishTasks lets it load its
        // templates before the grid is read.
        ListLogoActivity list = Robolectric.buildActivity(ListLogoActivity.class, AppHost.started(editor, ListLogoActivity.class)).setup().get();
        AppHost.finishTasks();
        return list;
    }

    @Test
    public void aLockedTemplateUnlocksThroughTheAdDownloadsIsDesignedAndBecomesTheLogo() throws Exception {
        PreviewVideoActivity preview = useRetroLogo();
        LogoEditActivity editor = openEditor(preview);
        ListLogoActivity list = openTemplates(editor);
        // Measuring and laying out the grid with fixed bounds makes it bind its rows, so
        // getChildAt can reach each one.
        RecyclerView grid = (RecyclerView) find(list.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // Three templates plus one ad row, and the ad is the fourth child.
        assertEquals(3 + 1, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(3) instanceof NativeAdView);

        // Deleting the cached logo_wave.png makes the tap on the third template download it again.
        new File(AppUtil.getPath_LOGO_DATA_SDCARD(), "logo_wave.png").delete();
        grid.getChildAt(2).performClick();
        // The second child of the unlock dialog's layoutRoot starts the ad path that unlocks the
        // template.
        ViewGroup unlock = ShadowDialog.getLatestDialog().findViewById(R.id.layoutRoot);
        unlock.getChildAt(1).performClick();
        // The ad shows, rewards and closes; then the download runs.
        AppHost.finishTasks();
        AppHost.finishTasks();
        // The design screen gets the downloaded file's path under link_logo, and that file must be
        // as long as the server stub's file.
        Intent design = AppHost.started(list, DesignLogoActivity.class);
        String file = AppUtil.getPath_LOGO_DATA_SDCARD() + "/logo_wave.png";
        assertEquals(file, design.getStringExtra("link_logo"));
        assertEquals(Files.size(Paths.get("stubs/server/logo/logo_wave.png")), new File(file).length());

        // The designer's OK result goes back to the list by hand; the list must then finish with
        // RESULT_OK, and its result intent is what the editor receives.
        DesignLogoActivity designer = Robolectric.buildActivity(DesignLogoActivity.class, design).setup().get();
        designer.findViewById(R.id.buttonOk).performClick();
        shadowOf(list).receiveResult(design, shadowOf(designer).getResultCode(), new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Earlier started intents are skipped until the one for ListLogoActivity, since that is
        // the request the list's result answers.
        Intent back = shadowOf(editor).getNextStartedActivityForResult().intent;
        while (!ListLogoActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(editor).getNextStartedActivityForResult().intent;
        }
        shadowOf(editor).receiveResult(back, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        ok(editor);
        // After OK the only logo link is the downloaded template file.
        assertEquals(java.util.List.of(file), MANAGER_DATA.list_photo_link);
    }

    @Test
    public void aTemplateThatCannotBeDownloadedOpensNoDesignAndLeavesNoFile() throws Exception {
        PreviewVideoActivity preview = useRetroLogo();
        ListLogoActivity list = openTemplates(openEditor(preview));
        RecyclerView grid = (RecyclerView) find(list.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // With the cached logo_sun.png removed and AppHost.pointAt(9) applied, the tap on the
        // second template must fail: no design screen, no file left behind and at least one toast.
        new File(AppUtil.getPath_LOGO_DATA_SDCARD(), "logo_sun.png").delete();
        AppHost.pointAt(9);
        grid.getChildAt(1).performClick();
        AppHost.finishTasks();
        assertFalse(AppHost.startedAny(list, DesignLogoActivity.class));
        assertFalse(new File(AppUtil.getPath_LOGO_DATA_SDCARD(), "logo_sun.png").exists());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void eachOfTwoLogosIsEditedInItsOwnSlot() throws Exception {
        // The style is 2 here too and is reset to 1 in the finally; Use is tapped twice, and each
        // round waits until the dialog shown latest after that tap has closed.
        brarevo.videomaker.intro.outro.easy.template.lib.AppConst.CURRENT_STYLE = "2";
        PreviewVideoActivity preview;
        try {
            preview = TextEditActivityTest.use("Duo Logo");
            for (int k = 0; k < 2; k++) {
                preview.findViewById(R.id.buttonUse).performClick();
                android.app.Dialog download = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                AppHost.waitFor(() -> !download.isShowing());
            }
        } finally {
            brarevo.videomaker.intro.outro.easy.template.lib.AppConst.CURRENT_STYLE = "1";
        }
        // Gallery photos 0 and 1 fill the two logo slots.
        GalleryActivityTest.pickAndNext(GalleryActivityTest.openGallery(preview), 0, 1);
        String first = MANAGER_DATA.list_photo_link.get(0), second = MANAGER_DATA.list_photo_link.get(1);
        Bitmap firstBitmap = MANAGER_DATA.list_bitmap_photo_link.get(0);
        java.util.List<String> buttons = new java.util.ArrayList<>();
        AppHost.texts(preview.findViewById(R.id.layoutEdit), buttons);
        // With two logos, the edit bar shows separate Logo 1 and Logo 2 buttons between Photos and
        // Music.
        assertEquals(java.util.List.of("Photos", "Logo 1", "Logo 2", "Music", "Export"), buttons);
        AppHost.withText(preview.findViewById(R.id.layoutEdit), "Logo 2").performClick();
        Intent intent = AppHost.started(preview, LogoEditActivity_Two_Logo.class);
        // Logo 2 opens the two-logo editor with index_logo 1.
        assertEquals(1, intent.getIntExtra("index_logo", -1));
        LogoEditActivity_Two_Logo editor = showsItsPhoto(Robolectric.buildActivity(LogoEditActivity_Two_Logo.class, intent).setup().get());

        // A template first: the photo picked after it replaces it.
        chooseTemplate(editor, "Logo Templates", first);
        pickFromGallery(editor, 2);
        // Only slot 1 changes: slot 0 keeps its link and the very same Bitmap object, while slot 1
        // takes gallery photo 2 instead of its first pick.
        String chosen = MANAGER_DATA.list_photo_link.get(1);
        assertEquals(first, MANAGER_DATA.list_photo_link.get(0));
        assertFalse(second.equals(chosen));
        ok(editor);
        assertEquals(2, MANAGER_DATA.list_photo_link.size());
        assertEquals(chosen, MANAGER_DATA.list_photo_link.get(1));
        assertTrue(firstBitmap == MANAGER_DATA.list_bitmap_photo_link.get(0));
        assertEquals(512, MANAGER_DATA.list_bitmap_photo_link.get(1).getHeight());

        // A shape keeps when its logo is opened again and closed with OK.
        LogoEditActivity_Two_Logo shaped = Robolectric.buildActivity(LogoEditActivity_Two_Logo.class, intent).setup().get();
        ((LinearLayout) find(shaped.getWindow().getDecorView(), v -> v instanceof LinearLayout
                && ((LinearLayout) v).getChildCount() == 36)).getChildAt(3 + 4).performClick();
        // A second editor on the same intent taps shape child 7, and finishTasks runs that work
        // before OK keeps it.
        AppHost.finishTasks();
        ok(shaped);
        // A third editor closed with OK and no change must leave the shape chosen before in slot
        // 1.
        LogoEditActivity_Two_Logo again = Robolectric.buildActivity(LogoEditActivity_Two_Logo.class, intent).setup().get();
        AppHost.finishTasks();
        ok(again);
        assertEquals("shape5.png", MANAGER_DATA.LIST_LOGO_DATA.get(1).currentShapeLink);
    }
}
