/*
 * Builds an editor screen in code for one logo entry, picked by the "index_logo" intent extra. The
 * screen has a preview image, a size slider, a strip of shape tiles, Gallery and template pickers,
 * a title bar and a bottom ad banner, all hung on layoutRoot. The entry lives in the shared
 * MANAGER_DATA lists: LIST_LOGO_DATA holds its style flags and scale, list_photo_link its image
 * path, and list_bitmap_photo_link its rendered bitmap. Source picks and shape taps mostly change
 * only the preview plus the pending state in linkTempLogo, TYPE_BITMAP and current_name_shape. The
 * apply button hands that state to loadData, which writes it back on a background thread and then
 * closes the screen. Setup order matters: INDEX_TEXT is read first, and initTextView creates
 * imageTop before initLAYOUTSIZE scales it.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch_update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.logopackage.ListLogoActivity;

public class LogoEditActivity_Two_Logo extends Activity {
    /**
     * LAYOUT_SIZE and LAYOUT_LIST_SHAPE are the two panels switched by the SIZE and SHAPE tabs in
     * LAYOUT_BOTTOM, and only one of them is visible at a time. LAYOUT_CHANGE_SOURCE holds the
     * Gallery and Logo Templates buttons.
     */
    FrameLayout LAYOUT_BOTTOM,
            LAYOUT_CHANGE_SOURCE,
            LAYOUT_SIZE,
            LAYOUT_LIST_SHAPE;
    /**
     * Request codes passed to startActivityForResult. onActivityResult compares requestCode
     * against these two and UCrop.REQUEST_CROP to pick its branch, so the two values must stay
     * distinct from each other and from UCrop's code.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    public static final int KEY_SELECT_TEMPLATE = 65825;
    /**
     * layoutMenu is the area above the bottom strips and holds every panel. bg and videoLayout
     * nest inside the preview card, and videoLayout is the parent of imageTop.
     */
    FrameLayout layoutMenu, videoLayout, bg;
    LinearLayout layoutCotainTypeButton;
    ImageView imageTop;
    /**
     * layoutTop is the title strip filled by initTitle.
     */
    FrameLayout layoutSize, layoutChangeText, layoutChangeFont, layoutChangeGlitch, layoutRoot, layoutBottom, layoutTop;
    LabeledSwitch toggle;
    /**
     * Pixel height of the 16:9 preview frame, computed as witdhScreen*0.96*0.5625. On a 1080 px
     * wide screen that is 1036.8*0.5625 = 583 px. Every panel below the preview takes its top
     * offset from this value.
     */
    int high_video;
    /**
     * Logo scale factor, where 1.0 shows as 100 on the slider. It starts from the entry's
     * SCALE_LOGO, changes with the slider, and apply stores it through setScale.
     */
    float currentTextSize;

    /**
     * Screen size in pixels, read once in onCreate. Nearly all sizes and offsets in this class are
     * fractions of these two values.
     */
    public static int witdhScreen, heightScreen;
    AdView adView;
    /**
     * Path of a newly chosen source that is not saved yet, either a template link or a UCrop
     * output. When it is null, or for shape and radius taps when its file does not exist, the code
     * falls back to list_photo_link at INDEX_TEXT.
     */
    String linkTempLogo;
    AdSize adSize;
    /**
     * Style that loadData will render on apply, one of the four constants below. initTextView sets
     * it from the saved flags, and each tile tap or new source overwrites it.
     */
    int TYPE_BITMAP = 0;
    final int NORMAL = 0;
    final int CIRCLE = 1;
    final int RARDIUS = 2;
    final int SHAPE = 3;
    /*
     * loại 0: anh thường
     * loại 1: ảnh vòng tròn
     * loại 2: ảnh vuông có dạng bo tròn
     *  loại 3 : object ảnh có dạng shape
     * */

    CardView cardView;

    /**
     * Colours the system bars, records the screen size, and builds the UI only when the shared
     * photo list has at least one entry. With an empty list the screen closes at once and shows a
     * toast instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bar colours can only be set from Lollipop on. The try keeps a
        // failure here from stopping the rest of setup.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#242424"));
                window.setNavigationBarColor(Color.parseColor("#242424"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // The orientation request is skipped only on API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display ds = getWindowManager().getDefaultDisplay();
        witdhScreen = ds.getWidth();
        heightScreen = ds.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // Only list_photo_link is checked here. LIST_LOGO_DATA is checked on its own inside each
        // method that reads it.
        if (MANAGER_DATA.list_photo_link.size() > 0) {
            initLayoutScrollMain();
            loadAdViewButtomLayout();
        } else {
            finish();
            Toast.makeText(this, "Can't load Logo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies a file in 1 KB chunks and returns the output path. Any exception, for example a
     * missing input file, makes it return null instead.
     */
    String copyFile(String inputPathAndName, String outputPathAndName) {
        try {

            InputStream in = new FileInputStream(inputPathAndName);
            OutputStream out = new FileOutputStream(outputPathAndName);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Writing exactly the bytes read means the final
            // partial chunk is not padded with stale buffer content.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();
            return outputPathAndName;
        } catch (Exception fnfe1) {
            return null;
        }
    }

    /**
     * layoutMenu takes the screen height minus 0.5% and minus the banner height, so it ends where
     * the ad strip begins. For example, with a 2340 px screen and a 150 px banner it is 2340 - 11
     * - 150 = 2179 px tall. adSize must be set here before initBottom reads it.
     */
    public void initLayoutScrollMain() {
        adSize = getAdSize();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        layoutParams.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutMenu.setLayoutParams(layoutParams);
        layoutRoot.addView(layoutMenu);
        // INDEX_TEXT is set before initTitle, initBottom and initVideoLayout, because initTextView
        // and initLAYOUTSIZE index the shared lists with it. It defaults to 0 when the extra is
        // absent.
        INDEX_TEXT = getIntent().getIntExtra("index_logo", 0);
        initTitle();
        initBottom();
        initVideoLayout();
        layoutMenu.setBackgroundColor(Color.parseColor("#242424"));
    }

    /**
     * Builds the preview card, the cancel/apply bar, the source buttons and the size and shape
     * panels, stacking each one below the preview using high_video plus fractions of the screen
     * height.
     */
    public void initVideoLayout() {

        RequestOptions requestOptions1 = new RequestOptions();
        requestOptions1.dontAnimate();
        requestOptions1.priority(Priority.HIGH);

        cardView = new CardView(this);
        FrameLayout.LayoutParams cardParam = new FrameLayout.LayoutParams(
                (int) (witdhScreen * 0.95F),
                (int) (witdhScreen * 0.95F * 0.5625F));
        cardParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // The card is 95% of the width at a 16:9 ratio and starts 5% of the height from the top.
        // On 1080x2340 it is 1026x577 px with a 117 px top margin.
        cardParam.topMargin = (int) (heightScreen * 0.05);
        cardView.setLayoutParams(cardParam);
        // The corner radius reads the static width stored by ListDesignSlideshowActivity, not this
        // class's witdhScreen.
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
        cardView.setElevation(0);
        // bg and videoLayout are both 96% of the width at 16:9, and videoLayout sits centred
        // inside bg.
        bg = Util.createFrameTop(LogoEditActivity_Two_Logo.this, 0, heightScreen * 0, (int) (witdhScreen * 0.96F), (int) (witdhScreen * 0.96F * 0.5625F));
        videoLayout = Util.createFrameCenter(LogoEditActivity_Two_Logo.this, 0, 0, (int) (witdhScreen * 0.96F), (int) (witdhScreen * 0.96F * 0.5625F));

        high_video = (int) (witdhScreen * 0.96F * 0.5625F);
        // The cancel/apply bar starts 6% of the height below the preview top offset and is 6.5%
        // tall. On 1080x2340 that is y = 583 + 140 = 723 and a height of 152 px.
        FrameLayout statusBar = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.06), witdhScreen, (int) (heightScreen * 0.065));
        layoutMenu.addView(statusBar);
        statusBar.setBackgroundColor(Color.parseColor("#505050"));

        ImageView btnApply = new ImageView(this);
        // Width comes from the screen height and height from the screen width. On 1080x2340 the
        // button is 175x81 px.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int) (heightScreen * 0.075), (int) (witdhScreen * 0.075));
        lParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lParams.rightMargin = (int) (witdhScreen * 0.04);
        btnApply.setLayoutParams(lParams);
        statusBar.addView(btnApply);
        try {
            // Glide refuses to start loads for a destroyed activity. The finishing check and the
            // empty catch keep that from aborting the layout build.
            if (!isFinishing()) {
                Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png")).into(btnApply);
            }
        } catch (Exception e) {

        }

        ImageView btnCancel = new ImageView(this);
        FrameLayout.LayoutParams lBack = new FrameLayout.LayoutParams((int) (heightScreen * 0.075), (int) (witdhScreen * 0.075));
        lBack.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lBack.leftMargin = (int) (witdhScreen * 0.04);
        btnCancel.setLayoutParams(lBack);
        statusBar.addView(btnCancel);
        try {
            if (!isFinishing()) {
                Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(btnCancel);
            }
        } catch (Exception e) {

        }



        // Apply saves the slider scale right away, then picks a source: the pending linkTempLogo
        // if there is one, otherwise the entry's saved path. It then runs loadData, which renders
        // off the UI thread and finishes the screen when done. In the fallback cases the screen
        // just closes.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (INDEX_TEXT <= MANAGER_DATA.LIST_LOGO_DATA.size() && MANAGER_DATA.LIST_LOGO_DATA.size() != 0) {
                    // The scale is written on the UI thread before rendering starts, so it is kept
                    // even if loadData later fails.
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setScale(currentTextSize);  //set size cho logo :  ở đây
                    // With no new pick, linkTempLogo becomes list_photo_link[INDEX_TEXT], so
                    // loadData re-renders the saved image in the current TYPE_BITMAP style and
                    // stores the same path again.
                    if (linkTempLogo == null) {
                        linkTempLogo = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                    }
                    if (linkTempLogo != null) {                 // cái này cho vào luông để set ảnh tránh bị đơ khi thực hiện các action
                        new loadData().execute();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // Cancel closes without calling setScale or loadData, so the slider value, the pending
        // source and the chosen style are not written back by this handler.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                mRequestOptions.centerCrop();
                finish();
            }
        });

        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        // initTextView must run after videoLayout exists, because it adds imageTop to it. It must
        // also run before initLAYOUTSIZE, which scales imageTop.
        initTextView();
        // The source-button row sits right under the cancel/apply bar: y = high_video + 7% + 6.5%
        // of the height, and it is 7% tall. On 1080x2340 that is y = 583 + 163 + 152 = 898.
        LAYOUT_CHANGE_SOURCE = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.07));
        layoutMenu.addView(LAYOUT_CHANGE_SOURCE);

        // A black divider 0.3% of the height tall, placed another 8% of the height below the
        // source row.
        FrameLayout borderChange = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.003));
        layoutMenu.addView(borderChange);
        borderChange.setBackgroundColor(Color.BLACK);
        borderChange.setBackgroundColor(Color.BLACK);
        // The two source buttons are each 30% of the width and are offset by +20% and -20% of the
        // width from the centre of the row.
        FrameLayout gallery = Util.createFrameCenter(this, (int) (witdhScreen * 0.2), 0, (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
        gallery.setBackgroundColor(Color.parseColor("#343434"));
        LAYOUT_CHANGE_SOURCE.addView(gallery);
        FrameLayout templates = Util.createFrameCenter(this, -(int) (witdhScreen * 0.2), 0, (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
        templates.setBackgroundColor(Color.parseColor("#343434"));
        LAYOUT_CHANGE_SOURCE.addView(templates);
        TextView txtGallery = new TextView(this);
        FrameLayout.LayoutParams lpCate = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCate.gravity = Gravity.CENTER;
        txtGallery.setLayoutParams(lpCate);
        txtGallery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtGallery.setTypeface(txtGallery.getTypeface(), Typeface.NORMAL);
        txtGallery.setTextColor(Color.parseColor("#ffffff"));
        txtGallery.setText("Gallery");
        gallery.addView(txtGallery);
        TextView txtTemplate = new TextView(this);
        FrameLayout.LayoutParams lpTemplate = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTemplate.gravity = Gravity.CENTER;
        txtTemplate.setLayoutParams(lpTemplate);
        txtTemplate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTemplate.setTypeface(txtTemplate.getTypeface(), Typeface.NORMAL);
        txtTemplate.setTextColor(Color.parseColor("#ffffff"));
        txtTemplate.setText("Logo Templates");
        templates.addView(txtTemplate);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery is asked for one photo and told the logo index. The KEY_SELECT_PHOTO
                // branch of onActivityResult then reloads list_photo_link[INDEX_TEXT] rather than
                // reading the returned intent.
                Intent intent = new Intent(LogoEditActivity_Two_Logo.this, GalleryActivity.class);
                intent.putExtra("limit_number", 1);
                intent.putExtra("INDEX_LOGO", INDEX_TEXT);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template list is expected to return its choice as the "link" string extra,
                // which the KEY_SELECT_TEMPLATE branch reads.
                Intent intent = new Intent(LogoEditActivity_Two_Logo.this, ListLogoActivity.class);
                startActivityForResult(intent, KEY_SELECT_TEMPLATE);
            }
        });
        // Both panels share the area under the divider. The size panel starts hidden and the shape
        // list starts visible, which matches the tab colours set in initBottom.
        initLAYOUTSIZE();
        initShapeLogoList();
        layoutSize = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.08));
        layoutChangeText = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.08) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.06));
        layoutSize = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.1));
        layoutChangeFont = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.363), witdhScreen, (int) (heightScreen * 0.1));
        layoutChangeGlitch = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.35), witdhScreen, (int) (heightScreen * 0.1));
    }


    //////////////////////////__________________________Ket qua tra ve khi chon anh ___________________________//////////////////////////////////////////////////
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs logo data to exist. The branches are separate ifs, but each
        // compares a different request code, so at most one of the first three runs. The
        // UCrop.RESULT_ERROR check ignores the request code.
        if (MANAGER_DATA.LIST_LOGO_DATA.size() != 0 && INDEX_TEXT <= MANAGER_DATA.LIST_LOGO_DATA.size()) {
            if (resultCode == RESULT_OK && requestCode == KEY_SELECT_TEMPLATE) {
                if (requestCode == KEY_SELECT_TEMPLATE) {          // người dùng chọn logo
                    if (data == null) {
                        return;
                    }
                    // A null intent or a missing "link" extra leaves the preview and all pending
                    // state unchanged.
                    String linkLogo = data.getStringExtra("link");
                    if (linkLogo == null) {
                        return;
                    }
                    linkTempLogo = linkLogo;
                    // Picking a template clears the circle and radius flags on the shared entry at
                    // once, before apply, and sets NORMAL so that apply renders a plain centre
                    // crop of the link.
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                    TYPE_BITMAP = NORMAL;
                    RequestOptions mRequestOptions = new RequestOptions();
                    mRequestOptions.dontAnimate();
                    mRequestOptions.skipMemoryCache(true);
                    mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    mRequestOptions.priority(Priority.HIGH);
                    mRequestOptions.centerCrop();
                    Glide.with(LogoEditActivity_Two_Logo.this).load(linkTempLogo).apply(mRequestOptions).into(imageTop);
                }
            }
            // This branch never reads the returned intent. It reloads the preview from
            // list_photo_link at INDEX_TEXT, which replaces an earlier template or crop, and keeps
            // a circle crop if the entry is already marked circle.
            if (resultCode == RESULT_OK && requestCode == KEY_SELECT_PHOTO) {
                if (requestCode == KEY_SELECT_PHOTO) {          // người dùng chọn logo
                    // Clearing the pending path makes later tile taps and apply fall back to
                    // list_photo_link[INDEX_TEXT].
                    linkTempLogo = null;
                    RequestOptions mRequestOptions = new RequestOptions();
                    mRequestOptions.dontAnimate();
                    mRequestOptions.skipMemoryCache(true);
                    mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    mRequestOptions.priority(Priority.HIGH);
                    mRequestOptions.centerCrop();
                    if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
                        mRequestOptions.circleCrop();
                    }
                    Glide.with(LogoEditActivity_Two_Logo.this).load(MANAGER_DATA.list_photo_link.get(INDEX_TEXT)).apply(mRequestOptions).into(imageTop);
                }
            }

            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput returns the output Uri from the result intent. Its path, the
                // temp file given to UCrop by the CROP tile, becomes the pending source.
                final Uri resultUri = UCrop.getOutput(data);
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.dontAnimate();
                mRequestOptions.skipMemoryCache(true);
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                mRequestOptions.priority(Priority.HIGH);
                // Resetting to NORMAL means apply saves the crop as a plain square unless a shape,
                // circle or radius tile is tapped after cropping.
                TYPE_BITMAP = NORMAL;
                linkTempLogo = resultUri.getPath();
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
                    mRequestOptions.centerCrop();
                    mRequestOptions.circleCrop();
                } else {
                    mRequestOptions.centerCrop();
                }
                Glide.with(LogoEditActivity_Two_Logo.this).load(linkTempLogo).apply(mRequestOptions).into(imageTop);
            }
            // When the crop fails the pending path is dropped, so later taps use the saved image
            // instead.
            if (resultCode == UCrop.RESULT_ERROR) {
                linkTempLogo = null;
            }
        }
    }

    /**
     * Builds the size panel: a slider from 20 to 300 percent that maps to a scale of progress/100.
     * A saved SCALE_LOGO of 1.5 shows as 150, and moving the slider to 20 shrinks the preview to
     * 0.2.
     */
    public void initLAYOUTSIZE() {
        LAYOUT_SIZE = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.3));
        layoutMenu.addView(LAYOUT_SIZE);
        LAYOUT_SIZE.setVisibility(View.INVISIBLE);
        BiDirectionalSeekBar seekBar = new BiDirectionalSeekBar(this);
        FrameLayout.LayoutParams lChoice = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        lChoice.gravity = Gravity.CENTER;
        seekBar.setLayoutParams(lChoice);
        seekBar.setMinValue(20); // minimum value on the seekbar
        seekBar.setMaxValue(300); // maximum value on the seekbar
        seekBar.setPercentageSign(true); // show % sign
        seekBar.setIndicatorColor(0xFF952400);
        seekBar.setLabelColor(Color.WHITE);
        seekBar.setSeekBarTitle("Size Logo");
        seekBar.setSeekBarTitleSize(1);
        seekBar.setSeekBarTitleColor(Color.parseColor("#f01462"));
        seekBar.setStickColor(Color.parseColor("#ffffff"));
        seekBar.setZeroStickColor(Color.BLACK);
        seekBar.setStickGap(20);
        seekBar.setSeekBarStyle(1);
        LAYOUT_SIZE.addView(seekBar);
        // When the index is beyond the list, currentTextSize keeps its current field value.
        if (INDEX_TEXT < MANAGER_DATA.LIST_LOGO_DATA.size()) {
            currentTextSize = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).SCALE_LOGO;
        }
        // The scale is converted to slider percent. For example, 0.75 becomes progress 75.
        float percent = (currentTextSize * 100F) / 1F;
        seekBar.setProgress((int) percent);
        // imageTop is missing when initTextView found no logo data.
        if (imageTop != null) {
            imageTop.setScaleY(currentTextSize);
            imageTop.setScaleX(currentTextSize);
        }
        // Each slider change updates currentTextSize and scales imageTop on both axes. A View
        // scales around its own centre by default, so the logo grows and shrinks in place.
        seekBar.setOnProgressChangeListener(new BiDirectionalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(BiDirectionalSeekBar bidirectionalSeekBar, int progress, boolean
                    fromUser) {
                Log.d("myLogs", String.valueOf(progress));
                currentTextSize = (progress * 1F) / 100F;
                imageTop.setScaleX(currentTextSize);
                imageTop.setScaleY(currentTextSize);
            }
        });
    }

    /**
     * Builds the SIZE/SHAPE tab strip on layoutRoot, offset from the bottom by the banner height
     * plus 0.5% of the screen height, the same margin layoutMenu leaves free. The strip is 7%
     * tall, 163 px on a 2340 px screen, and each tab is half the width.
     */
    public void initBottom() {
        int height = adSize.getHeightInPixels(this);
        LAYOUT_BOTTOM = Util.createFrameBottomCenter(this, 0, height + (int) (heightScreen * 0.005), witdhScreen, (int) (heightScreen * 0.07));
        layoutRoot.addView(LAYOUT_BOTTOM);
        LAYOUT_BOTTOM.setBackgroundColor(Color.parseColor("#343434"));
        FrameLayout size = Util.createFrameRight(this, 0, 0, witdhScreen/2, (int) (heightScreen * 0.07));
        FrameLayout shape = Util.createFrameLEFT(this, 0, 0, witdhScreen/2, (int) (heightScreen * 0.07));
        LAYOUT_BOTTOM.addView(size);
        LAYOUT_BOTTOM.addView(shape);
        TextView txtSize = new TextView(this);
        FrameLayout.LayoutParams lpSIZE = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSIZE.gravity = Gravity.CENTER;
        txtSize.setLayoutParams(lpSIZE);
        txtSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtSize.setTypeface(txtSize.getTypeface(), Typeface.NORMAL);
        txtSize.setTextColor(Color.parseColor("#ffffff"));
        txtSize.setText("SIZE");
        size.addView(txtSize);

        TextView txtShape = new TextView(this);
        FrameLayout.LayoutParams lpShape = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpShape.gravity = Gravity.CENTER;
        txtShape.setLayoutParams(lpShape);
        txtShape.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtShape.setTypeface(txtSize.getTypeface(), Typeface.NORMAL);
        txtShape.setTextColor(Color.parseColor("#ffffff"));
        txtShape.setText("SHAPE");
        shape.addView(txtShape);
        size.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View view) {
                // A tab tap shows its own panel, hides the other one, and swaps colours: #343434
                // marks the active tab and #272727 the inactive one.
                LAYOUT_SIZE.setVisibility(View.VISIBLE);
                LAYOUT_LIST_SHAPE.setVisibility(View.INVISIBLE);
                shape.setBackgroundColor(Color.parseColor("#272727"));
                size.setBackgroundColor(Color.parseColor("#343434"));
            }
        });
        // Start state: the SIZE tab is marked inactive, matching LAYOUT_LIST_SHAPE being visible
        // from initShapeLogoList.
        size.setBackgroundColor(Color.parseColor("#272727"));
        shape.
                setOnClickListener(new View.OnClickListener(

                ) {
                    @Override
                    public void onClick(View view) {
                        LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
                        LAYOUT_SIZE.setVisibility(View.INVISIBLE);
                        size.setBackgroundColor(Color.parseColor("#272727"));
                        shape.setBackgroundColor(Color.parseColor("#343434"));
                    }
                });
    }

    /**
     * Builds the horizontally scrolling tile strip for the shape panel, a frame 30% of the height
     * tall with a 15%-tall scroller centred in it. The tiles are added in order: CROP, CIRCLE,
     * RADIUS, then shape1.png to shape33.png, 36 in all.
     */
    public void initShapeLogoList() {
        FrameLayout fr = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.14) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.3));
        LAYOUT_LIST_SHAPE = fr;
        layoutMenu.addView(LAYOUT_LIST_SHAPE);
        LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams lScroll = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.15));
        lScroll.gravity = Gravity.CENTER;

        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setLayoutParams(lScroll);
        LAYOUT_LIST_SHAPE.addView(scrollView);


        layoutCotainTypeButton = new LinearLayout(this);
        FrameLayout.LayoutParams lTypeArt = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lTypeArt.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        layoutCotainTypeButton.setLayoutParams(lTypeArt);
        scrollView.addView(layoutCotainTypeButton);
        addButtonTypeArt("CROP");
        addButtonTypeArt("CIRCLE");
        addButtonTypeArt("RADIUS");
        // Each generated name serves both as the asset file under design/shape and as the value
        // stored in current_name_shape and saved through setShapeLogoLink.
        for (int i = 1; i <= 33; i++) {
            addButtonTypeArt("shape" + i + ".png");
        }
    }

    /**
     * Appends one square tile, 15% of the screen height on each side (351 px at 2340 px), to
     * layoutCotainTypeButton. It chooses the tile's icon and click handler by matching pathIcon.
     * The local cardView is this tile's own and is separate from the preview card field.
     */
    public void addButtonTypeArt(String pathIcon) {
        FrameLayout contain = new FrameLayout(this);
        LinearLayout.LayoutParams lvv = new LinearLayout.LayoutParams((int) (heightScreen * 0.15), (int) (heightScreen * 0.15));
        lvv.gravity = Gravity.CENTER;
        // Margins are raw pixels, not dp, so the gap between tiles looks thinner on denser
        // screens.
        lvv.setMargins(5, 0, 5, 5);
        contain.setLayoutParams(lvv);
        layoutCotainTypeButton.addView(contain);
        contain.setBackgroundColor(Color.parseColor("#2f2f2f"));
        CardView cardView = new CardView(this);
        cardView.setBackgroundColor(Color.parseColor("#2f2f2f"));
        FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.14));
        pp.gravity = Gravity.CENTER;
        cardView.setLayoutParams(pp);
        contain.addView(cardView);
        cardView.setElevation(0);
        ImageView img = new ImageView(this);
        // The icon is 10% of the height wide and 14% of the width tall, for example 234x151 px on
        // 1080x2340.
        FrameLayout.LayoutParams lImg = new FrameLayout.LayoutParams((int) (heightScreen * 0.1), (int) (witdhScreen * 0.14));
        lImg.gravity = Gravity.CENTER;
        img.setLayoutParams(lImg);
        contain.addView(img);
        ////////////////////////////////////// load image///////////////////////////////
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.dontAnimate();
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        mRequestOptions.priority(Priority.HIGH);
        mRequestOptions.centerCrop();
        try {
            if (pathIcon.equals("CROP")) {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/design/icon_crop.png")).into(img);
                }
            }
            if (pathIcon.equals("CIRCLE")) {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/design/shape_circle.png")).into(img);
                }
            }
            if (pathIcon.equals("RADIUS")) {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/design/shape_radius.png")).into(img);
                }
            }
            // contains("shape") matches only the numbered mask names, never CROP, CIRCLE or
            // RADIUS. The white colour filter tints each mask icon so it shows against the dark
            // tile.
            if (pathIcon.contains("shape") == true) {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity_Two_Logo.this).load(Uri.parse("file:///android_asset/design/shape/" + pathIcon)).into(img);
                }
                img.setColorFilter(Color.WHITE);
            }
        } catch (Exception e) {

        }
        // The RADIUS tile previews the source with a centre crop and 80 px rounded corners at
        // 512x512, so the corners take about 16% of the side. TYPE_BITMAP RARDIUS makes apply
        // render the same transform.
        if (pathIcon.equals("RADIUS")) {
            contain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = linkTempLogo;
                    if (url == null || !Util.checkExitFile(url)) {
                        // With no saved photo at all there is nothing to round, so the screen
                        // closes.
                        if (MANAGER_DATA.list_photo_link.size() > 0) {
                            url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                        } else {
                            finish();
                            return;
                        }
                    }
                    try {
                        TYPE_BITMAP = RARDIUS;
                        RequestOptions mRequestOptions = new RequestOptions();
                        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        mRequestOptions.skipMemoryCache(true);
                        int roundingRadius = 80;
                        mRequestOptions.transform(new MultiTransformation(
                                new CenterCrop(), new RoundedCorners(roundingRadius)));
                        // submit loads into a future target instead of a view, so the drawable is
                        // handed to imageTop from the listener. runOnUiThread makes sure the view
                        // is touched on the UI thread. Returning false lets Glide finish the
                        // request normally.
                        Glide.with(LogoEditActivity_Two_Logo.this)
                                .load(url)
                                .apply(mRequestOptions)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        runOnUiThread(() -> imageTop.setImageDrawable(resource));
                                        return false;
                                    }
                                }).submit(512, 512);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
        // The CROP tile opens UCrop on the saved path, not on linkTempLogo. It uses a 1:1 aspect
        // ratio and PNG output capped at 512x512, written to a temp path built from the source
        // file name. For example, a source named logo.png gets a temp path made from "logo.png".
        // The result arrives in onActivityResult under UCrop.REQUEST_CROP.
        if (pathIcon.equals("CROP")) {
            contain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MANAGER_DATA.list_photo_link.size() == 0) {
                        finish();
                        return;
                    }
                    File file = new File(MANAGER_DATA.list_photo_link.get(INDEX_TEXT));
                    String fileName = file.getName();
                    // The folder set-up call runs before the output path is built and handed to
                    // UCrop.
                    AppUtil.createAllFolderIfNotExit();
                    String path = AppUtil.getPath_ImageTemp(fileName);
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.withMaxResultSize(512, 512);
                    UCrop.of(Uri.fromFile(new File(MANAGER_DATA.list_photo_link.get(INDEX_TEXT))), Uri.fromFile(new File(path))).
                            withAspectRatio(1, 1)
                            .withOptions(options)
                            .start(LogoEditActivity_Two_Logo.this);
                }
            });
        }
        // The CIRCLE tile uses the same source fallback as RADIUS and previews a centre crop
        // followed by a circle crop. TYPE_BITMAP CIRCLE makes apply store the circle flag and
        // render the same way.
        if (pathIcon.equals("CIRCLE")) {
            contain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = linkTempLogo;
                    if (url == null || !Util.checkExitFile(url)) {
                        url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                    }
                    try {
                        TYPE_BITMAP = CIRCLE;
                        RequestOptions mRequestOptions = new RequestOptions();
                        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        mRequestOptions.skipMemoryCache(true);
                        mRequestOptions.centerCrop();
                        mRequestOptions.circleCrop();
                        Glide.with(LogoEditActivity_Two_Logo.this).load(url).apply(mRequestOptions).into(imageTop);
                    } catch (Exception e) {

                    }
                }
            });
        }

        // A mask tile records its name for loadData, sets SHAPE, and runs ApplyMaskShap, which
        // shows a loading dialog while it masks the current source into imageTop.
        if (pathIcon.contains("shape") == true) {
            contain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current_name_shape = pathIcon;
                    String url = linkTempLogo;
                    if (url == null || !Util.checkExitFile(url)) {
                        url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                    }
                    TYPE_BITMAP = SHAPE;
                    new ApplyMaskShap(imageTop, pathIcon).execute();
                }
            });
        }
    }

    /**
     * Asset file name of the chosen mask, such as "shape7.png". loadData's SHAPE branch only
     * renders when it is non-null and non-empty.
     */
    String current_name_shape;

    /**
     * Restores a saved mask when the screen opens. It loads the mask asset and the source at
     * 512x512 on a worker thread, combines them with Util.stackMaskingProcess using the source
     * first and the mask second, and sets the result on imageTop in onPostExecute. Any exception
     * leaves result null, and the preview then stays without an image.
     */
    public class ApplyShape extends AsyncTask<Void, Void, Void> {
        Bitmap result;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (result != null) {
                imageTop.setImageBitmap(result);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Bitmap bitmap1 = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(Uri.parse("file:///android_asset/design/shape/" + current_name_shape))
                        .submit(512, 512).get();
                // Writes the same mask name back to the entry, since initTextView copied
                // current_name_shape from its currentShapeLink.
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                String url = linkTempLogo;
                if (url == null || !Util.checkExitFile(url)) {
                    url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                }
                Bitmap bitmap2 = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .submit(512, 512)
                        .get();
                if (bitmap2 != null && bitmap1 != null) {
                    result = Util.stackMaskingProcess(bitmap2, bitmap1);
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Draws the bitmap scaled into a 50x50 ARGB canvas clipped to a circle and returns the new
     * bitmap. The input bitmap is only read.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 50;
        int targetHeight = 50;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // Centre (49/2, 49/2) = (24.5, 24.5) with radius min(50, 50)/2 = 25, so the circle touches
        // all four edges.
        path.addCircle(((float) targetWidth - 1) / 2
                , ((float) targetHeight - 1) / 2
                , (Math.min(((float) targetWidth), ((float) targetHeight)) / 2)
                , Path.Direction.CCW);
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        // The whole source is stretched into 50x50 without keeping its aspect ratio. A 100x200
        // bitmap is squashed to half its height relative to its width.
        canvas.drawBitmap(sourceBitmap
                , new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight())
                , new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    /**
     * Renders the chosen style into a 512x512 bitmap and stores it together with the source path
     * in the shared lists. Glide's submit().get() blocks, so this work has to stay on the
     * AsyncTask's background thread. onPostExecute closes the screen whether or not rendering
     * succeeded.
     */
    public class loadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // 0 ảnh bình thường
                // 1 ảnh bo tròn
                // 2 ảnh vuông có bo tròn viền
                // 3 ảnh dạng shape
                if (MANAGER_DATA.LIST_LOGO_DATA.size() != 0 && INDEX_TEXT <= MANAGER_DATA.LIST_LOGO_DATA.size()) {
                    Bitmap result = null;
                    // Each style branch first writes all three style fields so that the saved
                    // entry carries exactly one style, then renders linkTempLogo with the matching
                    // Glide transform.
                    if (TYPE_BITMAP == NORMAL) { // ảnh bình thường
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);   // set hiệu ứng cho ảnh logo
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                        RequestOptions mRequestOptions = new RequestOptions();
                        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        mRequestOptions.skipMemoryCache(true);
                        mRequestOptions.centerCrop();
                        result = Glide.with(LogoEditActivity_Two_Logo.this)
                                .asBitmap()
                                .load(linkTempLogo)
                                .apply(mRequestOptions)
                                .submit(512, 512).get();
                    } else if (TYPE_BITMAP == CIRCLE) {  // ảnh vòng tròn
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(true);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                        RequestOptions mRequestOptions = new RequestOptions();
                        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        mRequestOptions.skipMemoryCache(true);
                        mRequestOptions.centerCrop();
                        mRequestOptions.circleCrop();
                        result = Glide.with(LogoEditActivity_Two_Logo.this)
                                .asBitmap()
                                .load(linkTempLogo)
                                .apply(mRequestOptions)
                                .submit(512, 512).get();
                    } else if (TYPE_BITMAP == RARDIUS) {  // ảnh bo tròn
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(true);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                        RequestOptions mRequestOptions = new RequestOptions();
                        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        mRequestOptions.skipMemoryCache(true);
                        // The same 80 px radius as the RADIUS tile preview, so the saved bitmap
                        // matches what was shown.
                        int roundingRadius = 80;
                        mRequestOptions.transform(new MultiTransformation(
                                new CenterCrop(), new RoundedCorners(roundingRadius)));
                        result = Glide.with(LogoEditActivity_Two_Logo.this)
                                .asBitmap()
                                .load(linkTempLogo)
                                .apply(mRequestOptions)
                                .submit(512, 512).get();
                    } else if (TYPE_BITMAP == SHAPE) {
                        // The SHAPE branch has its own try. A failed mask or source load prints
                        // the stack trace and leaves result null, so nothing is stored.
                        try {
                            if (current_name_shape != null) {
                                if (!current_name_shape.equals("")) {
                                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                                    RequestOptions mRequestOptions = new RequestOptions();
                                    mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                                    mRequestOptions.skipMemoryCache(true);
                                    Bitmap bitmap1 = Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(Uri.parse("file:///android_asset/design/shape/" + current_name_shape))
                                            .submit(512, 512).get();
                                    // Only the SHAPE branch checks whether the pending file exists
                                    // and falls back to the saved path. The other branches load
                                    // linkTempLogo as it is.
                                    String url = linkTempLogo;
                                    if (url == null || !Util.checkExitFile(url)) {
                                        url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                                    }
                                    Bitmap bitmap2 = Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(url)
                                            .submit(512, 512)
                                            .get();
                                    if (bitmap2 != null && bitmap1 != null) {
                                        result = Util.stackMaskingProcess(bitmap2, bitmap1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The path and bitmap are replaced only when a bitmap was produced and the
                    // index fits both lists. If a render throws, the style flags written at the
                    // start of its branch stay in place while the old path and bitmap remain.
                    if (result != null) {
                        if (INDEX_TEXT >= 0 && INDEX_TEXT< MANAGER_DATA.list_photo_link.size()
                                && INDEX_TEXT< MANAGER_DATA.list_bitmap_photo_link.size()) {
                            // The stored path is linkTempLogo, which the apply handler set to the
                            // saved path when no new source was chosen, so the path then stays the
                            // same.
                            MANAGER_DATA.list_photo_link.set(INDEX_TEXT, linkTempLogo);
                            MANAGER_DATA.list_bitmap_photo_link.set(INDEX_TEXT, result);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Position of the edited logo in every shared MANAGER_DATA list. initLayoutScrollMain sets it
     * from the intent before any reader runs.
     */
    int INDEX_TEXT = 0;

    /**
     * Builds a "CROP SQUARE" button inside layoutChangeText. Unlike the CROP tile, its handler
     * sets linkTempLogo to the temp output path before UCrop starts, and it turns on UCrop's
     * circular dimmed overlay while keeping the square 1:1 crop.
     */
    public void initTextChange() {
        FrameLayout INSTA = Util.createFrameCenter(this, (int) (witdhScreen * 0.0), 0, (int) (witdhScreen * 0.4), (int) (heightScreen * 0.06));
        TextView txt = Util.createTextViewCenter(LogoEditActivity_Two_Logo.this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txt.setText("CROP SQUARE");
        INSTA.addView(txt);
        layoutChangeText.addView(INSTA);
        INSTA.setBackgroundColor(Color.parseColor("#282828"));
        INSTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(MANAGER_DATA.list_photo_link.get(INDEX_TEXT));
                String fileName = file.getName();
                AppUtil.createAllFolderIfNotExit();
                linkTempLogo = AppUtil.getPath_ImageTemp(fileName);
                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.withMaxResultSize(512, 512);
                UCrop.of(Uri.fromFile(new File(MANAGER_DATA.list_photo_link.get(INDEX_TEXT))), Uri.fromFile(new File(linkTempLogo))).
                        withAspectRatio(1, 1)
                        .withOptions(options)
                        .start(LogoEditActivity_Two_Logo.this);
            }
        });
    }

    /**
     * Sets the window's soft input mode to always hidden, so the keyboard stays down for that
     * activity. A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Rebuilds the preview from the saved entry. A circle flag wins over a radius flag, and a
     * saved shape link replaces both through ApplyShape. TYPE_BITMAP is set to match, so pressing
     * apply without changes re-renders the same style. The preview is square at 30% of screen
     * width, for example
     * 324x324 px on a 1080 px wide screen.
     */
    public void initTextView() {
        // Returning here leaves imageTop null, which initLAYOUTSIZE checks before scaling.
        if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0) {
            return;
        }
        if (INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
            return;
        }
        RequestOptions mRequestOptions1 = new RequestOptions();
        mRequestOptions1.dontAnimate();
        mRequestOptions1.skipMemoryCache(true);
        mRequestOptions1.diskCacheStrategy(DiskCacheStrategy.NONE);
        mRequestOptions1.priority(Priority.HIGH);
        mRequestOptions1.centerCrop();
        // The circle flag is checked first, so an entry with both flags previews as a circle. The
        // preview uses a 40 px radius, while the RADIUS tile and apply use 80 px on 512x512
        // bitmaps.
        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
            TYPE_BITMAP = CIRCLE;
            mRequestOptions1.circleCrop();
        } else if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isRadius_SHAPE) {
            TYPE_BITMAP = RARDIUS;
            int roundingRadius = 40;
            mRequestOptions1.transform(new MultiTransformation(
                    new CenterCrop(), new RoundedCorners(roundingRadius)));
        }
        /////// add logo///////////////////////////////////////
        int w = (int) (witdhScreen * 0.3);
        int h = w;
        // imageTop is square at 30% of the width and placed at offset 0,0 inside videoLayout.
        imageTop = Util.createImageView(this, 0, 0, w, h);
        if (INDEX_TEXT > MANAGER_DATA.list_photo_link.size()) {
            finish();
            return;
        }
        // current_name_shape is set before ApplyShape starts, because that task reads the field
        // rather than taking a parameter.
        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink != null) {
            current_name_shape = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink;
            TYPE_BITMAP = SHAPE;
            new ApplyShape().execute();
        } else {
            Glide.with(this).load(MANAGER_DATA.list_photo_link.get(INDEX_TEXT)).apply(mRequestOptions1).into(imageTop);
        }
        // The view is attached after its load has started. Glide delivers into the ImageView once
        // the load completes.
        videoLayout.addView(imageTop);
    }

    /**
     * Builds the title strip, 5% of the height tall, with a centred "Edit Logo" label and a back
     * icon 3% of the height square. Back closes the screen the same way cancel does, without
     * saving.
     */
    public void initTitle() {
        RequestOptions requestOptions1 = new RequestOptions();
        requestOptions1.dontAnimate();
        requestOptions1.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutMenu.addView(layoutTop);
        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), heightScreen * 0, (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(requestOptions1).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView txt = new TextView(this);
        FrameLayout.LayoutParams lTxt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lTxt.gravity = Gravity.CENTER;
        txt.setLayoutParams(lTxt);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTypeface(txt.getTypeface(), Typeface.NORMAL);
        txt.setTextColor(Color.parseColor("#ffffff"));
        txt.setText("Edit Logo");
        layoutTop.addView(txt);
    }

    /**
     * Builds the bottom banner strip, banner height plus 0.5% of the screen height, with the
     * AdView 0.5% down from its top. An ad is requested only when AppConst.STATUS_PURCHASE is
     * false.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutBottom = Util.createFrameBottom(LogoEditActivity_Two_Logo.this, 0, heightScreen * 0, witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutBottom);
        adView = new AdView(this);
        FrameLayout.LayoutParams lBottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lBottom.gravity = Gravity.TOP;
        lBottom.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(lBottom);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutBottom.addView(adView);
        layoutBottom.setBackgroundColor(Color.parseColor("#242424"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The placeholder label is added after the AdView, so FrameLayout draws it on top of the
        // banner area at half opacity.
        TextView txt = new TextView(this);
        FrameLayout.LayoutParams lTxt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lTxt.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lTxt.topMargin = (int) (heightScreen * 0.02);
        txt.setLayoutParams(lTxt);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTypeface(txt.getTypeface(), Typeface.NORMAL);
        txt.setTextColor(Color.parseColor("#ffffff"));
        layoutBottom.addView(txt);
        txt.setText("Space for Ad. Loading Ad..");
        txt.setAlpha(0.5F);
    }

    /**
     * Adaptive banners take the width in dp, so the pixel width is divided by density. For
     * example, 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Masks the current source with the named asset for a tile tap. It takes the target view and
     * the mask name as constructor arguments and shows a blocking "Creating.." dialog from
     * onPreExecute until onPostExecute dismisses it.
     */
    public class ApplyMaskShap extends AsyncTask<Void, Void, Void> {
        ImageView icon;
        String nameShape;

        public ApplyMaskShap(ImageView icon, String nameShape) {
            this.nameShape = nameShape;
            this.icon = icon;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewIntast(LogoEditActivity_Two_Logo.this, "Creating..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            // result stays null when either load or the masking throws, and the view then keeps
            // its previous image.
            if (result != null) {
                icon.setImageBitmap(result);
            }
        }

        Bitmap orinal, mask, result;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mask = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(Uri.parse("file:///android_asset/design/shape/" + nameShape))
                        .submit(512, 512).get();
                // The same fallback as the other tiles: a missing pending file means the saved
                // path is masked instead.
                String url = linkTempLogo;
                if (url == null || !Util.checkExitFile(url)) {
                    url = MANAGER_DATA.list_photo_link.get(INDEX_TEXT);
                }
                orinal = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .submit(512, 512)
                        .get();
                // The argument order, source first and mask second, matches ApplyShape and
                // loadData, so preview and saved bitmap come out the same.
                result = Util.stackMaskingProcess(orinal, mask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
