/*
 * Lets the user pick a fixed number of photos from the device's MediaStore, first from a list of
 * albums and then from the chosen album's image grid. Each tapped path goes into the static
 * listSelectPaht and appears as a thumbnail in a bottom strip. When the count equals number_limit,
 * the next button runs CopyFile, which decodes every pick with Glide into MANAGER_DATA's static
 * lists and finishes with RESULT_OK. Albums and images load on background threads that query
 * MediaStore and hand results to main-thread handlers through numeric message codes, and content
 * observers start a reload when media changes. onStart builds the handlers and observers and sets
 * isLoadImage before checkPermission, and permissionGranted reads that flag to pick which loader
 * to start; onStop stops the threads and nulls the handlers, so later messages are dropped.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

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
import java.util.Set;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.CustomAlbumSelectAdapter;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.CustomImageSelectAdapter;
import brarevo.videomaker.intro.outro.easy.template.adapter.helpers.Constants;
import brarevo.videomaker.intro.outro.easy.template.adapter.helpers.HelperActivity;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Album;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Image;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

/**
 * The handlers, observers and loader threads exist only between onStart and onStop; each start
 * builds them again, because onStop unregisters and nulls them.
 */
public class GalleryActivity extends HelperActivity{
    /**
     * Bucket display name of the tapped album, passed as the selection argument when
     * ImageLoaderRunnable queries that album's images.
     */
    private String album;

    private FrameLayout layoutRoot;

    private ProgressBar progressBar;

    private ListView listViewAlbum;
    /**
     * Album list container; whether it is INVISIBLE is the state that onBackPressed and the header
     * close button check to decide between going back to albums and leaving.
     */
    FrameLayout layoutListView;
    /**
     * Horizontal row of thumbnails for the picked paths, kept in the same order as listSelectPaht;
     * addImageSelect adds cells and the bin button clears them.
     */
    LinearLayout layoutContainImageSelect;

    private CustomAlbumSelectAdapter adapterAlbum;
    /**
     * Created on the main thread on the first album load and then refilled in place, because
     * adapterAlbum is built around this same list object.
     */
    private ArrayList<Album> albums;
    private Handler handlerAblum;
    /**
     * At most one album loader runs at a time, because startThreadAlbum interrupts and joins the
     * previous one first.
     */
    private Thread threadAblum;
    private ContentObserver observerAlbum;

    private CustomImageSelectAdapter adapter_Image;
    FrameLayout layoutImageGrid;
    /**
     * Same in-place rule as albums; the grid's tap handler reads paths from it by position.
     */
    private ArrayList<Image> images ;
    private GridView gridView_Image;
    private Handler handler_image;
    private Thread thread_image;
    private ContentObserver observer_image;

    /**
     * Number of photos the caller requires, from the "limit_number" extra. With the default 0 no
     * grid tap can add a photo (size < 0 is false), and the next button's size == 0 test passes at
     * once.
     */
    public int number_limit = 0 ;
    /**
     * Column order matters: the album loader reads index 0 as the bucket id, 1 as the album name
     * and 2 as the file path.
     */
    private final String[] projectionAlbum = new String[] {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA };

