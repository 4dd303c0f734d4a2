/*
 * Checks what surrounds the home screen's template list: the exit screen of other apps shown on
 * back, the style tabs, the ad and house-ad rows, the promo video screen and the app-open ad. Each
 * test either starts the server through AppHost.startServer or calls AppHost.pointAt(9) for the
 * server-down cases. Screens are chained by taking the intent the previous activity started,
 * through AppHost.started, and building the next activity from it. AllProductsActivity.adsList,
 * AppConst.CURRENT_STYLE and AppConst.STATUS_PURCHASE are statics, so the tests clear them or put
 * them back, in finally blocks where a failed assertion must not leave them changed.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivityAds;

/** The home screen's exit screen, styles, ad rows, promo video and app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static AllProductsActivity exitScreen() throws Exception {
        // adsList is static and outlives a test, so it is cleared first; otherwise the exit grid
        // could show entries from an earlier test even with the server down.
        AllProductsActivity.adsList.clear();
        ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        home.onBackPressed();
        // Back on the home screen starts the exit screen from the intent AppHost.started returns,
        // and finishTasks lets its list load before it is returned.
        AllProductsActivity exit = Robolectric.buildActivity(AllProductsActivity.class, AppHost.started(home, AllProductsActivity.class)).setup().get();
        AppHost.finishTasks();
        return exit;
    }

    /**
     * Depth-first search for the first GridView, with no visibility check; the result is null when
     * there is none.
     */
    static GridView grid(View view) {
        if (view instanceof GridView) return (GridView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) return grid;
        }
        return null;
    }

    @Test
    public void backShowsTheOtherAppsATapOpensTheirPageAndExitCloses() throws Exception {
        AppHost.startServer();
        AllProductsActivity exit = exitScreen();
        GridView grid = grid(exit.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        // Measuring and laying the grid out in 1000 by 2000 creates its cells, so their texts can
        // be read in order.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        AppHost.texts(grid, texts);
        assertEquals(List.of("Photo Collage", "Slideshow Maker"), texts);

        // Tapping cell 1, the second app, starts an activity whose data is that app's page.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.slideshow",
                shadowOf(exit).getNextStartedActivity().getDataString());

        // A second exit screen starts with adsList cleared again and still shows two apps, so the
        // list is fetched afresh each time.
        AllProductsActivity again = exitScreen();
        assertEquals(2, grid(again.getWindow().getDecorView()).getAdapter().getCount());
        ((View) AppHost.withText(again.getWindow().getDecorView(), "Exit").getParent()).performClick();
        // The Exit text sits inside a clickable parent, and tapping that parent closes the screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitScreenWithTheServerDownShowsNoGridAndStillExits() throws Exception {
        AppHost.pointAt(9);
        AllProductsActivity exit = exitScreen();
        // With the server down the grid gets no adapter and adsList stays empty, yet Exit still
        // closes the screen.
        assertNull(grid(exit.getWindow().getDecorView()).getAdapter());
        assertTrue(AllProductsActivity.adsList.isEmpty());
        ((View) AppHost.withText(exit.getWindow().getDecorView(), "Exit").getParent()).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void choosingAStyleListsOnlyItsTemplatesWithAdAndHouseAdRows() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        ListDesignSlideshowActivityTest.names(home);
        // Style names also come from the server, so the wait holds until Minimal appears in
        // layoutStyle.
        AppHost.waitFor(() -> AppHost.withText(home.findViewById(R.id.layoutStyle), "Minimal") != null);
        try {
            AppHost.withText(home.findViewById(R.id.layoutStyle), "Retro").performClick();
            // Retro sets CURRENT_STYLE to "2" and lists only its two templates.
            assertEquals("2", AppConst.CURRENT_STYLE);
            assertEquals(List.of("Duo Logo", "Retro Logo"), ListDesignSlideshowActivityTest.names(home));

            // A second tap before the first answer: only the second style is listed.
            AppHost.withText(home.findViewById(R.id.layoutStyle), "Retro").performClick();
            AppHost.withText(home.findViewById(R.id.layoutStyle), "Minimal").performClick();
            // No task runs between the Retro and Minimal taps, so both answers are pending; only
            // Minimal's must fill the list, giving ten texts.
            AppHost.finishTasks();
            assertEquals(10, ListDesignSlideshowActivityTest.names(home).size());
            RecyclerView list = home.findViewById(R.id.recyclerView);
            // The first house-ad icon must sit in the list's first child row.
            assertTrue(houseAd(list).getParent() == list.getChildAt(0));
            int ads = 0;
            // Exactly one child row is a NativeAdView, and it must have its ad bound.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof NativeAdView) {
                    assertNotNull(((NativeAdView) list.getChildAt(i)).getNativeAd());
                    ads++;
                }
            }
            assertEquals(1, ads);
        } finally {
            // The style is put back to "1" even when an assertion fails, since CURRENT_STYLE is
            // static and outlives this test.
            AppConst.CURRENT_STYLE = "1";
        }
    }

    /** The first house-ad row's icon: a visible row with an icon and no name. */
    static View houseAd(RecyclerView list) {
        // A house-ad row is told from a template row by an empty textName; invisible rows are
        // skipped, and null means no such row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.findViewById(R.id.textName) != null
                    && ((TextView) row.findViewById(R.id.textName)).getText().length() == 0) return row.findViewById(R.id.imageIcon);
        }
        return null;
    }

    @Test
    public void aHouseAdPlaysItsPromoVideoInALoopAndInstallOpensItsPage() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        ListDesignSlideshowActivityTest.names(home);
        ((View) houseAd(home.findViewById(R.id.recyclerView)).getParent()).performClick();
        // Tapping the house-ad row, the icon's parent, starts the promo screen.
        Intent intent = AppHost.started(home, PreviewVideoActivityAds.class);
        PreviewVideoActivityAds promo = Robolectric.buildActivity(PreviewVideoActivityAds.class, intent).setup().get();
        VideoView video = promo.findViewById(R.id.videoView);
        AppHost.finishTasks();
        // The video is saved in the ads2 folder under the promoted app's package name plus .mp4
        // and played from there; its length must match the served file, so it is complete.
        String path = AppUtil.getPath_source_video_ads2() + "com.example.slideshow.mp4";
        assertEquals(path, shadowOf(video).getVideoPath());
        assertEquals(new File("stubs/server/ads/com.example.slideshow.mp4").length(), new File(path).length());
        assertTrue(video.isPlaying());

        // Install opens the same app page as a tap on the exit screen.
        promo.findViewById(R.id.buttonInstall).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.slideshow",
                shadowOf(promo).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePhotoPartsPromoVideoIsKeptInItsOwnAdsFolder() throws Exception {
        AppHost.startServer();
        // With the photo extra set to true, the video goes to the path from the PHOTO part's own
        // AppUtil, still named after the package plus .mp4.
        PreviewVideoActivityAds promo = Robolectric.buildActivity(PreviewVideoActivityAds.class, new Intent()
                .putExtra("package", "com.example.slideshow").putExtra("photo", true)).setup().get();
        AppHost.finishTasks();
        String path = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil.getPath_source_video_ads();
        assertEquals("com.example.slideshow.mp4", new File(path).getName());
        assertEquals(path, shadowOf((VideoView) promo.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(new File("stubs/server/ads/com.example.slideshow.mp4").length(), new File(path).length());
    }

    static long shows(Activity activity) {
        // Counts the entries of AppOpenAd.shownOn that equal this activity.
        return AppOpenAd.shownOn.stream().filter(activity::equals).count();
    }

    @Test
    public void eachStartOfTheAppShowsAnAppOpenAdUnlessPurchased() throws Exception {
        AppHost.pointAt(9);
        AppHost.installProviders();
        ActivityController<ListDesignSlideshowActivity> home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup();
        assertEquals(1, shows(home.get()));
        // Pause, stop, a one-second idle, then restart and resume count as a new start, so the
        // count goes from 1 to 2.
        home.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        assertEquals(2, shows(home.get()));

        // With STATUS_PURCHASE true, the same cycle adds no show; the flag is reset in finally
        // because it is static.
        AppConst.STATUS_PURCHASE = true;
        try {
            home.pause().stop();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            home.restart().resume();
            assertEquals(2, shows(home.get()));
        } finally {
            AppConst.STATUS_PURCHASE = false;
        }
    }
}
