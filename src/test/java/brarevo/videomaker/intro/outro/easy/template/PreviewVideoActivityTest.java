/*
 * Robolectric tests of the template preview screen, each reached the way a user gets there: build
 * the home list, click the template's row, then build PreviewVideoActivity from the intent that
 * click started. The main test follows one path through the screen: the example video plays from a
 * local file, Like taps move the server's like count up and back, the "more" list fills, and Use
 * downloads the theme and loads its size, duration and per-image keyframe lists into the static
 * MANAGER_DATA fields. The other tests check unpacking an archive that has no folder entries and a
 * download that fails.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.templates.DownloadFileVideoExample;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    /** Opens the first template of the home list the way a tap does. */
    static PreviewVideoActivity openFirstTemplate() throws Exception {
        return openTemplate(null);
    }

    /** Opens the home list's template of that name (the first when null) the way a tap does. */
    static PreviewVideoActivity openTemplate(String name) throws Exception {
        // The server is started before the home activity is built; with a null name the first name
        // in the home list is used.
        AppHost.startServer();
        ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        String first = name != null ? name : ListDesignSlideshowActivityTest.names(home).get(0);
        ListDesignSlideshowActivityTest.names(home);
        ((View) AppHost.withText(home.findViewById(R.id.recyclerView), first).getParent()).performClick();
        // Building the preview from the intent the home screen started gives it the same extras,
        // such as "link".
        Intent intent = AppHost.started(home, PreviewVideoActivity.class);
        return Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
    }

    /**
     * Posts to the theme list URL with no parameters, scans the "table_intro_glitch" rows for the
     * one whose link matches and returns its "like_photo"; no matching row gives -1, and a
     * JSONException fails the test as an AssertionError.
     */
    static int likes(String link) {
        try {
            JSONArray rows = new JSONParser().makeHttpRequest(AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP(), "POST", new ArrayList<>())
                    .getJSONArray("table_intro_glitch");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("link").equals(link)) return rows.getJSONObject(i).getInt("like_photo");
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void previewPlaysLikesShowsMoreAndUseLoadsTheTheme() throws Exception {
        PreviewVideoActivity preview = openFirstTemplate();
        String link = preview.getIntent().getStringExtra("link");
        VideoView video = preview.findViewById(R.id.videoView);
        AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);
        // The video must play from the local example path derived from the link, and that file
        // must exist, so the example was downloaded first.
        assertEquals(AppUtil.getPath_source_video_exmaple(link), shadowOf(video).getVideoPath());
        assertTrue(new File(shadowOf(video).getVideoPath()).isFile());

        // The count is read once; the first tap must raise it to before + 1 and the second bring
        // it back to before, each polled on the server.
        int before = likes(link);
        preview.findViewById(R.id.buttonLike).performClick();
        AppHost.waitFor(() -> likes(link) == before + 1);
        preview.findViewById(R.id.buttonLike).performClick();
        AppHost.waitFor(() -> likes(link) == before);
        // A like and its unlike both tapped before either is sent: each is sent as tapped.
        java.util.concurrent.CountDownLatch held = AppHost.holdTasks();
        preview.findViewById(R.id.buttonLike).performClick();
        preview.findViewById(R.id.buttonLike).performClick();
        held.countDown();
        AppHost.finishTasks();
        assertEquals(before, likes(link));

        RecyclerView more = preview.findViewById(R.id.recyclerMore);
        // Only the fill is checked: at least two related templates.
        AppHost.waitFor(() -> more.getAdapter().getItemCount() >= 2);

        preview.findViewById(R.id.buttonUse).performClick();
        // layoutEdit turning visible marks the end of the download and load started by Use.
        AppHost.waitFor(() -> preview.findViewById(R.id.layoutEdit).getVisibility() == View.VISIBLE);
        assertEquals(link, MANAGER_DATA.name_effect);
        // For the first template the theme loads 640x360 and a duration of 400, one keyframe list
        // per image, and a first list of 10 entries.
        assertEquals(640, MANAGER_DATA.video_size_X);
        assertEquals(360, MANAGER_DATA.video_size_Y);
        assertEquals(400, MANAGER_DATA.duration_video);
        assertEquals(MANAGER_DATA.number_image, MANAGER_DATA.arrayObject.size());
        assertEquals(10, ((List<?>) MANAGER_DATA.arrayObject.get(0)).size());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.buttonPhoto).getVisibility());
    }

    @Test
    public void anArchiveThatListsNoFoldersIsUnpackedIntoThem() throws Exception {
        PreviewVideoActivity preview = openFirstTemplate();
        // The archive holds a single file entry under bare_video_ex/data and no directory entries
        // at all.
        File zip = new File(AppUtil.getPath_source_effect(), "bare.ip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("bare_video_ex/data/video.mp4"));
            out.write(new byte[]{1, 2, 3});
        }
        // unzip has to create bare_video_ex/data itself; a length of 3 shows the three written
        // bytes arrived.
        new DownloadFileVideoExample(preview, new CircleProgressBar(preview), "", "bare").unzip(zip.getPath(), AppUtil.getPath_source_effect());
        assertEquals(3, new File(AppUtil.getPath_source_effect(), "bare_video_ex/data/video.mp4").length());
    }

    @Test
    public void aDownloadThatFailsShowsTheMessageAndLeavesNoFolder() throws Exception {
        PreviewVideoActivity preview = openFirstTemplate();
        String link = preview.getIntent().getStringExtra("link");
        // After pointAt(9) the Use download is expected to fail: the connection toast shows, no
        // folder for the link remains, and layoutEdit stays GONE.
        AppHost.pointAt(9);
        preview.findViewById(R.id.buttonUse).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtil.getPath_source_effect(link)).exists());
        assertEquals(View.GONE, preview.findViewById(R.id.layoutEdit).getVisibility());
    }
}