    /**
     * Same positional use in the image loader: 0 is the row id, 1 the display name and 2 the file
     * path.
     */
    private final String[] projection_Image = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA };

    /**
     * Tells permissionGranted which reload to start: false for the album list, true for the
     * current album's images.
     */
    public boolean isLoadImage = false;

    private ActionMode actionMode_image;
    private int countSelected_image;

    /**
     * Picked file paths in tap order, which is also the order CopyFile decodes them. It is static,
     * so onCreate clears it. Tapping the same image twice stores its path twice.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<String>();
    TextView titleText;
    TextView titleLoad;

    /**
     * Screen size from the default display, filled in onCreate. The ad strip and the bottom-panel
     * part of the list height use these; most other sizes come from ListDesignSlideshowActivity's
     * fields.
     */
    public static int witdhScreen,heightScreen;

    /**
     * Updated from the KEY_INDEX_NAME extra when a SELECT_PHOTO_SAVE request returns RESULT_OK.
     */
    int currentEditImage = 0;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;
    /**
     * Seconds per frame chosen by calutationDuration from the number of picks.
     */
    float duration_frame = 1.0f;
    TextView numberSelectText;
    AdView adView;
    AdSize adSize;
    /**
     * Height of the bottom ad strip. loadAdViewButtomLayout must set it before setView(), which
     * subtracts it from the list height and uses it as the bottom panel's margin.
     */
    int HIGHT_ADMOD_VIEW;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window draws the system bar backgrounds with light status bar
        // icons. Any exception is caught so that a styling failure does not stop creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                window.setNavigationBarColor(Color.parseColor("#6F6F6F"));


                setContentView(R.layout.activity_main);


            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // This is the content view in effect afterwards; it supplies layout_album_select and the
        // progress bar looked up below.
        setContentView(R.layout.activity_album_select);

        // Orientation is locked to portrait on every API level except 26 (O).
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){

        }
        else
            setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);

        // The static screen size must be filled before loadAdViewButtomLayout and setView() size
        // their views from heightScreen and witdhScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        Intent intent_get = getIntent();
        if (intent_get == null) {
            finish();
        }
        // Two different extras are read: "limit_number" drives this screen's selection count, and
        // "limit" (default 10) is stored in Constants.limit.
        number_limit = getIntent().getIntExtra("limit_number",0);
        layoutRoot = findViewById(R.id.layout_album_select);
        Constants.limit = intent_get.getIntExtra("limit", 10);

        progressBar = findViewById(R.id.progress_bar_album_select);
        // The order matters: the ad strip sets HIGHT_ADMOD_VIEW, and setView() needs it for the
        // list height and the bottom panel margin.
        loadAdViewButtomLayout();
        setView(layoutRoot);
        setView();
        setView(layoutRoot);



        // Drops picks left from an earlier visit, because the list is static, and deletes the
        // temporary image folder.
        listSelectPaht.clear();
        resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);
    }
    /**
     * Adds a grey strip at the bottom whose height is the adaptive banner height plus 0.6% of the
     * screen height; for example, a 2000 px screen adds 12 px. A "Loading Ad.." label sits at its
     * top with the banner anchored at the bottom.
     */
    public void loadAdViewButtomLayout(){
        AdSize adSize = getAdSize();
        HIGHT_ADMOD_VIEW = adSize.getHeightInPixels(this)+ (int)(heightScreen*0.006);
        final FrameLayout  layoutAdmobBottom = Util.createFrameBottom(GalleryActivity.this, 0,(int)(heightScreen*0.0),witdhScreen,HIGHT_ADMOD_VIEW);
        layoutRoot.addView(layoutAdmobBottom);
        TextView titleHeader = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP| Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int)(heightScreen*0.03);
        titleHeader.setLayoutParams(params);
        titleHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        titleHeader.setTypeface(titleHeader.getTypeface(), Typeface.NORMAL);
        titleHeader.setTextColor(Color.parseColor("#6f6f6f"));
        layoutAdmobBottom.addView(titleHeader);
        titleHeader.setText("Loading Ad..");
        adView = new AdView(GalleryActivity.this);
        FrameLayout.LayoutParams layoutParams_ad = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_ad.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams_ad);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);

        layoutAdmobBottom.addView(adView);

        layoutAdmobBottom.setBackgroundColor(Color.parseColor("#D1D1D1"));
        // A banner is requested only when STATUS_PURCHASE is false; otherwise the strip keeps only
        // its placeholder label.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }

    }
    /**
     * Clears the temporary image folder; any failure is ignored, and savePhoto(Bitmap, int)
     * rebuilds the folders through createAllFolderIfNotExit before writing.
     */
    public void resetFile1(){
        try{
            brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));

        }catch (Exception e){

        }
    }
    /**
     * Builds the image-grid handler on the calling (main) thread and registers an observer that
     * reloads images on media changes. Loader threads never touch views themselves; they post
     * codes that this handler turns into UI changes.
     */
    public void initLoadImage(){
        handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2005:
                    {
                        // nothing to show
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 2001:
                    {
                        // loading started
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 2002:
                    {
                        // loading finished, refresh the grid
                        if(adapter_Image == null){
                            // The first finished load builds the adapter around the images list,
                            // with cells 0.3 of ListDesignSlideshowActivity's screen width; later
                            // loads only notify it.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images,(int)(ListDesignSlideshowActivity.witdhScreen *0.3));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        }else{
                            adapter_Image.notifyDataSetChanged();
                            if (actionMode_image != null) {
                                // arg1 holds the number of previously selected images the loader
                                // found again in the new result.
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " Selected");
                            }
                        }
                        break;
                    }
                    case 1001:
                    {
                        // reload data
                        loadImages();
                        break;
                    }
                    default:
                    {
                        super.handleMessage(msg);
                    }
                }
            }
        };
        // The observer is bound to handler_image, so onChange runs on the main thread and
        // loadImages is started from there.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        // With notifyForDescendants false, only changes reported on the external images URI itself
        // trigger a reload.
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }
    /**
     * Same scheme as initLoadImage for the album list. isLoadImage is reset so that the next
     * permission grant reloads albums.
     */
    public void initLoadAlum(){
        isLoadImage = false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        if(adapterAlbum == null){
                            // Album rows are created with an 80 dp size converted to pixels;
                            // orientationBasedUI then sets the size to a quarter of the screen
                            // width.
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums,convertDipToPixels(80));
                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        }else{
                            adapterAlbum.notifyDataSetChanged();
                        }
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1001:
                        loadAlbums();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Overrides the two-argument onChange, and any change reloads the whole album list.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    /**
     * Every reload request goes through the handler as message 1001 rather than a direct call, so
     * the loader thread is always started from the main thread.
     */
    @Override
    protected void permissionGranted() {
        if(!isLoadImage)
            handlerAblum.sendMessage(handlerAblum.obtainMessage(1001));
        else
            handler_image.sendMessage(handler_image.obtainMessage(1001));
    }

    /**
     * Handlers and observers must exist before checkPermission, because permissionGranted and the
     * loaders send messages through them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;

        checkPermission();
    }

    /**
     * The threads are stopped and joined first, so no loader is still reading while the handlers
     * are cleared. A result posted through runOnUiThread after this point finds a null handler,
     * and sendMessage drops it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopThreadAlbum();
        stopThreadImage();
        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;
        if (handlerAblum != null) {
            handlerAblum.removeCallbacksAndMessages(null);
            handlerAblum = null;
        }
        if (handler_image != null) {
            handler_image.removeCallbacksAndMessages(null);
            handler_image = null;
        }
    }

    /**
     * Lets both adapters release their resources and detaches the item click listeners, which
     * reference this activity's lists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (albums != null) albums = null;
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);
        if (images  != null) images  = null;
        if (adapter_Image  != null) {
            adapter_Image.releaseResources();
        }
        gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Album rows get a quarter of the screen width (1080 px gives 270). Image cells get (w -
     * w/3.2)/3 of ListDesignSlideshowActivity's width: 1080 - 337.5 = 742.5, truncated to 742,
     * divided by 3 gives 247. The grid always uses 3 columns, whatever the orientation.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            int size = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(size);
        }

        if (adapter_Image  != null) {
            int size  = (int) ((ListDesignSlideshowActivity.witdhScreen - ListDesignSlideshowActivity.witdhScreen /3.2))/3;
            adapter_Image.setLayoutParams(size);
        }

        if (gridView_Image  != null) {
            gridView_Image.setNumColumns(3);
        }
    }

    /**
     * Back navigation has two levels: while the grid is shown (album list INVISIBLE) back returns
     * to the album list; otherwise the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (layoutListView != null) {
            if(layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            } else
                super.onBackPressed();
        } else super.onBackPressed();
    }

/**
 * Replaces any running album loader with a new one.
 */
