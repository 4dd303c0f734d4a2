/*
 * Hosts the main template list: background loaders fill the shared listData and the adapter is
 * refreshed, while tabs change the sort kind and a style strip narrows the list to one style. Each
 * new load empties the list, shows the loading dialog, runs stopLoad to halt the previous loader
 * and then stores the new loader's stop method in its place. The style strip is filled once, from
 * a JSON request made on a plain thread, with its views added on the UI thread. While the intro
 * flag is unset, each onCreate starts the intro screen on top.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Consumer;

import brarevo.videomaker.intro.outro.easy.template.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.MyVideoActivity2;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.mbit.LoadInforFilterType;
import brarevo.videomaker.intro.outro.easy.template.mbit.LoadListAd;
import brarevo.videomaker.intro.outro.easy.template.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.TemplateAdapter;

/**
 * The home screen: the template list, loaded from the server by LoadInforFaceAni, with the
 * New / Trending / Oldest tabs, the styles (one style's templates through LoadInforFilterType)
 * and the lost-connection frame. Back opens the exit screen.
 */
public class ListDesignSlideshowActivity extends Activity {
    /**
     * The display's shorter and longer sides, kept statically for other screens; min and max make
     * them independent of orientation, so 1080x1920 and 1920x1080 both give 1080 and 1920.
     */
    public static int witdhScreen, heightScreen;
    ArrayList<InforBorder> listData = new ArrayList<>();
    TemplateAdapter mAdapter;
    FrameLayout layoutLost;
    /** Stops the list load that runs, so that its answer is not mixed into the next one's. */
    Runnable stopLoad = () -> { };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed only for what its constructor does with this context; the instance is not
        // kept.
        new AppUtil(this);
        setContentView(R.layout.activity_list_design);
        // The flag is read from preferences named after the package; while it is false or absent,
        // the intro opens over this screen.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("intro", false)) {
            startActivity(new Intent(this, ShowIntroActivity.class));
        }

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        // The photo part's gallery, which body themes use, sizes itself from the photo part's home.
        brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity.witdhScreen = witdhScreen;
        brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity.heightScreen = heightScreen;

        layoutLost = findViewById(R.id.layoutLost);
        // A tap on the lost-connection frame reruns the whole start sequence, including the styles
        // if none were added.
        layoutLost.setOnClickListener(v -> load());
        // Each tab stores its kind in AppConst.KIND_LOAD and reloads the list.
        findViewById(R.id.tabNew).setOnClickListener(v -> loadData(AppConst.LOAD_NEW));
        findViewById(R.id.tabTrending).setOnClickListener(v -> loadData(AppConst.LOAD_TRENDING));
        findViewById(R.id.tabOldest).setOnClickListener(v -> loadData(AppConst.LOAD_FAVEROTE));
        findViewById(R.id.buttonMyVideo).setOnClickListener(v -> startActivity(new Intent(this, MyVideoActivity2.class)));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items take the full width in this vertical list.
        mAdapter = new TemplateAdapter(this, listData, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setAdapter(mAdapter);
        load();
    }

    /** The start's loads: the list, and the house ads and the styles while they are not there. */
    void load() {
        // House ads are fetched only while the shared list is empty, so a retry does not fetch
        // them again.
        if (AppConst.LIST_AD_DATA.isEmpty()) new LoadListAd(this).execute();
        loadData();
        // The style strip is filled only once; a retry skips it as soon as any style view exists.
        if (((ViewGroup) findViewById(R.id.layoutStyle)).getChildCount() > 0) return;
        loadStyles(this, AppUtil.get_type_art(), style -> {
            // The chosen style is stored in AppConst before the filter loader starts.
            AppConst.CURRENT_STYLE = style;
            listData.clear();
            refreshList();
            DialogLoading.getNewIntast(this, "Loading..", true);
            // Halts whichever loader is running, from a tab or from a style, before stopLoad is
            // replaced.
            stopLoad.run();
            LoadInforFilterType task = new LoadInforFilterType(this, listData, layoutLost, true);
            stopLoad = task::stopLOADATA;
            task.execute();
        });
    }

    /** Lists in R.id.layoutStyle the styles that the server names; a tap chooses that style. */
    public static void loadStyles(Activity activity, String url, Consumer<String> choose) {
        LinearLayout layoutStyle = activity.findViewById(R.id.layoutStyle);
        // The network request runs off the UI thread, and the views are built inside runOnUiThread
        // because views may only be touched there.
        new Thread(() -> {
            JSONObject json = new JSONParser().makeHttpRequest(url, "GET", new ArrayList<>());
            // A failed request (null JSON) or a missing table_type array leaves styles null, and
            // the loop condition then adds no views.
            JSONArray styles = json == null ? null : json.optJSONArray("table_type");
            activity.runOnUiThread(() -> {
                for (int i = 0; styles != null && i < styles.length(); i++) {
                    JSONObject style = styles.optJSONObject(i);
                    TextView text = new TextView(activity, null, 0, R.style.Tab);
                    text.setText(style.optString("name"));
                    text.setPadding(24, 0, 24, 0);
                    // Each tap passes that row's own type_art value, captured per iteration, to
                    // the caller's consumer.
                    text.setOnClickListener(v -> choose.accept(style.optString("type_art")));
                    layoutStyle.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back opens the products screen without finishing this one.
        startActivity(new Intent(this, AllProductsActivity.class));
    }

    void loadData(int kind) {
        // The kind stays in AppConst, so a later plain loadData, for example from the retry frame,
        // reuses the last chosen tab.
        AppConst.KIND_LOAD = kind;
        loadData();
    }

    void loadData() {
        listData.clear();
        refreshList();
        // The frame is hidden while loading; the loader receives it and can show it again.
        layoutLost.setVisibility(View.INVISIBLE);
        DialogLoading.getNewIntast(this, "Loading..", true);
        stopLoad.run();
        LoadInforFaceAni task = new LoadInforFaceAni(this, listData, layoutLost, true);
        stopLoad = task::stopLOADATA;
        task.execute();
    }

    public void refreshList() {
        // Posted to the UI thread so that this method can be called from background threads.
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }
}
