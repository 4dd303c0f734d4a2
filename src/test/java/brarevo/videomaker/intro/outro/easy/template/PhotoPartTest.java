/*
 * Drives the photo part under native graphics. The photo home list loads themes from the stub
 * server, and a tapped theme runs its download screen. Then the gallery picks one photo, the
 * cut-out screen runs and the save screen writes a single file. Every screen is built from the
 * intent the previous one started, and its result is handed back with receiveResult, so the tests
 * set the order. Photos with a blue rectangle on a light green background let the saved pixels
 * show what was cut out, and other tests cover server failures, style switching, my photos and the
 * back press.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.MyVideoActivity2;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.DownloadTransperentActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.ProcessingCutActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.SaveAndShowActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;

/** The photo part: its start and list, theme download, pick and cut-out, save and show, my photos, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPartTest {
    /**
     * BACKGROUND and PERSON paint the photos; GOLD is the colour the saved photo must show at its
     * corner.
     */
    static final int BACKGROUND = Color.rgb(180, 230, 180), PERSON = Color.BLUE, GOLD = Color.rgb(0xe9, 0xc4, 0x6a);

    /** The photo part's own start, as in a new process: the intro home never ran. */
    static ListDesignSlideshowActivity home() {
        // Zeroing the intro home's static screen size lets the photo home start as if the intro
        // home had never set it.
        brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen = 0;
        brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen = 0;
        return Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
    }

    static List<String> names(Activity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The wait ends when the list has items or the lost frame shows; the list is then laid out
        // with fixed bounds so its rows bind, and the collected texts are empty when nothing
        // loaded.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0 || home.findViewById(R.id.layoutLost).getVisibility() == View.VISIBLE);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        AppHost.texts(list, texts);
        return texts;
    }

    /** Taps the theme and runs the download screen that the tap opens; returns it finished. */
    static DownloadTransperentActivity download(ListDesignSlideshowActivity home, String theme) throws Exception {
        // names lays the list out first, so the theme's cell exists to be tapped.
        names(home);
        ((View) AppHost.withText(home.findViewById(R.id.recyclerView), theme).getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        DownloadTransperentActivity download = Robolectric.buildActivity(DownloadTransperentActivity.class, intent).setup().get();
        // The download screen runs until it finishes, and its result code goes back to home, which
        // decides what to start next.
        AppHost.waitFor(download::isFinishing);
        shadowOf(home).receiveResult(intent, shadowOf(download).getResultCode(), new Intent());
        return download;
    }

    /** Three photos of the figure on a plain background (or of the background alone) in the MediaStore. */
    static void addPhotos(boolean person) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 0; i < 3; i++) {
            // Each photo is 400×300; when person is true, a 200×150 (4:3) rectangle from (100,75)
            // to (300,225) sits in its middle.
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(BACKGROUND);
            Paint paint = new Paint();
            paint.setColor(PERSON);
            if (person) new Canvas(photo).drawRect(100, 75, 300, 225, paint);
            GalleryActivityTest.addImage("p" + i + ".png", photo);
        }
    }

    /** From the downloaded theme: picks a photo, cuts it out; returns the cut-out screen, finished. */
    static ProcessingCutActivity pickAndCut(ListDesignSlideshowActivity home) throws Exception {
        // Home's next request is the one-photo gallery, and the Next icon must be on screen before
        // the first photo is picked.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("limit_number", 0));
        GalleryActivityCutBody gallery = Robolectric.buildActivity(GalleryActivityCutBody.class, pick).setup().get();
        View next = GalleryActivityTest.withBackground(gallery.findViewById(R.id.layout_album_select), R.drawable.icon_next_select);
        assertTrue(next.getGlobalVisibleRect(new Rect()));
        GalleryActivityTest.pickAndNext(gallery, 0);
        shadowOf(home).receiveResult(pick, shadowOf(gallery).getResultCode(), new Intent());
        // After the gallery's result, home starts the cut-out screen, which runs until it finishes
        // and whose result code is handed back.
        Intent cut = shadowOf(home).getNextStartedActivityForResult().intent;
        ProcessingCutActivity cutOut = Robolectric.buildActivity(ProcessingCutActivity.class, cut).setup().get();
        AppHost.waitFor(cutOut::isFinishing);
        shadowOf(home).receiveResult(cut, shadowOf(cutOut).getResultCode(), new Intent());
        return cutOut;
    }

    /** The whole flow from the list: returns the saved photo's file. */
    static File savePhoto() throws Exception {
        AppHost.startServer();
        addPhotos(true);
        ListDesignSlideshowActivity home = home();
        download(home, "Gold Spiral");
        assertEquals(Activity.RESULT_OK, shadowOf(pickAndCut(home)).getResultCode());
        Intent show = AppHost.started(home, SaveAndShowActivity.class);
        // Output files are listed before the save screen is built, so the one it adds can be told
        // apart.
        List<File> before = List.of(new File(AppUtil.getPath_Out_Video_final()).listFiles());
        // Saved once: turning the phone re-creates the screen, which saves nothing more.
        Robolectric.buildActivity(SaveAndShowActivity.class, show).setup().recreate();
        // Exactly one new file must remain after the setup and the recreate.
        List<File> saved = new ArrayList<>(List.of(new File(AppUtil.getPath_Out_Video_final()).listFiles()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    @Test
    public void startListsTheSpiralThemesOfTheStyleAndTheLostFrameWhenTheServerIsDown() throws Exception {
        // After pointAt(9) the list stays empty and the lost frame shows; starting the server and
        // tapping the frame then loads Gold Spiral.
        AppHost.pointAt(9);
        ListDesignSlideshowActivity home = home();
        assertEquals(List.of(), names(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutLost).getVisibility());

        AppHost.startServer();
        home.findViewById(R.id.layoutLost).performClick();
        assertEquals(List.of("Gold Spiral"), names(home));
        AppHost.waitFor(() -> AppHost.withText(home.findViewById(R.id.layoutStyle), "Blue") != null);
        ListDesignSlideshowActivity again = home();
        AppHost.waitFor(() -> AppHost.withText(again.findViewById(R.id.layoutStyle), "Blue") != null);
        try {
            // A second tap before the first answer: only the second style is listed.
            AppHost.withText(again.findViewById(R.id.layoutStyle), "Gold").performClick();
            AppHost.withText(again.findViewById(R.id.layoutStyle), "Blue").performClick();
            AppHost.finishTasks();
            assertEquals(List.of("Blue Frame"), names(again));
        } finally {
            // The finally puts the static style back to 1 for later tests.
            AppConst.CURRENT_STYLE = "1";
        }
    }

    @Test
    public void aTappedThemeDownloadsAndBecomesTheEffect() throws Exception {
        AppHost.startServer();
        DownloadTransperentActivity download = download(home(), "Gold Spiral");
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        // The download makes spiral_gold the current effect, leaves data/d1.png in its folder and
        // leaves no .ip file beside the folder.
        assertEquals("spiral_gold", MANAGER_DATA.name_effect);
        assertTrue(new File(AppUtil.getPath_source_effect("spiral_gold") + "/data/d1.png").isFile());
        assertTrue(!new File(AppUtil.getPath_source_effect("spiral_gold") + ".ip").exists());
    }

    @Test
    public void aFailedDownloadSaysSoAndClosesItsScreen() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity home = home();
        // The list loads while the server is up, so only the theme download runs after pointAt(9);
        // it cancels, toasts and starts nothing more.
        names(home);
        AppHost.pointAt(9);
        DownloadTransperentActivity download = download(home, "Gold Spiral");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void thePickedPhotosBodyIsCutOutComposedWithTheThemeAndSaved() throws Exception {
        // The saved photo is 200 px wide, with gold at (5,5), the person's blue at (100,150) and
        // white where the photo's background was.
        Bitmap photo = BitmapFactory.decodeFile(savePhoto().getPath());
        assertEquals(200, photo.getWidth());
        assertEquals(GOLD, photo.getPixel(5, 5));
        assertEquals(PERSON, photo.getPixel(100, 150));
        // Inside the photo's place but outside the person: the photo's background is gone.
        assertEquals(Color.WHITE, photo.getPixel(45, 150));
        // The body keeps its shape: the person is 4:3 in the picked photo.
        int width = 0, height = 0;
        // Counts of person pixels along row 150 and column 100 measure the body; for example 80 by
        // 60 gives 1.333, within 0.05 of the source rectangle's 200/150.
        for (int x = 0; x < photo.getWidth(); x++) if (photo.getPixel(x, 150) == PERSON) width++;
        for (int y = 0; y < photo.getHeight(); y++) if (photo.getPixel(100, y) == PERSON) height++;
        assertEquals(4f / 3, width / (float) height, 0.05f);
    }

    @Test
    public void aPhotoWithNoPersonIsNotCutOut() throws Exception {
        AppHost.startServer();
        // With photos of the background alone, the cut-out cancels and no save screen starts.
        addPhotos(false);
        ListDesignSlideshowActivity home = home();
        download(home, "Gold Spiral");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pickAndCut(home)).getResultCode());
        assertTrue(!AppHost.startedAny(home, SaveAndShowActivity.class));
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotCutOut() throws Exception {
        AppHost.startServer();
        addPhotos(true);
        // Each gallery file is overwritten with text, and the cut-out must then cancel.
        for (File photo : GalleryActivityTest.photoFiles()) java.nio.file.Files.write(photo.toPath(), "not a photo".getBytes());
        ListDesignSlideshowActivity home = home();
        download(home, "Gold Spiral");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pickAndCut(home)).getResultCode());
    }

    @Test
    public void myPhotosListsTheSavedPhotoAndATapShowsIt() throws Exception {
        File saved = savePhoto();
        // A copy beside the saved file gives the list a second entry.
        java.nio.file.Files.copy(saved.toPath(), new File(saved.getParent(), "copy_" + saved.getName()).toPath());
        ListDesignSlideshowActivity home = home();
        home.findViewById(R.id.buttonMyVideo).performClick();
        MyVideoActivity2 photos = Robolectric.buildActivity(MyVideoActivity2.class, AppHost.started(home, MyVideoActivity2.class)).setup().get();
        AppHost.finishTasks();
        RecyclerView list = GalleryActivityTest.find(photos.getWindow().getDecorView(), RecyclerView.class);
        // Two columns of a screen's width: each name reads in a few lines beside its photo.
        for (String name : List.of(saved.getName(), "copy_" + saved.getName())) {
            // Each name must fit in at most 4 lines, and its thumbnail must be laid out and hold a
            // drawable.
            android.widget.TextView text = (android.widget.TextView) AppHost.withText(list, name);
            assertTrue(text.getLineCount() <= 4);
            android.widget.ImageView thumb = ((View) text.getParent()).findViewById(R.id.imageThumb);
            assertTrue(thumb.getWidth() > 0 && thumb.getDrawable() != null);
        }
        // Tapping a cell opens the show screen with no_menu set and the file's path under
        // link_save_bitmap.
        View cell = AppHost.withText(list, saved.getName());
        ((View) cell.getParent()).performClick();
        Intent show = AppHost.started(photos, SaveAndShowActivity.class);
        assertTrue(show.getBooleanExtra("no_menu", false));
        assertEquals(saved.getPath(), show.getStringExtra("link_save_bitmap"));
    }

    @Test
    public void backShowsTheOtherAppsGrid() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity home = home();
        // A back press on home starts AllProductsActivity, whose grid must list two entries once
        // its tasks have run.
        home.onBackPressed();
        AllProductsActivity exit = Robolectric.buildActivity(AllProductsActivity.class, AppHost.started(home, AllProductsActivity.class)).setup().get();
        AppHost.finishTasks();
        assertEquals(2, HomeScreenTest.grid(exit.getWindow().getDecorView()).getAdapter().getCount());
    }
}
