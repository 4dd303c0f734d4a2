/*
 * Photo picker screen that lists the device's image albums, shows the images of a chosen album in
 * a grid, and collects a set number of picked file paths into the static listSelectPaht before
 * copying them into MANAGER_DATA and returning RESULT_OK. onStart builds a main-thread Handler and
 * a MediaStore ContentObserver for albums and another pair for images. A LOAD_START message starts
 * a background loader thread that queries MediaStore, refills the shared list on the UI thread and
 * posts LOAD_COMPLETE, which creates or refreshes the adapter. isLoadImage decides which loader
 * permissionGranted starts. onStop interrupts and joins both threads, unregisters the observers
 * and drops the handlers, so onStart must run again before any loading resumes.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.CustomAlbumSelectAdapter;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.CustomImageSelectAdapter;
import brarevo.videomaker.intro.outro.easy.template.adapter.helpers.Constants;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Album;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Image;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.adapter.helpers.HelperActivity;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

/**
 * Extends HelperActivity, whose checkPermission is called from onStart and LoadImage and whose
 * permissionGranted hook is overridden below to start the right loader.
 */
public class GalleryActivityCutBody extends HelperActivity {
    // handler message codes
    private static final int LOAD_START = 1001;
    /**
     * Both handlers share these codes. LOAD_START runs a loader. LOAD_INIT hides the target view
     * before the first load. LOAD_COMPLETE builds or refreshes the adapter. LOAD_NULL only hides
     * the progress bar after a null query or an exception.
     */
    private static final int LOAD_NULL = 2005;
    private static final int LOAD_INIT = 2001;
    private static final int LOAD_COMPLETE = 2002;

    private FrameLayout layoutRoot;

    /**
     * Exact number of photos the user must pick, read from the "limit_number" extra and 0 when
     * that extra is absent. Grid taps stop adding at this size, and the next button only proceeds
     * when the count equals it.
     */
    public int number_limit = 0;
    //album
    private ProgressBar progressBar;
    private GridView gridView_Image;
    private ListView listViewAlbum;
    private CustomAlbumSelectAdapter adapterAlbum;

    /**
     * Album list the album adapter reads. Loaders refill this same object on the UI thread instead
     * of replacing it, and onDestroy sets it to null.
     */
    private ArrayList<Album> albums;
    /**
     * Current album loader thread. startThreadAlbum stops any running one before assigning a new
     * one, so at most one album loader runs at a time.
     */
    private Thread threadAblum;
    private Handler handlerAblum;
    private ContentObserver observerAlbum;

