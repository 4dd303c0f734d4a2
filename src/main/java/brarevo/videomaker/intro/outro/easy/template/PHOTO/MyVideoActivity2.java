/*
 * Shows a two-column grid of the .jpg and .png files found in an app folder, under a black title
 * bar whose back arrow and caption both close the screen. onCreate stores portrait screen
 * dimensions in the static width and height, builds the title bar, then the RecyclerView, sizing
 * each view as a fraction of those dimensions. Each onResume empties the lists and starts a
 * LoadFile task, which collects matching paths off the main thread. Its onPostExecute sorts them,
 * builds dataContain in reverse order with "ad" placeholders when not purchased, copies it into
 * dataAdapter through refreshList and requests native ads. Tapping an image entry opens
 * SaveAndShowActivity on that path.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.SaveAndShowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.adapter.RecyleViewAdapter2;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;

public class MyVideoActivity2 extends Activity {
    /**
     * Screen size in pixels, swapped in onCreate so height is the larger side; every size and
     * margin in this class is a fraction of these two values.
     */
    public static int height;
    /**
     * Static, so loaded ads outlive a single instance until onDestroy destroys and clears them.
     */
    public static List<NativeAd> mNativeAds = new ArrayList<>();
    public static int width;
    /**
     * Cleared on create, resume and update; LoadFile's onProgressUpdate inserts into it at index
     * 0.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<>();
    AdLoader adLoader;
    AdView adView;
    /**
     * List handed to RecyleViewAdapter2; refreshList replaces its contents with dataContain, so
     * new rows appear only after that copy and notifyDataSetChanged.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<>();
    /**
     * Staging list rebuilt by LoadFile.onPostExecute; onClickItem indexes into it, matching the
     * adapter rows once refreshList has run.
     */
    ArrayList<InforBorder> dataContain = new ArrayList<>();
    FrameLayout layoutRoot;
    FrameLayout layoutTitle;
    public RecyleViewAdapter2 mAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no visible
                // effect.
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.myvideo_layout);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // This call is skipped on API 26.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Sizes are for the current orientation, e.g. 1920x1080 in landscape becomes width 1080
        // and height 1920 after the swap below.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // Always keep portrait dimensions
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }
        this.listDirectionCurrent.clear();
        this.layoutRoot = findViewById(R.id.layout_root);
        // The title bar spans the full width and the top 6% of the height, e.g. 115 px when height
        // is 1920 (1920 * 0.06 = 115.2, truncated).
        this.layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.06));
        this.layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        this.layoutRoot.addView(this.layoutTitle);
        // init needs layoutTitle to exist because it adds its views there; initGrid adds the list
        // to layoutRoot below the title.
        init();
        initGrid();
        this.layoutRoot.setBackgroundColor(Color.BLACK);
    }

    /**
     * Adds 0.5 before truncating so positive results round to nearest, e.g. density 2.75 and 10
     * dips give 27.5 + 0.5 = 28.
     */
    public int convertDipToPixels(float dips) {
        return (int) ((getResources().getDisplayMetrics().density * dips) + 0.5f);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Lists are emptied before each reload so returning from another screen shows the folder's
        // current files; the new rows arrive only when LoadFile's onPostExecute calls refreshList.
        if (listDirectionCurrent != null) {
            listDirectionCurrent.clear();
        }
        if (dataAdapter != null) {
            dataAdapter.clear();
        }
        if (dataContain != null) {
            dataContain.clear();
        }
        new LoadFile(new File(AppUtil.getPath_Out_Video_final())).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each ad is destroyed and the static list emptied so the next instance does not inherit
        // them.
        for (NativeAd ad : mNativeAds) ad.destroy();
        mNativeAds.clear();
    }

    public void init() {
        // Square back button 4.5% of the height on each side, inset 3% of the width from the left.
        ImageView imgBack = Util.createImageViewLeft(this, (int) (width * 0.03), (int) (height * 0.0), (int) (height * 0.045), (int) (height * 0.045));
        imgBack.setBackgroundResource(R.drawable.back_change);
        this.layoutTitle.addView(imgBack);
        TextView textView = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("MY VIDEO");
        this.layoutTitle.addView(textView);
        // Runs after onCreate set the bar white, so the bar ends up black behind the white
        // caption.
        this.layoutTitle.setBackgroundColor(Color.BLACK);
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes DOWN so that UP is delivered, and the screen closes on
                // release.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgBack.setBackgroundColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgBack.setBackgroundColor(Color.parseColor("#ffffff"));
                        MyVideoActivity2.this.finish();
                        break;
                }
                return true;
            }
        });
        // The caption mirrors the back button: highlighted on press, closes the screen on release.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textView.setTextColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        MyVideoActivity2.this.finish();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Margins apply together with CENTER gravity; the params only take effect when the view is
     * added to a FrameLayout.
     */
    public static TextView createTextViewCenter(Context mContext, int left, int top, int viewWidth, int viewHeight) {
        TextView textView = new TextView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Reloads from the source-effect folder rather than the output folder onResume uses; results
     * go through the same onPostExecute.
     */
    public void update() {
        this.listDirectionCurrent.clear();
        new LoadFile(new File(AppUtil.getPath_source_effect())).execute();
    }

    /**
     * Takes a View so it matches the signature of an onClick handler.
     */
    public void doThing(View v) {
        finish();
    }

    /**
     * Walks the tree depth first: clears each background's callback and each ImageView's drawable,
     * recursing into children before removing them; AdapterView subtrees are skipped since
     * AdapterView does not support removeAllViews.
     */
    protected void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!((view instanceof AbsSpinner) || (view instanceof AbsListView))) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    public void initGrid() {
        this.recyclerView = new RecyclerView(this);
        // Fills the space below the title bar, e.g. with height 1920 the list is 1804 px tall with
        // a 115 px top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (height - height * 0.06));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) (height * 0.06);
        this.recyclerView.setLayoutParams(layoutParams);
        this.layoutRoot.addView(this.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.mAdapter = new RecyleViewAdapter2(this, this.dataAdapter);
        this.recyclerView.setAdapter(this.mAdapter);
        // Replaces the linear manager set above, so the two-column vertical staggered grid is what
        // takes effect.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setClipToPadding(false);
        // Valid because the view's own size comes from fixed layout params, not from its items.
        this.recyclerView.setHasFixedSize(true);
        // Keeps up to 20 offscreen item views bound so scrolling back does not rebind them.
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * position indexes dataContain; only entries whose link contains .jpg or .png open, so "ad"
     * rows do nothing, and an out-of-range position is caught by the outer try and shows a toast.
     */
    public void onClickItem(int position) {
        try {
            if (this.dataContain.get(position).source_link.contains(".jpg") || this.dataContain.get(position).source_link.contains(".png")) {
                try {
                    Intent intent = new Intent(this, SaveAndShowActivity.class);
                    intent.putExtra("no_menu", true);
                    intent.putExtra("link_save_bitmap", this.dataContain.get(position).source_link);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Can't open video ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Can't open video ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mNativeAds is static; onDestroy destroys and empties it. Each call appends to it, and it is
     * called after every load in onPostExecute.
     */
    public void loadNativeAds() {
        // The ad unit id comes from the imported AppConst, while the purchase flag below comes
        // from the PHOTO.lib AppConst.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_man_admob1);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                try {
                    MyVideoActivity2.mNativeAds.add(nativeAd);
                    MyVideoActivity2.this.adLoader.isLoading();
                } catch (Exception e) {
                }
            }
        });
        // Video native ads start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
        this.adLoader = builder.withAdListener(new AdListener() {
        }).build();
        // Ads are requested only when STATUS_PURCHASE is false; otherwise the loader is built but
        // never loads.
        if (!brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst.STATUS_PURCHASE) {
            this.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Collects image paths from root in doInBackground; AsyncTask runs onPostExecute on the UI
     * thread after it, so arrayList needs no locking.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        ArrayList<String> arrayList = new ArrayList<>();
        File root;

        public LoadFile(File root) {
            this.root = root;
        }

        @Override
        protected void onProgressUpdate(File... file) {
            super.onProgressUpdate(file);
            MyVideoActivity2.this.listDirectionCurrent.add(0, file[0]);
        }

        @Override
        protected Void doInBackground(File... files) {
            // listFiles returns null when root does not exist, is not a directory or cannot be
            // read; arrayList then stays empty.
            File[] rootFiles = this.root.listFiles();
            if (rootFiles != null && rootFiles.length > 0) {
                for (int i = 0; i < rootFiles.length; i++) {
                    // The extension may appear anywhere in the name, e.g. "a.jpg.tmp" also
                    // matches.
                    if (rootFiles[i].getName().contains(".jpg") || rootFiles[i].getName().contains(".png")) {
                        this.arrayList.add(rootFiles[i].getPath());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty folder only shows a toast; processing continues and leaves an empty list.
            if (this.arrayList.size() == 0) {
                Toast.makeText(MyVideoActivity2.this, "No Photo Create", Toast.LENGTH_SHORT).show();
            }
            // Sorts full path strings lexicographically before the reversing inserts below.
            Collections.sort(this.arrayList);
            // The list holds this load's files alone, whether update() or a resume started it.
            MyVideoActivity2.this.dataContain.clear();
            for (int i = 0; i < this.arrayList.size(); i++) {
                // Each entry goes to the front, so the display order is reversed and an ad sits
                // after the item with sorted index 2, 6, 9, 12 and so on; e.g. paths p0..p3 give
                // [p3, p2, ad, p1, p0].
                if (!brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst.STATUS_PURCHASE && (i == 2 || (i % 3 == 0 && i > 5))) {
                    MyVideoActivity2.this.dataContain.add(0, new InforBorder("ad", "ad"));
                }
                MyVideoActivity2.this.dataContain.add(0, new InforBorder(this.arrayList.get(i), this.arrayList.get(i), "", "", "", "", ""));
            }
            // Every completed load refreshes the list and requests more ads.
            MyVideoActivity2.this.refreshList();
            MyVideoActivity2.this.loadNativeAds();
        }
    }

    /**
     * Called from onPostExecute, already the UI thread, where runOnUiThread runs the task at once;
     * exceptions in the copy are swallowed.
     */
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyVideoActivity2.this.dataAdapter.clear();
                    MyVideoActivity2.this.dataAdapter.addAll(MyVideoActivity2.this.dataContain);
                    MyVideoActivity2.this.mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }
}
