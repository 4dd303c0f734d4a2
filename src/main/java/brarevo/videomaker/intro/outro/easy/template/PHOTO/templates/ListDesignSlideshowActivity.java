/*
 * Runs the photo part's home list of spiral themes. onCreate records the screen size, wires the
 * tabs, the lost-connection frame and the my-photos button, and fills a RecyclerView through an
 * anonymous TemplateAdapter whose hooks choose this part's icon URLs and destinations. Every load
 * goes through load() or loadData(): the shared listData is cleared, a loading dialog shows, and
 * the running task is cancelled before a new one starts writing into listData. A tapped theme
 * starts a chain of screens that return results: download, then a one-photo pick, then the body
 * cut, then SaveAndShowActivity. The chain moves on only when a step returns RESULT_OK.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.LoadInforFilterType;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.MyVideoActivity2;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.DownloadTransperentActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.ProcessingCutActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.SaveAndShowActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.TemplateAdapter;

/**
 * The photo part's home screen: the spiral themes, with the same tabs, styles, lost-connection
 * frame and ad rows as the intro maker's. A tap downloads the theme, then the user picks a photo,
 * the body is cut out of it, and the result is composed with the theme and saved.
 */
public class ListDesignSlideshowActivity extends Activity {
    /**
     * Set in onCreate to the display's shorter and longer side, so they hold portrait values
     * whatever the orientation. They are static so other screens can read them.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Tell the three steps of the theme chain apart in onActivityResult.
     */
    static final int REQUEST_DOWNLOAD = 1, REQUEST_PHOTO = 2, REQUEST_CUT = 3;
    /**
     * Shared with the adapter and with the load tasks that fill it; it is emptied before every
     * load.
     */
    ArrayList<InforBorder> listData = new ArrayList<>();
    TemplateAdapter mAdapter;
    /**
     * Hidden before each list load and handed to the load tasks; a tap on it runs the whole load()
     * again.
     */
    FrameLayout layoutLost;
    /** The list load that runs; a new load cancels it, so that its answer is not mixed into the new one's. */
    AsyncTask<?, ?, ?> loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new brarevo.videomaker.intro.outro.easy.template.lib.AppUtil(this);
        setContentView(R.layout.activity_list_design);
        Display display = getWindowManager().getDefaultDisplay();
        // Example: a 2340x1080 landscape display gives witdhScreen 1080 and heightScreen 2340.
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        // The photo part's pickers also size themselves from the intro maker's home.
        brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen = witdhScreen;
        brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen = heightScreen;

        layoutLost = findViewById(R.id.layoutLost);
        layoutLost.setOnClickListener(v -> load());
        findViewById(R.id.tabNew).setOnClickListener(v -> loadData(AppConst.LOAD_NEW));
        findViewById(R.id.tabTrending).setOnClickListener(v -> loadData(AppConst.LOAD_TRENDING));
        // The third tab passes AppConst.LOAD_FAVEROTE as the load kind.
        findViewById(R.id.tabOldest).setOnClickListener(v -> loadData(AppConst.LOAD_FAVEROTE));
        ((TextView) findViewById(R.id.buttonMyVideo)).setText(R.string.my_photos);
        findViewById(R.id.buttonMyVideo).setOnClickListener(v -> startActivity(new Intent(this, MyVideoActivity2.class)));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous subclass supplies what TemplateAdapter asks of this screen: the icon URL
        // for a row, how a promo row opens, and what a theme tap does.
        mAdapter = new TemplateAdapter(this, listData, ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            protected String iconUrl(InforBorder row) {
                return AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(row.source_link, row.icon_link);
            }

            @Override
            protected void openAd(Intent promo) {
                // A promo intent gets the extra "photo" set to true before it starts.
                startActivity(promo.putExtra("photo", true));
            }

            @Override
            protected void open(InforBorder row) {
                // Only the theme's source_link goes to the download screen; its answer comes back
                // under REQUEST_DOWNLOAD.
                startActivityForResult(new Intent(ListDesignSlideshowActivity.this, DownloadTransperentActivity.class)
                        .putExtra("source_link", row.source_link), REQUEST_DOWNLOAD);
            }
        };
        recyclerView.setAdapter(mAdapter);
        load();
    }

    /** The start's loads: the list, and the house ads and the styles while they are not there. */
    void load() {
        // The house-ad list is fetched only while the shared list is empty, so after it has been
        // filled, later loads skip it.
        if (brarevo.videomaker.intro.outro.easy.template.lib.AppConst.LIST_AD_DATA.isEmpty()) new LoadListAd(this).execute();
        loadData();
        // The style row is built only once. When layoutStyle already has children, a retry from
        // layoutLost reloads just the list and the ads.
        if (((ViewGroup) findViewById(R.id.layoutStyle)).getChildCount() > 0) return;
        // Picking a style stores it in AppConst.CURRENT_STYLE and reloads the list with
        // LoadInforFilterType instead of LoadInforFaceAni.
        brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.loadStyles(this, AppUtil.get_type_art(), style -> {
            AppConst.CURRENT_STYLE = style;
            listData.clear();
            refreshList();
            DialogLoading.getNewIntast(this, "Loading..", true);
            if (loading != null) loading.cancel(false);
            loading = new LoadInforFilterType(this, listData, layoutLost, true).execute();
        });
    }

    void loadData(int kind) {
        // The kind is kept in the shared AppConst.KIND_LOAD and is not passed to the task, so it
        // stays set for later loadData() calls such as a retry.
        AppConst.KIND_LOAD = kind;
        loadData();
    }

    void loadData() {
        // The list is emptied and the adapter notified before the new task starts, so rows from
        // the old kind are gone while the dialog shows.
        listData.clear();
        refreshList();
        layoutLost.setVisibility(View.INVISIBLE);
        DialogLoading.getNewIntast(this, "Loading..", true);
        if (loading != null) loading.cancel(false);
        loading = new LoadInforFaceAni(this, listData, layoutLost, true).execute();
    }

    public void refreshList() {
        // Goes through runOnUiThread, so callers on any thread can refresh the list.
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }

    /** The downloaded theme takes one photo; its body is cut out, then composed and saved. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a failure at any step ends the chain without a message.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_DOWNLOAD) {
            // The shared photo count is set to one because this theme takes a single photo.
            MANAGER_DATA.number_image = 1;
            startActivityForResult(new Intent(this, GalleryActivityCutBody.class).putExtra("limit_number", 1), REQUEST_PHOTO);
        } else if (requestCode == REQUEST_PHOTO) {
            // The intent carries no extras; the picked photo does not travel in it.
            startActivityForResult(new Intent(this, ProcessingCutActivity.class), REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT) {
            // No "no_menu" extra is given, so SaveAndShowActivity composes and saves a new photo.
            startActivity(new Intent(this, SaveAndShowActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AllProductsActivity instead of finishing this screen.
        startActivity(new Intent(this, AllProductsActivity.class));
    }
}