private void loadAlbums() {
    startThreadAlbum(new AlbumLoaderRunnable());
}

    /**
     * Queries every external image, sorted by DATE_ADDED ascending, and walks from the last row,
     * so the newest images come first. The first row whose file exists decides each bucket's entry
     * and cover.
     */
    private class AlbumLoaderRunnable implements Runnable {
        @Override
        public void run() {
            Cursor cursor = null;
            try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (adapterAlbum == null) {
                // The loading state (progress shown, list hidden) is shown only before the first
                // adapter exists; later reloads keep the current list visible.
                sendMessageAlbum(2001);
            }
            cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionAlbum, null, null, MediaStore.Images.Media.DATE_ADDED);
            // A null cursor ends the load with 2005, which only hides the progress bar.
            if (cursor == null) {
                sendMessageAlbum(2005);
                return;
            }
            final ArrayList<Album> loadedAlbums = new ArrayList<Album>(cursor.getCount());
            final Set<Long> albumIdSet = new HashSet<Long>();

            // Worked case: bucket 7 whose newest row points at a deleted file and whose next row
            // exists. The deleted row is skipped and its id is not recorded, so the older existing
            // image becomes the album cover.
            if (cursor.moveToLast()) {
                do {
                    // The interrupt flag is checked once per row; returning here posts nothing,
                    // which lets stopThreadAlbum's join finish quickly.
                    if (Thread.interrupted()) return;
                    final long albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                    final String albumName = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                    final String albumCover = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));
                    if (!albumIdSet.contains(albumId)) {
                        if (new File(albumCover).exists()) {
                            loadedAlbums.add(new Album(albumName,albumCover));
                            albumIdSet.add(albumId);
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            // The adapter was built around this same list, so it is refilled in place rather than
            // replaced, on the main thread where the list is read. That is why message 2002 only
            // needs notifyDataSetChanged after the first load.
            runOnUiThread(() -> {
                if (albums == null) {
                    albums = new ArrayList<Album>();
                }
                albums.clear();
                albums.addAll(loadedAlbums);
                sendMessageAlbum(2002);
            });
        }catch (Exception e){
            sendMessageAlbum(2005);
        } finally {
            if (cursor != null) cursor.close();
        }
        }
    }

    /**
     * Joining the old thread blocks the calling thread until that loader reaches its next per-row
     * interrupt check or ends.
     */
    private void startThreadAlbum(Runnable runnable){
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    private void stopThreadAlbum(){
        if ((threadAblum != null) && (threadAblum.isAlive())) {
            threadAblum.interrupt();
            try {
                threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing once onStop has nulled the handler, so late results from a loader are dropped.
     */
    private void sendMessageAlbum(final int what) {
        if (handlerAblum == null) return;
        final Message msg = handlerAblum.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }
    /**
     * Builds the rest of the screen: a header bar 6% of the height with a back icon and title, the
     * album list and image grid stacked in the same area, and a bottom panel for the picked
     * thumbnails, bin, counter and next button.
     */
    protected void setView(){
        getAdSize();
        FrameLayout layout_temp = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layouParmLayout = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int)(ListDesignSlideshowActivity.heightScreen*0.06));
        layouParmLayout.gravity = Gravity.TOP;
        layout_temp.setLayoutParams(layouParmLayout);
        layoutRoot.addView(layout_temp);
        ImageView closeImage= Util.createImageViewLeft(getApplicationContext(), (int)(ListDesignSlideshowActivity.witdhScreen*0.03), 0, (int)(ListDesignSlideshowActivity.heightScreen*0.03), (int)(ListDesignSlideshowActivity.heightScreen*0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(closeImage);
        layout_temp.addView(closeImage);



        // Same two-level behavior as onBackPressed: the grid goes back to the album list, and the
        // album list closes the activity.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (layoutListView != null) {
                    if(layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    } else
                        GalleryActivity.super.onBackPressed();
                } else  GalleryActivity.super.onBackPressed();


            }
        });
        titleText = Util.createTextViewCENTERLEFT(GalleryActivity.this,(int)(ListDesignSlideshowActivity.heightScreen*0.07),0,FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));

        titleText.setText("Select photos");

        layout_temp.addView(titleText);
        layoutListView = new FrameLayout(GalleryActivity.this);
        // The list area's height is the screen height minus the 7% header, the ad strip and the
        // 20% bottom panel. For example, 2000 - 140 - 112 - 400 leaves 1348 px. The album list and
        // the image grid share these params, so they overlap exactly.
        FrameLayout.LayoutParams ll1 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.heightScreen-(int)(ListDesignSlideshowActivity.heightScreen*0.07)-HIGHT_ADMOD_VIEW-(int)(heightScreen*0.2));
        ll1.gravity = Gravity.TOP | Gravity.LEFT;
        ll1.topMargin =(int)(ListDesignSlideshowActivity.heightScreen*0.07);
        layoutListView.setLayoutParams(ll1);
        layoutRoot.addView(layoutListView);
        listViewAlbum = new ListView(getApplicationContext());

        // Opening an album hides the list, shows the grid, titles the header with the album name,
        // and goes through LoadImage so that the image reload follows the permission check.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album = albums.get(position).name;
                isLoadImage = true;
                if(album != null){
                    layoutListView.setVisibility(View.INVISIBLE);
                    layoutImageGrid.setVisibility(View.VISIBLE);
                    titleText.setText(album);
                    LoadImage();
                }

            }
        });

        listViewAlbum.setVerticalScrollBarEnabled(false);

        listViewAlbum.setDividerHeight(0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(params);
        layoutListView.addView(listViewAlbum);
        layoutImageGrid = new FrameLayout(getApplicationContext());
        layoutImageGrid.setLayoutParams(ll1);
        layoutRoot.addView(layoutImageGrid);
        gridView_Image = new GridView(GalleryActivity.this);
        gridView_Image.setLayoutParams(params);
        layoutImageGrid.addView(gridView_Image);
        layoutImageGrid.setVisibility(View.INVISIBLE);

       // The bottom panel is 20% of the height and sits just above the ad strip; its 13% scroll
       // row holds one thumbnail cell per pick.
       FrameLayout layout_list_image = new FrameLayout(getApplicationContext());
        layout_list_image.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams layouParmDesignlist = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int)(ListDesignSlideshowActivity.heightScreen*0.2));
        layouParmDesignlist.gravity = Gravity.BOTTOM;
        layouParmDesignlist.bottomMargin = HIGHT_ADMOD_VIEW;
        layout_list_image.setLayoutParams(layouParmDesignlist);
        layoutRoot.addView(layout_list_image);
        FrameLayout layerBottom = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createLayerBottom(getApplicationContext(),0,(int)(ListDesignSlideshowActivity.heightScreen*0.0),ListDesignSlideshowActivity.witdhScreen,(int)(ListDesignSlideshowActivity.heightScreen*0.13));
        layout_list_image.addView(layerBottom);
        HorizontalScrollView scrollViewright = new HorizontalScrollView(GalleryActivity.this);
        layerBottom.addView(scrollViewright);
        layoutContainImageSelect = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createLayerLineroButton(GalleryActivity.this,0,0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollViewright.addView(layoutContainImageSelect);



        final ImageView nextSelect=brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createImageViewRightTop(getApplicationContext(),(int)(ListDesignSlideshowActivity.witdhScreen*0.03), (int)(ListDesignSlideshowActivity.witdhScreen*0.01), (int)(ListDesignSlideshowActivity.heightScreen*0.06*6/3), (int)(ListDesignSlideshowActivity.heightScreen*0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layout_list_image.addView(nextSelect);
        final ImageView closeImage1=brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createImageViewLeftTOP(getApplicationContext(),(int)(ListDesignSlideshowActivity.witdhScreen*0.03), (int)(ListDesignSlideshowActivity.heightScreen*0.0), (int)(ListDesignSlideshowActivity.heightScreen*0.06), (int)(ListDesignSlideshowActivity.heightScreen*0.06));
        closeImage1.setBackgroundResource(R.drawable.icon_recyle_bin);
        layout_list_image.addView(closeImage1);
        // The bin button drops every pick and every thumbnail together, keeping the list and the
        // row in step.
        closeImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                    numberSelectText.setText(listSelectPaht.size()+" Selected");
                    layoutContainImageSelect.removeAllViews();
            }
        });

        numberSelectText =brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util.createTextView(getApplicationContext(), (int)(ListDesignSlideshowActivity.witdhScreen*0.19), (int)(ListDesignSlideshowActivity.heightScreen*0.02), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberSelectText.setText(number_limit+" Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layout_list_image.addView(numberSelectText);
        // A tap adds a pick only while the count is below number_limit. The position guard
        // protects against a grid position beyond the current images list. The scroll to the right
        // edge keeps the newest thumbnail in view.
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(listSelectPaht!=null){


                    if(listSelectPaht.size()<number_limit){

                        if(position< images.size()){
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size()+" Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            ((HorizontalScrollView)layoutContainImageSelect.getParent()).fullScroll(HorizontalScrollView.FOCUS_RIGHT);


                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    }



                }

            }
        });
        // The next button works only when the picks exactly equal number_limit. It shrinks to 0.8
        // on press, restores on release and starts CopyFile on release. With any other count,
        // every touch event shows the toast. Returning true consumes the whole gesture.
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(listSelectPaht.size() == number_limit)
                {


                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            nextSelect.setScaleX((float)0.8);
                            nextSelect.setScaleY((float)0.8);
                        }

                        if(event.getAction()==MotionEvent.ACTION_UP) {
                            try{
                                nextSelect.setScaleX((float)1);
                                nextSelect.setScaleY((float)1);

                            }
                            catch (Exception e){

                            }

                            new CopyFile().execute();

                        }
                    }
                else {
                    Toast.makeText(getApplicationContext(), "Select "+number_limit+" photos", Toast.LENGTH_SHORT).show();

                }





                return true;
            }
        });

    }
    /**
     * Adaptive banners take their width in dp, so the pixel width is divided by density; for
     * example, 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 80 dp at density 3 gives 240.5,
     * which becomes 240.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Writes a full-quality JPEG named "basic" plus the index plus AppConst.prefixImageJPG into
     * the temp folder and requests a media scan. It returns the file path, or "" if writing fails.
     */
    public String savePhoto (Bitmap bmp, int index_name) {
        AppUtil.createAllFolderIfNotExit();
       File dir = new File(AppUtil.getPath_ImageTemp());
        File imageFile = new File(dir,"basic"+index_name+AppConst.prefixImageJPG);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            scanPhoto(imageFile.toString());
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Every request code returns early when the result Intent is null. Request 2000 with RESULT_OK
     * forwards its data as this activity's own result and closes the activity.
     */
    @Override
    protected void onActivityResult(int selectedType, int resultCode, final Intent p_data) {
        super.onActivityResult(selectedType, resultCode, p_data);
        if (p_data == null) {
            return;
        }
        switch (selectedType) {
            case SELECT_PHOTO_SAVE:
                if(resultCode ==RESULT_OK){
                    int index_name = p_data.getIntExtra(KEY_INDEX_NAME,0);
                    currentEditImage = index_name;

                }
                break;
            case 2000:
                if (resultCode != RESULT_OK) break;
                if(p_data != null){
                    setResult(RESULT_OK, p_data);
                    finish();
                }
                break;
        }
    }
    /**
     * mkdir creates only the last folder of storepath, so its parent must already exist for the
     * write to succeed; otherwise the caught exception leads to "".
     */
    public String savePhoto (Bitmap bmp, String storepath, String name) {
        File dir = new File(storepath);
        dir.mkdir();
        File imageFile = new File(dir,name);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String fromInt (int val) {
        return String.valueOf(val);
    }
    /**
     * From KitKat on, only the single file is scanned; earlier versions broadcast a media-mounted
     * Intent for the whole external storage.
     */
    public void scanPhoto(final String imageFileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imageFileName);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }
    /**
     * Up to 20 picks gives 1.5 s per frame, and 21 to 50 gives 1.0 s; above 50 the 1.0 s set at
     * the start stays.
     */
    public void calutationDuration(){
        duration_frame = 1.0f;


        if(listSelectPaht.size()<=20){

            duration_frame = 1.5f;

        }
        else if(listSelectPaht.size()<=50){

            duration_frame = 1.0f;

        }

    }
    /**
     * Builds one square cell 13% of the screen height with a 12% center-cropped thumbnail at its
     * bottom and a remove icon at its top-left. The remove icon deletes one occurrence of the path
     * from listSelectPaht, so each thumbnail of a path picked twice removes exactly one copy.
     */
    public FrameLayout addImageSelect(final String paht ){

        final FrameLayout layoutimage= new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams layouParmLayout = new LinearLayout.LayoutParams((int)(ListDesignSlideshowActivity.heightScreen*0.13), (int)(ListDesignSlideshowActivity.heightScreen*0.13));
        layouParmLayout.gravity = Gravity.BOTTOM;
        layoutimage.setLayoutParams(layouParmLayout);

        final ImageView image_select = new ImageView(GalleryActivity.this);

        FrameLayout.LayoutParams imgParam_expolre= new FrameLayout.LayoutParams(
                (int)(ListDesignSlideshowActivity.heightScreen *0.12),
                (int)(ListDesignSlideshowActivity.heightScreen *0.12));
        imgParam_expolre.gravity = Gravity.BOTTOM;
        image_select.setPadding(4,4,4,4);
        image_select.setLayoutParams(imgParam_expolre);
        layoutimage.addView(image_select);
        image_select.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);         // set placeholder
        Glide.with(getApplicationContext()).load(  paht ).apply(options).into(image_select);


        final ImageView imageExit = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams laysound = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen/20, ListDesignSlideshowActivity.witdhScreen/20);
        laysound.gravity = Gravity.TOP | Gravity.LEFT;
        laysound.topMargin = ListDesignSlideshowActivity.witdhScreen/50;
        laysound.leftMargin =ListDesignSlideshowActivity.witdhScreen/100;
        imageExit.setLayoutParams(laysound);
        imageExit.setBackgroundResource(R.drawable.icon_remove);
        layoutimage.addView(imageExit);

        imageExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                image_select.setBackground(null);
                image_select.setImageBitmap(null);

                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(layoutimage);

                removeStringArray(listSelectPaht,paht);
                numberSelectText.setText(listSelectPaht.size()+" Images");

            }
        });
        return layoutimage;

    }
    /**
     * Removes only the first element equal to string. The break is required: continuing a for-each
     * loop after removing from the list would throw ConcurrentModificationException on the next
     * step.
     */
    public   void removeStringArray(ArrayList<String> array,String string){
        for(String str: array){
            if(str.equals(string)){
                array.remove(str);
                break;
            }

        }

    }
    /**
     * Sets the flag first so that permissionGranted starts the image loader rather than the album
     * loader.
     */
    public void LoadImage(){
        isLoadImage = true;

        checkPermission();
    }
    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }

    /**
     * Loads the current album's images, newest first, keeping only rows whose file exists. Images
     * flagged as selected in the previous list are carried into the new list by id, and their
     * count goes out as arg1 of 2002.
     */
    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Cursor cursor = null;
            try {
            if (adapter_Image == null) {
                sendMessageImage(2001);
            }

            int countSelected = 0;
            final Set<Long> selectedImages = new HashSet<Long>();
            // Only ids whose files still exist are remembered, so a deleted image cannot carry its
            // selection into the new list.
            if (images != null) {
                for (int i = 0, l = images.size(); i < l; i++) {
                    Image image = images.get(i);
                    if (new File(image.path).exists() && image.isSelected) {
                        selectedImages.add(image.id);
                    }
                }
            }
            // Filters by bucket display name, using the album field set by the album list's click
            // listener.
            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_Image,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                    new String[] { album }, MediaStore.Images.Media.DATE_ADDED);
            if (cursor == null) {
                sendMessageImage(2005);
                return;
            }
            final ArrayList<Image> loadedImages = new ArrayList<Image>(cursor.getCount());

            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) return;
                    final long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                    final String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                    final String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));
                    final boolean isSelected = selectedImages.contains(id);
                    if (isSelected) countSelected++;
                    if (new File(path).exists()) {
                        loadedImages.add(new Image(id,name, path, isSelected));
                    }
                } while (cursor.moveToPrevious());
            }
            // Refilled on the main thread, where the grid's adapter and tap handler read it.
            final int selected = countSelected;
            runOnUiThread(() -> {
                if (images  == null) {
                    images  = new ArrayList<Image>();
                }
                images.clear();
                images.addAll(loadedImages);
                sendMessageImage(2002, selected);
            });
        }catch (Exception e){
            sendMessageImage(2005);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
    }
    /**
     * Same replace-and-join rule as startThreadAlbum, applied to the image loader.
     */
    private void startThreadImage(Runnable runnable){
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    private void stopThreadImage(){
        if ((thread_image != null) && (thread_image.isAlive())) {
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience form that sends arg1 as 0.
     */
    private void sendMessageImage(int what) {
        sendMessageImage(what, 0);
    }

    private void sendMessageImage(int what, int arg1) {
        if (handler_image == null) return;
        final Message msg = handler_image.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }
    /**
     * Shows a loading dialog, decodes the picks in the background into MANAGER_DATA, reports
     * progress as "n/total", and closes the activity with RESULT_OK. The result Intent has no
     * extras; the bitmaps and paths are passed through MANAGER_DATA's static lists.
     */
    public class  CopyFile extends AsyncTask<Void,Integer,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivity.this,"Loading"  , false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            int ten_anh_thu_i = 0;
            // Caches are skipped so that each photo is decoded fresh at the exact size requested
            // from infor.txt.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            // A logo editor's pick (INDEX_LOGO) replaces only that logo's photo.
            int indexLogo = getIntent().getIntExtra("INDEX_LOGO", -1);
            // Only the first pick is used. infor.txt entries are read at indexLogo + 1, the same
            // 1-based numbering the main loop uses with index = i + 1. Both lists are replaced at
            // that slot and the method returns without clearing them.
            if (indexLogo >= 0 && indexLogo < MANAGER_DATA.list_bitmap_photo_link.size() && !listSelectPaht.isEmpty()) {
                try {
                    String infor = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt";
                    MANAGER_DATA.list_bitmap_photo_link.set(indexLogo, Glide.with(GalleryActivity.this).asBitmap().load(listSelectPaht.get(0)).apply(options)
                            .submit(ReadInfor.readRatioImageX(indexLogo + 1, infor), ReadInfor.readRatioImageY(indexLogo + 1, infor)).get());
                    MANAGER_DATA.list_photo_link.set(indexLogo, listSelectPaht.get(0));
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            // The full path rebuilds both lists from scratch, one entry per photo slot of the
            // template.
            MANAGER_DATA.list_bitmap_photo_link.clear();
            MANAGER_DATA.list_photo_link.clear();

            // Loops over number_image slots, not over the picks. If listSelectPaht is shorter,
            // get(i) throws, the exception is caught and that slot is skipped.
            for (int i = 0; i < MANAGER_DATA.number_image; ) {
                ten_anh_thu_i++;
                if (ten_anh_thu_i > 6) ten_anh_thu_i = 1;
                int index = i + 1;
                // 640 x 640 is used when infor.txt gives a zero dimension, and also when reading
                // it throws before the values are replaced.
                int width_bitmap_result = 640, height_bitmap_result = 640;
                try {


                    width_bitmap_result = ReadInfor.readRatioImageX(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+ "/infor.txt");
                    height_bitmap_result = ReadInfor.readRatioImageY(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    if(width_bitmap_result ==0 || height_bitmap_result == 0) {
                        width_bitmap_result =  640;
                        height_bitmap_result =  640;
                    }
                    Bitmap gifImage = null;

                        // The bitmap and the path are appended only after get() succeeds, so a
                        // failed decode leaves both lists short by the same slot and they stay the
                        // same length.
                        gifImage = Glide.with(GalleryActivity.this)
                                .asBitmap()
                                .load(listSelectPaht.get(i))
                                .apply(options).submit(width_bitmap_result, height_bitmap_result).get();
                        MANAGER_DATA.list_bitmap_photo_link.add(gifImage);
                        MANAGER_DATA.list_photo_link.add(listSelectPaht.get(i));


                } catch (Exception e) {
                    e.getMessage();
                }
                // Progress is published even for a skipped slot, so the dialog counter still
                // advances.
                publishProgress(index);
                i++;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(DialogLoading.progressStatus_have_percent!=null){

                if(values[0]!=-1){
                    // Shows "slot/total picks", for example 3/5 while the third slot is done.
                    DialogLoading.progressStatus_have_percent.setMessage(values[0] +"/"+listSelectPaht.size());

                }else {

                    Toast.makeText(GalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();


                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                DialogLoading.dimissedDialog_have_perent();
                // An empty Intent with RESULT_OK tells the caller the selection finished; the data
                // itself is in MANAGER_DATA.
                Intent login = new Intent();
                setResult(RESULT_OK,login);
                finish();
            }catch (Exception e){

            }
        }
    }
}
