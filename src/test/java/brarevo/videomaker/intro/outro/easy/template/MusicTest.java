/*
 * Checks the music path of a downloaded template. Tapping Music shows a track dialog, and choosing
 * a track downloads it and starts the trim screen for a result. That result is handed back by
 * hand, so the test can read the static MANAGER_DATA music link and trim start. The track's length
 * comes from Robolectric's metadata shadow, which is set up only while the trim screen is created.
 * After AppHost.pointAt(9), a choice must toast and open no trim screen.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.TrimMusicActicity;

/** Music: the online list, a track's download, its trim, and what the preview keeps of it. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** Taps Music after Use and chooses the list's item. */
    static PreviewVideoActivity chooseTrack(int item) throws Exception {
        PreviewVideoActivity preview = GalleryActivityTest.downloadFirstTemplate();
        preview.findViewById(R.id.buttonMusic).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Drive - Stand-in", shadowOf(list).getItems()[1].toString());
        shadowOf(list).clickOnItem(item);
        AppHost.finishTasks();
        return preview;
    }

    /**
     * Searches depth first and returns the first view of the given type, or null when there is
     * none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aChosenTrackDownloadsOpensTheTrimAndBecomesTheMusicFromTheTrimPoint() throws Exception {
        PreviewVideoActivity preview = chooseTrack(1);
        // The next intent started for a result is the trim screen, which is given the downloaded
        // file's path and the track's name.
        Intent trim = shadowOf(preview).getNextStartedActivityForResult().intent;
        String path = AppUtil.get_Path_DATA_Music_ONline("drive.aac");
        assertEquals(path, trim.getStringExtra("link_music"));
        assertEquals("Drive", trim.getStringExtra("name_music"));
        assertEquals(Files.size(Paths.get("stubs/server/music/drive.aac")), new File(path).length());

        // The host reads the track's length, as a device would (4 s).
        DataSource.setFileDescriptorTransform((fd, offset) -> "drive");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("drive"), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        TrimMusicActicity screen;
        try {
            screen = Robolectric.buildActivity(TrimMusicActicity.class, trim).setup().get();
        } finally {
            DataSource.reset();
        }
        CrystalRangeSeekbar bar = find(screen.getWindow().getDecorView(), CrystalRangeSeekbar.class);
        // A touch at three quarters of the bar centres the window of the video's length (400 ms) on 3000 ms.
        long now = SystemClock.uptimeMillis();
        // 0.75 × 4000 ms = 3000 ms, and a 400 ms window centred there starts at 3000 − 200 = 2800
        // ms, which is the trim start expected below.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, 10, 0));
        // The trim result goes back to the preview by hand, after which the preview holds the
        // track's path and trim start.
        shadowOf(preview).receiveResult(trim, Activity.RESULT_OK, okResult(screen));
        assertEquals(path, MANAGER_DATA.LINK_MUSIC);
        assertEquals(2800, MANAGER_DATA.START_TRIM_MUSIC);
    }

    /** Taps the trim screen's confirm icon and returns the result it finishes with. */
    static Intent okResult(TrimMusicActicity screen) {
        // The confirm icon is a child of the first TextView's parent whose FrameLayout gravity has
        // all of RIGHT's bits set; END also passes, because its value contains RIGHT's bits, and
        // every matching child is clicked.
        ViewGroup bottom = (ViewGroup) find(screen.getWindow().getDecorView(), android.widget.TextView.class).getParent();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View child = bottom.getChildAt(i);
            if (child.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams
                    && (((android.widget.FrameLayout.LayoutParams) child.getLayoutParams()).gravity & android.view.Gravity.RIGHT) == android.view.Gravity.RIGHT) {
                child.performClick();
            }
        }
        // The click must finish the screen with RESULT_OK, and its result intent is what the
        // preview receives.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void aTrackThatCannotBeDownloadedSaysSoAndOpensNoTrim() throws Exception {
        PreviewVideoActivity preview = GalleryActivityTest.downloadFirstTemplate();
        preview.findViewById(R.id.buttonMusic).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After AppHost.pointAt(9), downloading the first track must fail with a Can't download
        // toast and must start no trim screen.
        AppHost.pointAt(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.finishTasks();
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.startedAny(preview, TrimMusicActicity.class));
    }
}
