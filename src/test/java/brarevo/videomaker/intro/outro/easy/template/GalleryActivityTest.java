/*
 * Tests the photo gallery screens against images written into Robolectric's MediaStore. It also
 * holds the helpers other tests use to walk a gallery: seed images, open the preview's gallery,
 * open the single album, tap grid cells and the Next control. Views are found depth first, by type
 * or by background drawable resource. Each step waits through AppHost.waitFor because the album
 * and image lists fill from background threads. The tests cover how many photos a theme needs and
 * their output size, a media change while an album is open, and the permission-denied state.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;

/**
 * Native graphics mode makes the PNGs written into the MediaStore decode to real pixels, and makes
 * scaled bitmaps have real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    /** Puts an image into Robolectric's MediaStore (its album is Pictures). */
    static void addImage(String name, int color) throws Exception {
        // Every seeded image is 400 by 300; the size test expects it to come out at the theme's
        // 320 by 180.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        addImage(name, bitmap);
    }

    static void addImage(String name, Bitmap bitmap) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A RELATIVE_PATH of Pictures/ puts every seeded image in one album, which openAlbum
        // relies on when it waits for exactly one album row.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row is inserted first and the PNG is written to its URI after; closing the stream in
        // try-with-resources leaves the file complete before a gallery reads it.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The files of the MediaStore's photos. */
    static List<java.io.File> photoFiles() {
        List<java.io.File> files = new ArrayList<>();
        // Only the DATA column is asked for, giving each row's file path; with no selection, every
        // image row is returned.
        try (android.database.Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (rows.moveToNext()) files.add(new java.io.File(rows.getString(0)));
        }
        return files;
    }

    /**
     * Pre-order, depth-first search: a view is returned only if it is of the type and VISIBLE, so
     * a hidden match is skipped but its children are still searched; the result is null when
     * nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first view, depth first, whose background the shadow records as created from the
     * given drawable id; views without a background are passed over, visibility is not checked,
     * and the result is null when nothing matches.
     */
    static View withBackground(View view, int drawable) {
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withBackground(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(AbsListView list, int position) {
        // The row view is passed as null and the id is the position, so this works only while the
        // item listener reads the position and not the view.
        list.performItemClick(null, position, position);
    }

    static void touch(View view) {
        // A DOWN then an UP at (1, 1) with the same timestamp make a tap for views that react to
        // touch events, which is how Next is pressed here.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The first template's preview, after "Use" has downloaded it; the MediaStore holds three images. */
    static PreviewVideoActivity downloadFirstTemplate() throws Exception {
        // READ_MEDIA_IMAGES is granted before any gallery exists, so the gallery opened later can
        // load at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        addImage("a.png", Color.RED);
        addImage("b.png", Color.GREEN);
        addImage("c.png", Color.BLUE);
        return TextEditActivityTest.use(null);
    }

    /** Opens the gallery from the preview's photo button. */
    static GalleryActivity openGallery(PreviewVideoActivity preview) throws Exception {
        preview.findViewById(R.id.buttonPhoto).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The limit_number extra must match the theme's MANAGER_DATA.number_image, which the size
        // test expects to be 2.
        assertEquals(MANAGER_DATA.number_image, intent.getIntExtra("limit_number", -1));
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** Opens the album and returns its grid. */
    static GridView openAlbum(Activity gallery) throws Exception {
        View root = gallery.findViewById(R.id.layout_album_select);
        // The album row appears only after a background load, so the wait needs a ListView with an
        // adapter that holds exactly one row.
        AppHost.waitFor(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null
                && find(root, ListView.class).getAdapter().getCount() == 1);
        click(find(root, ListView.class), 0);
        // Tapping the album shows a GridView; the wait needs three cells, so a caller must have
        // exactly three images in the store.
        AppHost.waitFor(() -> find(root, GridView.class) != null && find(root, GridView.class).getAdapter() != null
                && find(root, GridView.class).getAdapter().getCount() == 3);
        return find(root, GridView.class);
    }

    /** Picks the grid's images at the positions, then taps Next and waits for the screen to close. */
    static void pickAndNext(Activity gallery, int... positions) throws Exception {
        GridView grid = openAlbum(gallery);
        for (int position : positions) click(grid, position);
        // Next is found by its icon_next_select background, and waiting for isFinishing means the
        // gallery has set its result before the caller reads it.
        touch(withBackground(gallery.findViewById(R.id.layout_album_select), R.drawable.icon_next_select));
        AppHost.waitFor(gallery::isFinishing);
    }

    @Test
    public void picksExactlyTheThemesPhotosAndHandsThemOnAtTheThemesSizes() throws Exception {
        GalleryActivity gallery = openGallery(downloadFirstTemplate());
        GridView grid = openAlbum(gallery);
        assertEquals(2, MANAGER_DATA.number_image);
        // One pick of the two required: Next must refuse and show a toast naming the count.
        click(grid, 0);
        View next = withBackground(gallery.findViewById(R.id.layout_album_select), R.drawable.icon_next_select);
        touch(next);
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());

        // After cells 1 and 0 are tapped, the latest toast reports the selection complete and Next
        // is accepted.
        click(grid, 1);
        click(grid, 0);
        assertEquals("Completed select Images", ShadowToast.getTextOfLatestToast());
        touch(next);
        AppHost.waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Both lists hold one entry per required photo: the links end in .png, and the bitmaps are
        // scaled to 320 by 180.
        assertEquals(2, MANAGER_DATA.list_photo_link.size());
        assertEquals(2, MANAGER_DATA.list_bitmap_photo_link.size());
        assertTrue(MANAGER_DATA.list_photo_link.get(0).endsWith(".png"));
        assertEquals(320, MANAGER_DATA.list_bitmap_photo_link.get(0).getWidth());
        assertEquals(180, MANAGER_DATA.list_bitmap_photo_link.get(0).getHeight());
    }

    /**
     * A media change while a gallery's album is open: the reloads run in the background, and the
     * album list and the grid read their new rows only once the main thread has them.
     */
    @Test
    public void aMediaChangeWhileAGalleryShowsReachesItsListsOnTheMainThread() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The same scenario runs for both gallery types, each starting with three newly seeded
        // images.
        for (Class<? extends Activity> type : List.of(GalleryActivity.class, GalleryActivityCutBody.class)) {
            for (int i = 0; i < 3; i++) addImage("p" + i + ".png", Color.RED);
            // The only extra is a limit_number of 1, so the gallery runs without a preview behind
            // it.
            Activity gallery = Robolectric.buildActivity(type, new Intent().putExtra("limit_number", 1)).setup().get();
            View root = gallery.findViewById(R.id.layout_album_select);
            AppHost.waitFor(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null);
            ListView albums = find(root, ListView.class);
            GridView grid = openAlbum(gallery);
            // The photos are deleted.
            for (java.io.File photo : photoFiles()) photo.delete();
            // The current loader threads are read by reflection so the loop below can tell when
            // the change observers have replaced them.
            Object albumLoader = ReflectionHelpers.getField(gallery, "threadAblum"), imageLoader = ReflectionHelpers.getField(gallery, "thread_image");
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            // The observers start new reloads; then the loaders finish before the main thread runs on.
            while (ReflectionHelpers.getField(gallery, "threadAblum") == albumLoader || ReflectionHelpers.getField(gallery, "thread_image") == imageLoader) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Joining both threads, up to 60 seconds each, lets them finish while anything they
            // post to the main looper is still waiting to run.
            for (String loader : List.of("threadAblum", "thread_image")) ((Thread) ReflectionHelpers.getField(gallery, loader)).join(60000);
            // The lists must still show the old counts, one album and three images, so the loaders
            // have not changed the adapters from their own threads.
            assertEquals(1, albums.getAdapter().getCount());
            assertEquals(3, grid.getAdapter().getCount());
            // Only once AppHost.waitFor lets the main thread run do both lists fall to zero, since
            // the photo files were deleted.
            AppHost.waitFor(() -> albums.getAdapter().getCount() == 0 && grid.getAdapter().getCount() == 0);
        }
    }

    @Test
    public void aRefusedPermissionShowsWhyAndATapAsksAgain() throws Exception {
        // No permission is granted here, so the gallery asks for it when it starts.
        addImage("a.png", Color.RED);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("limit_number", 1)).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The denial is delivered by calling the callback directly with the recorded request code
        // and permissions.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View root = gallery.findViewById(R.id.layout_album_select);
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        assertTrue(texts.contains("Allow access to your photos to pick them. Tap to ask again."));

        // Once the permission is granted, a tap on the message, taken as the last child of
        // layout_album_select, must hide it and load the single album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1).performClick();
        texts.clear();
        AppHost.texts(root, texts);
        assertFalse(texts.contains("Allow access to your photos to pick them. Tap to ask again."));
        AppHost.waitFor(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null
                && find(root, ListView.class).getAdapter().getCount() == 1);
    }
}
