package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.SaveActivityMediaEncoder;
import stubs.device.Device;
import stubs.device.StandInEGL14;
import stubs.device.StandInGLES20;
import stubs.device.StandInMediaCodec;
import stubs.device.StandInMediaExtractor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {StandInMediaCodec.class, StandInEGL14.class, StandInEGL14.StandInEGLExt.class,
        StandInMediaExtractor.class, StandInGLES20.class, StandInGLES20.StandInGLUtils.class})
public class MyVideoActivity2Test {

    // Returns only the activity; controllerFromHome keeps the controller for tests that drive the
    // lifecycle.
    static MyVideoActivity2 openFromHome() throws Exception {
        return controllerFromHome().get();
    }

    // The home tap may start several screens; started intents are skipped until one targets
    // MyVideoActivity2, which is then built and set up from it.
    static org.robolectric.android.controller.ActivityController<MyVideoActivity2> controllerFromHome() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        home.findViewById(R.id.buttonMyVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(MyVideoActivity2.class.getName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MyVideoActivity2.class, intent).setup();
    }

    @Test
    public void listsTheExportedVideosWithTheirAdRowAndATapPlaysOne() throws Exception {
        Device.install();
        Intent export = SaveActivityMediaEncoderTest.export();
        Device.addVideo(AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect), 10, 640, 360, 25);
        List<String> videos = new ArrayList<>();
        // Each pass builds a save screen from the same export intent and waits until its VideoView
        // has a path; adding at index 0 keeps the list newest first, and the 5 ms sleep makes each
        // save come later than the one before.
        for (int i = 0; i < 3; i++) {
            VideoView video = Robolectric.buildActivity(SaveActivityMediaEncoder.class, export).setup().get().findViewById(R.id.videoView);
            AppHost.waitFor(() -> shadowOf(video).getVideoPath() != null);
            videos.add(0, shadowOf(video).getVideoPath());
            Thread.sleep(5);
        }

        MyVideoActivity2 myVideo = openFromHome();
        // The list is the second child of layout_root, and four items means three videos and one
        // ad row.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) myVideo.findViewById(R.id.layout_root)).getChildAt(1);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Newest first, with the code's ad row after the second file: [c, ad, b, a].
        assertTrue(list.getChildAt(1) instanceof NativeAdView);
        assertNotNull(((NativeAdView) list.getChildAt(1)).getNativeAd());
        // Ad rows carry no text, so the three texts are the file names in list order, each one the
        // end of the matching path.
        List<String> texts = new ArrayList<>();
        AppHost.texts(list, texts);
        assertEquals(3, texts.size());
        for (int i = 0; i < 3; i++) assertTrue(videos.get(i).endsWith(texts.get(i)));

        // Child 2 is the second newest video, so the player must get videos[1] with no_menu set
        // and must hide layoutMenu.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(myVideo).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("no_menu", false));
        assertEquals(videos.get(1), open.getStringExtra("KEY_LINK_VIDEO"));
        SaveActivityMediaEncoder player = Robolectric.buildActivity(SaveActivityMediaEncoder.class, open).setup().get();
        assertEquals(videos.get(1), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(View.GONE, player.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void withNoVideosTheScreenSaysSoAndClosedItDestroysItsAds() throws Exception {
        org.robolectric.android.controller.ActivityController<MyVideoActivity2> myVideo = controllerFromHome();
        // With no exported videos, the screen toasts No Video Create.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Video Create", ShadowToast.getTextOfLatestToast());
        // Each return to the screen loads native ads again; closing it lets go of them all.
        myVideo.pause().resume();
        AppHost.finishTasks();
        assertTrue(MyVideoActivity2.mNativeAds.size() >= 2);
        // Only destroy is expected to empty the static mNativeAds list.
        myVideo.pause().stop().destroy();
        assertTrue(MyVideoActivity2.mNativeAds.isEmpty());
    }
}
