/*
 * Lists the app's saved .mp4 and .gif files in a vertical RecyclerView below a code-built title
 * bar. Unless AppConst.STATUS_PURCHASE is set, ad placeholder rows are mixed in. onCreate measures
 * the screen, then builds the title through init and the list through initGrid. Every onResume
 * empties the lists and starts a LoadFile scan of the output folder. When the scan finishes,
 * dataContain is rebuilt on the UI thread, copied into the adapter's list by refreshList, and a
 * native ad request follows. onClickItem indexes dataContain, so its order must match the
 * adapter's positions.
 */
package brarevo.videomaker.intro.outro.easy.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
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

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.SaveActivityMediaEncoder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.RecyleViewAdapter2;

public class MyVideoActivity2 extends Activity {
    FrameLayout layoutRoot, layoutTitle;
    public RecyleViewAdapter2 mAdapter;
    AdView adView;
    public ArrayList<File> listDirectionCurrent = new ArrayList<File>();
    /**
     * The list the adapter holds; it only changes inside refreshList, by copying dataContain.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<InforBorder>();
    /**
     * Staging list that LoadFile rebuilds; onClickItem reads positions from it.
     */
    ArrayList<InforBorder> dataContain = new ArrayList<InforBorder>();
    /**
     * Static, so loaded ads are shared across instances until onDestroy destroys and clears them.
     */
    public static List<NativeAd> mNativeAds = new ArrayList<>();
    RecyclerView recyclerView;
    AdLoader adLoader;
    /**
     * Shorter and longer screen side after the swap in onCreate; the title bar and list sizes are
     * fractions of these.
     */
    public static int width;
    public static int height;


 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        try {
            // Status and navigation bar colors need API 21, which this check guards; any failure
            // is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#ffffff"));
                window.setNavigationBarColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        setContentView(R.layout.myvideo_layout);


        // On API 26 exactly the orientation is left untouched; elsewhere it is reset to
        // unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        if (width > height) {
            int tg = height;
            height = width;
            width = tg;
        }