    /**
     * Column order matters: AlbumLoaderRunnable reads index 0 as the bucket id, 1 as the album
     * display name and 2 as the file path used as the cover.
     */
    private final String[] projectionAlbum = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};

    //Image
    private CustomImageSelectAdapter adapter_Image;
    private ActionMode actionMode_image;
    private int countSelected_image;
    private ArrayList<Image> images;
    private Thread thread_image;
    private Handler handler_image;
    private ContentObserver observer_image;
    /**
     * Display name of the album tapped in the list. ImageLoaderRunnable passes it as the single
     * argument of its BUCKET_DISPLAY_NAME filter.
     */
    private String album;

    /**
     * Read by position in ImageLoaderRunnable: 0 is the row id, 1 the display name, 2 the file
     * path checked on disk and stored in Image.path.
     */
    private final String[] projection_Image = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    /**
     * False means permissionGranted starts the album loader, and true means it starts the image
     * loader. Album taps and LoadImage set it; onStart and initLoadAlum clear it.
     */
    public boolean isLoadImage = false;
    /**
     * The album list frame and the image grid frame share one layout params object, so they cover
     * the same area. Taps and back navigation keep one visible and the other invisible.
     */
    FrameLayout layoutListView;
    FrameLayout layoutImageGrid;
    TextView titleText;

    /**
     * Horizontal row of picked thumbnails inside the bottom strip. Each child is a frame built by
     * addImageSelect, appended in pick order.
     */
    LinearLayout layoutContainImageSelect;
    /**
     * Screen size in pixels, taken from the default display in onCreate. loadAdViewButtomLayout
     * uses it for the ad bar size, and setView uses it for the list height.
     */
    public static int witdhScreen;
    public static int heightScreen;
    TextView titleLoad;
    /**
     * Shows the pick count. It is rewritten after each add, remove or clear.
     */
    TextView numberSelectText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Status and navigation bar styling needs API 21 or newer. Any failure is only logged,
            // so the layout below is still set up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
                window.setNavigationBarColor(Color.parseColor("#6F6F6F"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);


        // Portrait is requested on every API level except 8.0 (O), where no orientation request is
        // made.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Display.getWidth/getHeight give the current app window size in pixels. That size feeds
        // the ad bar and list heights computed next.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        // The intent is checked for null here, but the extras below are read from getIntent() and
        // from i on the following lines either way.
        Intent i = getIntent();
        if (i == null) {
            finish();
        }
        // The "limit_number" extra drives this screen's exact pick count. The separate "limit"
        // extra, default 10, goes to the shared Constants.limit.
        number_limit = getIntent().getIntExtra("limit_number", 0);
        layoutRoot = findViewById(R.id.layout_album_select);
        Constants.limit = i.getIntExtra("limit", 10);
        progressBar = findViewById(R.id.progress_bar_album_select);


        // Must run before setView(). It sets HIGHT_ADMOD_VIEW, which setView subtracts from the
        // list height and uses as the bottom strip's margin. It also needs layoutRoot, found
        // above, because it adds the banner frame to it.
        loadAdViewButtomLayout();
        setView(findViewById(R.id.layout_album_select));
        setView();

        setView(layoutRoot);
        // listSelectPaht is static and outlives instances, so each creation empties it. resetFile1
        // then deletes the temp image folder.
        listSelectPaht.clear();
      	resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);
    }

    AdSize adSize;
    int HIGHT_ADMOD_VIEW;
    AdView adView;

    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        // Banner height plus 0.6% of the screen height. For example, a 150 px adaptive banner on a
        // 2000 px screen gives 150 + 12 = 162 px.
        HIGHT_ADMOD_VIEW = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.006);
        // Full-width bar sized to HIGHT_ADMOD_VIEW that holds the loading label and the banner.
        // Util.createFrameBottom places it.
        FrameLayout frameBottom = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), GalleryActivityCutBody.witdhScreen, HIGHT_ADMOD_VIEW);
        layoutRoot.addView(frameBottom);
        TextView titlLoad = new TextView(this);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParam.topMargin = (int) (GalleryActivityCutBody.heightScreen * 0.02);
        titlLoad.setLayoutParams(layoutParam);
        titlLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titlLoad.setTypeface(titlLoad.getTypeface(), Typeface.NORMAL);
        titlLoad.setTextColor(Color.parseColor("#ffffff"));
        frameBottom.addView(titlLoad);
        titlLoad.setText("Loading Ad..");
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParam1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam1.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParam1);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        frameBottom.addView(adView);
        frameBottom.setBackgroundColor(Color.parseColor("#6F6F6F"));
        // An ad is requested only when AppConst.STATUS_PURCHASE is false. The bar is added with
        // the same height either way, so the layout above it does not shift.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }



    public void resetFile1() {
        try {
            // Deletes the whole temp image directory from AppUtil. Any exception, such as a
            // missing folder, is swallowed.
            brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
        } catch (Exception e1) {
        }
    }

    @SuppressLint("HandlerLeak")
    public void initLoadImage() {
        // A no-argument Handler binds to the calling thread's Looper. Since initLoadImage runs
        // from onStart, these view updates happen on the main thread.
        handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD_START:
                        loadImages();
                        break;
                    case LOAD_NULL:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case LOAD_INIT:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    case LOAD_COMPLETE:
                        // The first completion builds the adapter with a provisional cell size of
                        // 30% screen width and shows the grid. orientationBasedUI then sets the
                        // real cell size and column count. Later completions only notify, because
                        // images is the same list object the adapter holds.
                        if (adapter_Image == null) {
                            adapter_Image = new CustomImageSelectAdapter(
                                    getApplicationContext(),
                                    images,
                                    (int) (ListDesignSlideshowActivity.witdhScreen * 0.3));

                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter_Image.notifyDataSetChanged();
                            if (actionMode_image != null) {
                                // arg1 carries the number of rows the loader found still selected
                                // from the previous load.
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " Selected");
                            }
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Any change to the external images table, with descendants not included, reruns
        // loadImages. Callbacks are delivered through handler_image, so the reload starts on the
        // main thread.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    @SuppressLint("HandlerLeak")
    public void initLoadAlum() {
        // Each album init resets the mode, so the next permissionGranted starts the album loader.
        isLoadImage = false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD_START:
                        loadAlbums();
                        break;
                    case LOAD_NULL:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case LOAD_INIT:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    case LOAD_COMPLETE:

                        // Same pattern as the image handler: album rows get an 80 dp size at
                        // creation and are resized by orientationBasedUI. Later loads only notify,
                        // since albums is the list object the adapter holds.
                        if (adapterAlbum == null) {
                            adapterAlbum = new CustomAlbumSelectAdapter(
                                    getApplicationContext(),
                                    albums,
                                    convertDipToPixels(80));

                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapterAlbum.notifyDataSetChanged();
                        }

                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Overrides the Uri variant of onChange, so album reloads also come from MediaStore image
        // changes and run through handlerAblum.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    @Override
    protected void permissionGranted() {
        // Needs the handlers created in onStart; after onStop they are null. The isLoadImage flag
        // picks the album or image loader.
        if (!isLoadImage) {
            Message message = handlerAblum.obtainMessage();
            message.what = LOAD_START;
            message.sendToTarget();
        } else {
            Message message = handler_image.obtainMessage();
            message.what = LOAD_START;
            message.sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers and observers must exist before checkPermission, which may lead to
        // permissionGranted posting to them. The flag is cleared again so the return path always
        // reloads albums.
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;
        checkPermission();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Threads are stopped before the handlers are cleared. If a loader's queued UI runnable
        // still runs later, sendMessageAlbum/sendMessageImage see a null handler and drop the
        // message.
        stopThreadAlbum();
        stopThreadImage();

        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;

        // removeCallbacksAndMessages(null) discards every pending message and callback for this
        // handler. Without it, a queued LOAD_START could still start a loader after stop.
        if (handlerAblum != null) {
            handlerAblum.removeCallbacksAndMessages(null);
            handlerAblum = null;
        }

        if (handler_image != null) {
            handler_image.removeCallbacksAndMessages(null);
            handler_image = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases adapter resources and detaches click listeners. The lists are nulled, so any
        // later load would build fresh ones.
        albums = null;
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);


        images = null;
        if (adapter_Image != null)
            adapter_Image.releaseResources();
        gridView_Image.setOnItemClickListener(null);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity declares that it handles configuration changes itself here, so cell sizes
        // and columns are recomputed without recreation.
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            // A quarter of the current display width. For example, 1080 px gives 270 px album
            // rows.
            int targetSize = (metrics.widthPixels / 4);
            adapterAlbum.setLayoutParams(targetSize);
        }

        if (adapter_Image != null) {
            // The cast applies to the whole difference before integer division. For example, width
            // 1080: 1080/3.2 = 337.5, 1080 − 337.5 = 742.5, cast to 742, then /3 = 247 px per
            // cell.
            int targetSize = (int) (ListDesignSlideshowActivity.witdhScreen - ListDesignSlideshowActivity.witdhScreen / (3.2)) / 3;
            adapter_Image.setLayoutParams(targetSize);
        }

        if (gridView_Image != null) {
            // Both branches set three columns, so orientation currently only affects the cell
            // sizes computed above.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridView_Image.setNumColumns(3);
            } else {
                gridView_Image.setNumColumns(3);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the grid is showing (list invisible), back returns to the album list and restores
        // the title. Otherwise it closes the screen normally.
        if (layoutListView != null) {
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Helper Album class
     */

    private class AlbumLoaderRunnable implements Runnable {
        @Override
        public void run() {
            Cursor cursor = null;
            try {
                // Lowers this loader thread's priority so the query and file checks compete less
                // with the UI thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                // LOAD_INIT (spinner on, list hidden) is sent only before the adapter exists, so
                // observer-driven reloads keep the current list on screen.
                if (adapterAlbum == null) {
                    sendMessageAlbum(LOAD_INIT);
                }

                // Rows are sorted ascending by DATE_ADDED and walked from the last to the first,
                // so albums come out newest first.
                cursor = getApplicationContext().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum, null, null, MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageAlbum(LOAD_NULL);
                    return;
                }

                ArrayList<Album> buckets = new ArrayList<>(cursor.getCount());
                HashSet<Long> albumSet = new HashSet<>();

                File file;
                if (cursor.moveToLast()) {
                    do {
                        // Thread.interrupted() both checks and clears the flag set by
                        // stopThreadAlbum. Returning here posts nothing, so the albums list keeps
                        // its previous contents.
                        if (Thread.interrupted()) {
                            return;
                        }

                        long albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                        String albumName = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                        String albumCoverPath = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                        // The first existing file seen for a bucket id becomes its cover. For
                        // example, if an album's newest path no longer exists on disk, the id is
                        // not recorded yet, so the next older existing image becomes the cover.
                        if (!albumSet.contains(albumId)) {
                            file = new File(albumCoverPath);
                            if (file.exists()) {
                                buckets.add(new Album(albumName, albumCoverPath));
                                albumSet.add(albumId);
                            }
                        }

                    } while (cursor.moveToPrevious());
                }

                // Refill the existing list instead of replacing it, on the main thread, where the
                // album adapter reads this same list object; it is only notified on later loads.
                runOnUiThread(() -> {
                    if (albums == null) {
                        albums = new ArrayList<>();
                    }
                    albums.clear();
                    albums.addAll(buckets);

                    sendMessageAlbum(LOAD_COMPLETE);
                });
            } catch (Exception e) {
                // Any query or column failure ends in LOAD_NULL, which only hides the spinner and
                // leaves the list as it was.
                sendMessageAlbum(LOAD_NULL);
            } finally {
                // Runs on every exit, including the interrupted return and the null-cursor path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    private void startThreadAlbum(Runnable runnable) {
        // Stopping first guarantees the previous loader has exited before a new one starts, so two
        // loaders never refill albums at once.
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    private void stopThreadAlbum() {
        // interrupt() plus join() blocks the caller, usually the main thread, until the loader
        // reaches its next Thread.interrupted() check or finishes.
        if (threadAblum != null && threadAblum.isAlive()) {
            threadAblum.interrupt();
            try {
                threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMessageAlbum(int what) {
        // The handler is null after onStop, so late messages from a finishing loader are dropped
        // here.
        if (handlerAblum == null) {
            return;
        }
        Message message = handlerAblum.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    protected void setView() {

        getAdSize();

        FrameLayout frameTop = new FrameLayout(getApplicationContext());
        // Top bar is full width and 6% of screen height. It holds the back icon and the title.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen,
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.06));
        params2.gravity = Gravity.TOP;
        frameTop.setLayoutParams(params2);
        layoutRoot.addView(frameTop);

        ImageView back = Util.createImageViewLeft(getApplicationContext(),
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen * 0.03), 0,
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.03),
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(back);
        frameTop.addView(back);
        // Mirrors onBackPressed. It calls super.onBackPressed directly so the grid-to-list step is
        // not repeated.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListView != null) {
                    if (layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    } else {
                        GalleryActivityCutBody.super.onBackPressed();
                    }
                } else {
                    GalleryActivityCutBody.super.onBackPressed();
                }
            }
        });
        // Title starts 7% of screen height from the left, past the back icon. Album taps replace
        // its text with the album name.
        titleText = Util.createTextViewCENTERLEFT(this,
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.07), 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        frameTop.addView(titleText);

        layoutListView = new FrameLayout(this);
        // List area height is the screen height minus the 7% top band, the ad bar and the 20%
        // bottom strip. For example, H=2000 with a 162 px ad bar gives 2000 − 140 − 162 − 400 =
        // 1298 px.
        FrameLayout.LayoutParams params21 = new FrameLayout.LayoutParams(brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen,
                brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen
                        - (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.07)
                        - HIGHT_ADMOD_VIEW - (int) (heightScreen * 0.2));
        params21.gravity = Gravity.TOP | Gravity.LEFT;
        params21.topMargin = (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.07);
        layoutListView.setLayoutParams(params21);
        layoutRoot.addView(layoutListView);

        listViewAlbum = new ListView(getApplicationContext());
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album name, not its bucket id, is kept. The image query later matches every
                // row whose bucket display name equals it.
                album = albums.get(position).name;
                isLoadImage = true;
                if (album != null) {
                    layoutListView.setVisibility(View.INVISIBLE);
                    layoutImageGrid.setVisibility(View.VISIBLE);
                    titleText.setText(album);
                   // Switches the loader mode to images and asks the base class for permission
                   // again, which leads to the image loader.
                   LoadImage();
                }
            }
        });
        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);
        FrameLayout.LayoutParams params21t = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params21t.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(params21t);
        layoutListView.addView(listViewAlbum);


        layoutImageGrid = new FrameLayout(getApplicationContext());
        // Reuses the params21 instance, so the grid frame gets exactly the list frame's size and
        // top margin.
        layoutImageGrid.setLayoutParams(params21);
        layoutRoot.addView(layoutImageGrid);

        gridView_Image = new GridView(this);
        gridView_Image.setLayoutParams(params21t);
        layoutImageGrid.addView(gridView_Image);
        // Stays hidden until an album is tapped.
        layoutImageGrid.setVisibility(View.INVISIBLE);

        FrameLayout frameBottom = new FrameLayout(getApplicationContext());
        frameBottom.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // Bottom strip is 20% of screen height. bottomMargin = HIGHT_ADMOD_VIEW lifts it above the
        // ad bar.
        FrameLayout.LayoutParams paramBottom = new FrameLayout.LayoutParams(brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.witdhScreen,
                (int) (brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity.heightScreen * 0.2));
        paramBottom.gravity = Gravity.BOTTOM;
        paramBottom.bottomMargin = HIGHT_ADMOD_VIEW;
        frameBottom.setLayoutParams(paramBottom);
        layoutRoot.addView(frameBottom);

        // Thumbnail layer is 13% of screen height, matching the 13% thumbnail frames built in
        // addImageSelect.
        FrameLayout layerSetting = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createLayerBottom(getApplicationContext(), 0,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        frameBottom.addView(layerSetting);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        layerSetting.addView(horizontalScrollView);

        // The assignment inside the call stores the LinearLayout in layoutContainImageSelect.
        // Later adds and removes target it, and its parent is cast to HorizontalScrollView on each
        // pick.
        horizontalScrollView.addView(layoutContainImageSelect = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createLayerLineroButton(this, 0, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Button height is 6% of screen height. Its width is 0.06 × 6/3 = 12%, twice the height.
        final ImageView nextSelect = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createImageViewRightTop(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), (int) (ListDesignSlideshowActivity.witdhScreen * 0.01),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06 * 6.0 / 3.0), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        frameBottom.addView(nextSelect);
        ImageView deletAll = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        deletAll.setBackgroundResource(R.drawable.icon_recyle_bin);
        frameBottom.addView(deletAll);
        deletAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static selection and every thumbnail together, so the count text and
                // the row stay in step.
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();

            }
        });
        numberSelectText = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createTextView(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.19), (int) (ListDesignSlideshowActivity.heightScreen * 0.02),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberSelectText.setText(number_limit + " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        frameBottom.addView(numberSelectText);
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listSelectPaht != null) {
                    // A pick is added only while below number_limit. There is no duplicate check,
                    // so tapping the same photo twice adds its path and a thumbnail twice.
                    if (listSelectPaht.size() < number_limit) {
                        if (position < images.size()) {
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            // The new thumbnail is appended at the end, and
                            // fullScroll(FOCUS_RIGHT) scrolls to show it.
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            ((HorizontalScrollView) layoutContainImageSelect.getParent()).fullScroll(View.FOCUS_RIGHT);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the pick count equals number_limit exactly. Press shrinks the
                // button to 80%, and release restores it and starts copying. Returning true
                // consumes every touch event.
                if (listSelectPaht.size() == number_limit) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            nextSelect.setScaleX(1f);
                            nextSelect.setScaleY(1f);
                        } catch (Exception ex) {

                        }
                        // A new AsyncTask instance is made for each release, since one instance
                        // can execute only once.
                        CopyFile copyFile = new CopyFile();
                        copyFile.execute();
                    }
                } else {
                    // Shown for any touch event while the count differs from number_limit.
                    Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The adaptive banner needs the width in dp. For example, 1080 px at density 2.75 gives
        // (int) 392.7 = 392 dp.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

   public int convertDipToPixels(float dips) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 80 dp at density
        // 3.0 gives 240.5, which becomes 240.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    public String savePhoto(Bitmap bmp, int index_name) {
        // Makes sure the app folders exist before writing into the temp image folder.
        AppUtil.createAllFolderIfNotExit();
        File fileTemp = new File(AppUtil.getPath_ImageTemp());
        File imageFile = new File(fileTemp, "basic" + index_name + AppConst.prefixImageJPG);
        String outstring = "";

        try {

            // Writes JPEG at quality 100 to "basic" + index + AppConst.prefixImageJPG. A file with
            // the same index is overwritten.
            FileOutputStream outStream = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            outstring = imageFile.toString();
            // Asks the media scanner to index the new file. On success the full path is returned,
            // and on any write failure the result is "".
            scanPhoto(imageFile.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return outstring;
    }

    /**
     * Static pick list in pick order. Grid taps, thumbnail removal, the clear button and CopyFile
     * all use this one list, and onCreate empties it.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    /**
     * Extra key read from the result of a SELECT_PHOTO_SAVE request.
     */
    final String KEY_INDEX_NAME = "index_name";
    /**
     * Request code compared in onActivityResult.
     */
    final int SELECT_PHOTO_SAVE = 1;
    int currentEditImage = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A null result intent skips both cases, whatever the request code.
        if (imageReturnedIntent != null) {
            switch (requestCode) {
                case SELECT_PHOTO_SAVE:
                    if (resultCode == RESULT_OK) {
                        currentEditImage = imageReturnedIntent.getIntExtra(KEY_INDEX_NAME, 0);
                        if (currentEditImage != -2) {
                            if (listSelectPaht.size() > currentEditImage) {

                            } else {

                            }
                        }
                    }
                    break;
                // For request code 2000 with RESULT_OK, the returned intent is passed on unchanged
                // as this activity's result, and the screen finishes.
                case 2000:
                    if (resultCode == RESULT_OK) {
                        if (imageReturnedIntent != null) {
                            setResult(RESULT_OK, imageReturnedIntent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }


    public String savePhoto(Bitmap bmp, String storepath, String name) {
        File dir = new File(storepath);
        // mkdir creates only the last directory level. If the parent is missing, the write below
        // fails and "" is returned.
        dir.mkdir();
        File imageFile = new File(dir, name);

        String outstring = "";

        try {

            FileOutputStream outStream = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            outstring = imageFile.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return outstring;
    }

    public String fromInt(int val) {

        return String.valueOf(val);

    }

    public void scanPhoto(final String imageFileName) {

        // From KitKat on, only the single file is scanned. Older versions broadcast MEDIA_MOUNTED
        // for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(imageFileName)));
            sendBroadcast(intent);
            return;
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        }
    }

    /**
     * Runs after the required number of photos is picked. It shows a progress dialog, fills
     * MANAGER_DATA.list_photo_link from listSelectPaht in the background, then returns RESULT_OK
     * and finishes.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created and shown on the UI thread. onProgressUpdate updates it and
            // onPostExecute dismisses it.
            DialogLoading.getNewProcess_Have_percent(GalleryActivityCutBody.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            int index = 0;
            // Both shared lists are emptied first, so only this run's paths remain.
            MANAGER_DATA.list_bitmap_photo_link.clear();
            MANAGER_DATA.list_photo_link.clear();
            // One pass per template slot, from 1 to MANAGER_DATA.number_image. For example, with
            // number_image 3, slots 1, 2 and 3 take listSelectPaht entries 0, 1 and 2, in pick
            // order.
            while (index < MANAGER_DATA.number_image) {
                try {
                    index++;
                    // Reads the X and Y ratio entries for this slot from infor.txt in the current
                    // effect's source folder.
                    ReadInfor.readRatioImageX(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                    ReadInfor.readRatioImageY(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                    MANAGER_DATA.list_photo_link.add(listSelectPaht.get(index - 1));
                } catch (Exception E) {
                    E.getMessage();
                }
                // Progress is published after each slot, whether or not it succeeded.
                publishProgress(index);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (DialogLoading.progressStatus_have_percent != null) {
                if (values[0] != -1) {
                    // Message is the published value plus one over the selection count. A
                    // published 1 with three picks reads "2/3".
                    DialogLoading.progressStatus_have_percent.setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                } else {
                    Toast.makeText(GalleryActivityCutBody.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismiss, result and finish share one try, and any exception is swallowed.
                DialogLoading.dimissedDialog_have_perent();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            } catch (Exception E) {

            }

        }
    }


    public void calutationDuration() {
        // Twenty or fewer picks give 1.5. From 21 to 50 the value is 1, and above 50 it stays at
        // the initial 1.
        duration_frame = 1;
        if (listSelectPaht.size() <= 20) {
            duration_frame = 1.5f;
        } else if (listSelectPaht.size() <= 50) {
            duration_frame = 1;
        }
    }

    /**
     * Frame duration set only by calutationDuration.
     */
    float duration_frame = 1;


    public FrameLayout addImageSelect(String paht) {
        FrameLayout frameSub = new FrameLayout(getApplicationContext());
        // Outer frame is 13% of screen height square. The image inside is 12%, bottom-aligned,
        // which leaves room at the top left for the remove icon.
        LinearLayout.LayoutParams frameSubParam = new LinearLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.13), (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        frameSubParam.gravity = Gravity.BOTTOM;
        frameSub.setLayoutParams(frameSubParam);
        ImageView image = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.12), (int) (ListDesignSlideshowActivity.heightScreen * 0.12));
        params.gravity = Gravity.BOTTOM;
        image.setPadding(4, 4, 4, 4);
        image.setLayoutParams(params);
        frameSub.addView(image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions();
        // Thumbnails use Glide's full disk cache with a placeholder, while CopyFile's options turn
        // caching off.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);
        Glide.with(getApplicationContext()).load(paht).apply(options).into(image);

        final ImageView imageExit = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams paramExit = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen / 20, ListDesignSlideshowActivity.witdhScreen / 20);
        paramExit.gravity = Gravity.TOP | Gravity.LEFT;
        paramExit.topMargin = ListDesignSlideshowActivity.witdhScreen / 50;
        paramExit.leftMargin = ListDesignSlideshowActivity.witdhScreen / 100;
        imageExit.setLayoutParams(paramExit);
        imageExit.setBackgroundResource(R.drawable.icon_remove);
        frameSub.addView(imageExit);

        // Removing clears the image, drops this frame from the row and removes one matching path
        // from the list. The label then shows the new count with the word "Images".
        imageExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image.setBackground(null);
                image.setImageBitmap(null);
                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(frameSub);
                // Only the first equal path is removed, so with a duplicate pick, one entry
                // remains after one removal.
                removeStringArray(listSelectPaht, paht);
                numberSelectText.setText(listSelectPaht.size() + " Images");
            }
        });
        return frameSub;
    }

    public void removeStringArray(ArrayList<String> listRemove, String keyRemove) {

        // The break right after remove is needed. Continuing a for-each after removing from the
        // ArrayList would throw ConcurrentModificationException on the next step.
        for (String stringPAht : listRemove) {
            if (stringPAht.equals(keyRemove)) {
                listRemove.remove(stringPAht);
                break;
            }
        }
    }

    public void LoadImage() {
        // Puts the activity into image mode before the permission check, so permissionGranted
        // posts to the image handler.
        isLoadImage = true;
        checkPermission();
    }

    // loads the images of the selected album
    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }


    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            // Background priority, as in the album loader.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Cursor cursor = null;
            try {
                // LOAD_INIT only hides the grid before its first adapter exists. Reloads keep the
                // current grid visible.
                if (adapter_Image == null) {
                    sendMessageImage(LOAD_INIT);
                }
                // Collects ids that were selected in the previous list and whose files still
                // exist, so a reload keeps those selections.
                HashSet<Long> selectedLongSet = new HashSet<>();

                if (images != null) {
                    int count = images.size();

                    File file;
                    Image image;
                    for (int i = 0; i < count; i++) {
                        image = images.get(i);
                        file = new File(image.path);
                        if (file.exists() && image.isSelected) {
                            selectedLongSet.add(image.id);
                        }
                    }
                }

                int countSelected = 0;

                // Filters by bucket display name equal to album, sorted ascending by DATE_ADDED.
                // Walking the cursor backward below gives newest first.
                cursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_Image, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{album}, MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageImage(LOAD_NULL);
                    return;
                }

                ArrayList<Image> artworks = new ArrayList<>(cursor.getCount());

                File file;

                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));
                        boolean isSelected;
                        // The count grows before the file check. A selected id whose file is now
                        // missing still adds to countSelected, though it is left out of the list.
                        isSelected = selectedLongSet.contains(id);
                        if (isSelected) {
                            countSelected++;
                        }
                        file = new File(path);
                        if (file.exists()) {
                            artworks.add(new Image(id, name, path, isSelected));
                        }
                    } while (cursor.moveToPrevious());
                }

                // Refill the existing list instead of replacing it, on the main thread, where the
                // grid adapter and the tap handler read this same list object; the adapter only
                // gets notifyDataSetChanged() on later loads.
                final int selected = countSelected;
                runOnUiThread(() -> {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    images.clear();
                    images.addAll(artworks);

                    sendMessageImage(LOAD_COMPLETE, selected);
                });
            } catch (Exception e) {
                // Failures only hide the spinner. The image list and grid stay as they were.
                sendMessageImage(LOAD_NULL);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void startThreadImage(Runnable runnable) {
        // Waits for the previous image loader to stop before starting the next, so only one thread
        // refills images.
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    private void stopThreadImage() {
        // Blocks the caller until the loader sees the interrupt at its next row or finishes.
        if (thread_image != null && thread_image.isAlive()) {
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMessageImage(int what) {
        // Messages with no count use arg1 = 0.
        sendMessageImage(what, 0);
    }

    private void sendMessageImage(int what, int arg1) {
        // The handler is null after onStop, so the message is dropped instead of sent.
        if (handler_image == null) {
            return;
        }

        Message message = handler_image.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.sendToTarget();
    }

}
