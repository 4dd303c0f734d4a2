/*
 * Checks the home template list: the server's templates for the current style, the tab that
 * reorders them, and the lost-connection frame that loads again when tapped. names waits for the
 * background load, lays the RecyclerView out at a fixed size and collects its texts, and
 * HomeScreenTest uses it too.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;

@RunWith(RobolectricTestRunner.class)
public class ListDesignSlideshowActivityTest {

    static List<String> names(ListDesignSlideshowActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The wait ends when rows arrive or when layoutLost shows, so a failed load returns an
        // empty list instead of timing out.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.layoutLost).getVisibility() == View.VISIBLE);
        // A 480 by 4000 layout makes the RecyclerView bind enough rows for all their texts to be
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        AppHost.texts(list, texts);
        return texts;
    }

    @Test
    public void startShowsTheServersTemplatesOfTheStyleAndTabsReorderThem() throws Exception {
        AppHost.startServer();
        ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        assertEquals(List.of("Glitch Title", "Neon Intro", "Glitch Text", "Face Duo", "Body Pop", "Photo Motion"), names(activity));

        // tabOldest sets KIND_LOAD to LOAD_FAVEROTE, and the same six templates come back in
        // reverse order.
        activity.findViewById(R.id.tabOldest).performClick();
        assertEquals(AppConst.LOAD_FAVEROTE, AppConst.KIND_LOAD);
        assertEquals(List.of("Photo Motion", "Body Pop", "Face Duo", "Glitch Text", "Neon Intro", "Glitch Title"), names(activity));
    }

    @Test
    public void serverDownShowsTheLostFrameAndATapLoadsAgain() throws Exception {
        AppHost.pointAt(9);
        // LIST_AD_DATA is cleared so that house-ad rows left over from another test cannot satisfy
        // the later houseAd check.
        AppConst.LIST_AD_DATA.clear();
        ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        assertEquals(List.of(), names(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutLost).getVisibility());

        AppHost.startServer();
        activity.findViewById(R.id.layoutLost).performClick();
        assertEquals(6, names(activity).size());
        // After a successful reload the lost frame becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutLost).getVisibility());
        // The tap also loads what the start did not get: the styles and the house-ad rows.
        AppHost.waitFor(() -> AppHost.withText(activity.findViewById(R.id.layoutStyle), "Minimal") != null);
        assertNotNull(HomeScreenTest.houseAd(activity.findViewById(R.id.recyclerView)));
    }
}