        listDirectionCurrent.clear();
        layoutRoot = findViewById(R.id.layout_root);
        // The title bar takes the top 6% of height, and initGrid places the list right below it at
        // the same 6% offset; with height 2340 that is 140 pixels.
        layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.06));
        layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(layoutTitle);


        // init adds views to layoutTitle, so it must run after the bar is created. initGrid
        // creates mAdapter, which refreshList needs before the first scan started in onResume
        // completes.
        init();
        initGrid();
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    public int convertDipToPixels(float dips) {
        // Rounds half up: 14 dp at density 2.75 is 38.5, plus 0.5 gives 39 pixels.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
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

        // The lists are emptied before each reload, and the adapter hears of the change only when
        // refreshList runs after the scan.
        if (listDirectionCurrent != null)
            listDirectionCurrent.clear();

        if (dataAdapter != null)
            dataAdapter.clear();
        if (dataContain != null)
            dataContain.clear();
        File file = new File(AppUtil.getPath_Out_Video_final());
        new LoadFile(file).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each ad is destroyed and the static list emptied, so no ad outlives this activity
        // through the shared field.
        for (NativeAd ad : mNativeAds) ad.destroy();
        mNativeAds.clear();
    }



    public void doThing(View v) {
        finish();
    }

    /**
     * Walks the view tree depth first, detaching background callbacks and clearing ImageView
     * drawables. It recurses into ViewGroups except AdapterView, whose removeAllViews throws
     * UnsupportedOperationException, then removes their children.
     */
    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);

        }
        if ((view instanceof ViewGroup) && !(view instanceof AdapterView<?>)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Scans the folder given to the constructor; the execute arguments are not read, and each
     * instance gathers its own arrayList.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;
        ArrayList<String> arrayList = new ArrayList<String>();
        public LoadFile(File f) {
            this.root = f;
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            listDirectionCurrent.add(0, values[0]);

        }

        @Override
        protected Void doInBackground(File... params) {
            // listFiles returns null for a missing folder or an I/O error, and that case yields an
            // empty result. Names are matched anywhere, so "a.mp4.tmp" also passes the filter.
            File[] listFile = root.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].getName().contains(".mp4")||listFile[i].getName().contains(".gif"))
                        arrayList.add(listFile[i].getPath());
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result shows a toast but still goes on, so the list is cleared and
            // refreshed to empty.
            if (arrayList.size() == 0)
                Toast.makeText(MyVideoActivity2.this, "No Video Create", Toast.LENGTH_SHORT).show();

            // This sorts full paths lexically. Each item is then inserted at index 0, so the
            // display order is the reverse of this sort. The list holds this load's files alone,
            // even when an earlier load finished first.
            Collections.sort(arrayList);
            dataContain.clear();


            for (int i = 0; i < arrayList.size(); i++) {
                // Ad placeholders go before items 2, 10, 15, 20 and so on; 5 is skipped because of
                // i > 5. Since every add is at the front, 12 files f0 to f11 display as f11, f10,
                // ad, f9 down to f2, ad, f1, f0.
                if (!AppConst.STATUS_PURCHASE && (i == 2 || (i % 5 == 0 && i > 5))) {
                    dataContain.add(0, new InforBorder("ad", "ad"));
                }              
                // The file path is passed as both of the first two fields.
                dataContain.add(0, new InforBorder(arrayList.get(i), arrayList.get(i), "", "", "", "", ""));
            }

            refreshList();
            // Every completed scan starts a new ad request, and its results are appended to the
            // static mNativeAds.
            loadNativeAds();

        }
    }

    public void init() {


        // Back icon 3% of the width from the left, a square whose side is 4% of height, loaded
        // from the app's assets by Glide.
        ImageView btBack = Util.createImageViewLeft(MyVideoActivity2.this, (int) (width * 0.03), (int) (height * 0.00), (int) (height * 0.04),
                (int) (height * 0.04));
        Glide.with(MyVideoActivity2.this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).into(btBack);
        layoutTitle.addView(btBack);
        btBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the whole gesture on this view; the page
                // closes on finger up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    finish();
                }

                return true;
            }
        });
        TextView textName = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textName.setTextColor(Color.parseColor("#000000"));
        textName.setText("MY VIDEO");
        layoutTitle.addView(textName);
        textName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finger down tints the title; finger up turns it white and closes the page.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        textName.setTextColor(Color.parseColor("#e6f131"));
                    }
                        break;
                    case MotionEvent.ACTION_UP: {
                        textName.setTextColor(Color.parseColor("#ffffff"));
                        finish();
                    }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Margins act as offsets from the centered position, because a FrameLayout adds leftMargin and
     * topMargin to the centered coordinates.
     */
    public static TextView createTextViewCenter(Context activity, int left, int top, int width, int height) {
        TextView textView = new TextView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * This clears only listDirectionCurrent. Files from the effect folder then replace what
     * dataContain holds.
     */
    public void update() {
        listDirectionCurrent.clear();
        File file = new File(AppUtil.getPath_source_effect());
        new LoadFile(file).execute();
    }

    public void refreshList() {
        (MyVideoActivity2.this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                }
            }
        });
    }

    // ------------- recyler view ----------------------//
    public void initGrid() {
        recyclerView = new RecyclerView(MyVideoActivity2.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                (int) (height - height * 0.06));
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (height * 0.06);
        recyclerView.setLayoutParams(params);
        layoutRoot.addView(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyVideoActivity2.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyleViewAdapter2(MyVideoActivity2.this, dataAdapter);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        // Fixed size tells the RecyclerView that content changes never resize it; 20 off-screen
        // item views are cached before they are recycled.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void onClickItem(int pos) {

        try {

            // Only entries whose source_link contains ".mp4" open anything; .gif entries do
            // nothing. A position outside dataContain reaches the outer catch and shows a toast.
            if (dataContain.get(pos).source_link.contains(".mp4")) {

                try {
                    Intent intent = new Intent(this, SaveActivityMediaEncoder.class);
                    // The editor screen gets "no_menu" set to true and the file path under
                    // "KEY_LINK_VIDEO".
                    intent.putExtra("no_menu",true);
                    intent.putExtra("KEY_LINK_VIDEO", dataContain.get(pos).source_link);
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(MyVideoActivity2.this, "Can't open video ",
                            Toast.LENGTH_SHORT).show();
                }
            } 
        } catch (Exception e) {

            Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
        }


    }

    public void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(MyVideoActivity2.this, AppConst.id_NATIVE_list_man_admob1);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                try {
                    // Each loaded ad is appended to the static list that onDestroy later destroys.
                    mNativeAds.add(unifiedNativeAd);
                    adLoader.isLoading();
                } catch (Exception e) {

                }
            }
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // adLoader is assigned before loadAd runs, so the load callback always finds it set; no
        // request is sent when STATUS_PURCHASE is true.
        adLoader = builder.withAdListener(new AdListener() {
        }).build();
        if (!AppConst.STATUS_PURCHASE) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }


}
