/*
 * Lets the user edit the logo held in the shared MANAGER_DATA lists: it previews it, swaps its
 * source image, scales it and reshapes it, then writes the result back. onCreate builds the screen
 * only when list_photo_link has an entry, and the preview then shows list_photo_link.get(0) or,
 * once the user picks a template or finishes a crop, the path in linkTempLogo. Source pickers and
 * the crop screen report back through onActivityResult, while the size seek bar and the shape
 * buttons change the preview at once and record the chosen form in TYPE_BITMAP, current_name_shape
 * and currentTextSize. Pressing OK runs loadData, which renders a 512x512 bitmap in that form and
 * updates the flags of the logo entry at INDEX_TEXT. When a bitmap is produced it also replaces
 * both photo lists with that one path and bitmap; the activity finishes in either case.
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

public class LogoEditActivity extends Activity {
    /**
     * Raw display size in pixels, set in onCreate before any layout is built; nearly every size
     * and offset in this class is a fraction of these two values.
     */
    public static int witdhScreen, heightScreen;
    FrameLayout layoutRoot, layoutTop, layoutBottom, layoutSize, layoutMenu;
    FrameLayout layoutChangeText, layoutChangeFont, layoutChangeGlitch;
    FrameLayout videoLayout;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery, template and
     * UCrop results apart by them.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    public static final int KEY_SELECT_TEMPLATE = 65825;
    FrameLayout LAYOUT_CHANGE_SOURCE, LAYOUT_SIZE, LAYOUT_LIST_SHAPE, LAYOUT_BOTTOM;
    FrameLayout bg;
    CardView cardView;
    ImageView imageTop;
    int high_video;
    /**
     * Path of a replacement logo: the template link, a UCrop output path or null. Every render
     * falls back to list_photo_link.get(0) when it is null or Util.checkExitFile rejects it.
     */
    String linkTempLogo;
    LabeledSwitch toggle;

    AdView adView;
    AdSize adSize;
    /**
     * Selects which branch loadData renders on OK; holds one of the four constants below, and
     * starts as NORMAL.
     */
    int TYPE_BITMAP = 0;
    final int NORMAL = 0;
    final int CIRCLE = 1;
    final int RARDIUS = 2;
    final int SHAPE = 3;
    /**
     * Asset file name of the last chosen mask, in the form "shapeN.png", or the stored
     * currentShapeLink; ApplyShape and the SHAPE branch of loadData read it.
     */
    String current_name_shape;
    /**
     * Horizontal row inside the shape scroll view; addButtonTypeArt appends one tile to it per
     * call.
     */
    LinearLayout layoutCotainTypeButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colours exist only from Lollipop on, so the SDK check guards the calls and any
        // failure is only printed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(Color.parseColor("#242424"));
                window.setNavigationBarColor(Color.parseColor("#242424"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // On every release except Oreo the requested orientation is reset to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        final Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = this.findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // With no photo there is nothing to edit, and many handlers read list_photo_link.get(0),
        // so the activity finishes before any of them is created.
        if (MANAGER_DATA.list_photo_link.size() <= 0) {
            finish();
            Toast.makeText(this, "Can't load Logo", Toast.LENGTH_LONG).show();
        } else {
            initLayoutScrollMain();
            loadAdViewButtomLayout();
        }


    }

    /**
     * Copies src to dst in 1024-byte chunks until read returns -1, and returns dst on success; any
     * exception makes it return null.
     */
    String copyFile(String src, String dst) {
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return dst;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gives layoutMenu the whole screen minus a 0.5% gap and the banner height, so it ends above
     * the ad strip. Example: a 2000 px screen with a 150 px banner gives 2000 - 10 - 150 = 1840
     * px.
     */
    public void initLayoutScrollMain() {
        // adSize has to be set here because initBottom reads it for its own offset.
        adSize = getAdSize();
        FrameLayout.LayoutParams layoutParamsScrollLayout = new FrameLayout.LayoutParams(
                witdhScreen, heightScreen - (int) (heightScreen * 0.005) - (adSize.getHeightInPixels(this)));
        layoutParamsScrollLayout.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutMenu.setLayoutParams(layoutParamsScrollLayout);
        layoutRoot.addView(layoutMenu);
        // Read before the init calls because initTextView, initLAYOUTSIZE and the OK handler index
        // LIST_LOGO_DATA with it; it defaults to entry 0.
        INDEX_TEXT = getIntent().getIntExtra("number_text", 0);
        initTitle();
        initBottom();
        initVideoLayout();
        layoutMenu.setBackgroundColor(Color.parseColor("#242424"));
    }


    int INDEX_TEXT = 0;

    /**
     * Builds the preview card, the OK/Cancel bar, the Gallery/Templates row and the size and shape
     * panels. All of them are stacked below the preview by offsets derived from high_video.
     */
    public void initVideoLayout() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        cardView = new CardView(this);
        // The card is 95% of the screen width, and its height is 0.5625 (9/16) of that width.
        FrameLayout.LayoutParams layoutParamsKhungHinh = new FrameLayout.LayoutParams(
                (int) (witdhScreen * 0.95f), (int) ((witdhScreen * 0.95f) * 0.5625f));
        layoutParamsKhungHinh.topMargin = (int) (heightScreen * 0.05);
        layoutParamsKhungHinh.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(layoutParamsKhungHinh);
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
        cardView.setElevation(0);
        // bg and videoLayout are 96% of the width at the same 9/16 ratio. Example: width 1080
        // gives 1036.8 * 0.5625 = 583 px, which is stored in high_video.
        bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96f), (int) ((witdhScreen * 0.96f) * 0.5625f));
        videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96f), (int) ((witdhScreen * 0.96f) * 0.5625f));
        high_video = (int) ((witdhScreen * 0.96f) * 0.5625f);
        // The OK/Cancel bar starts 6% of the screen height below the preview height and is 6.5%
        // tall.
        FrameLayout bottomLayout = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.06), witdhScreen, (int) (heightScreen * 0.065));
        layoutMenu.addView(bottomLayout);
        bottomLayout.setBackgroundColor(Color.parseColor("#505050"));


        ImageView btnOK = new ImageView(this);
        FrameLayout.LayoutParams paramsOK = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.085), (int) (witdhScreen * 0.085));
        paramsOK.gravity = Gravity.CENTER | Gravity.RIGHT;
        paramsOK.rightMargin = (int) (witdhScreen * 0.04);
        btnOK.setLayoutParams(paramsOK);
        bottomLayout.addView(btnOK);
        try {
            if (!LogoEditActivity.this.isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png")).into(btnOK);
            }
        } catch (Exception ex) {
        }
        ImageView btnCancel = new ImageView(this);
        FrameLayout.LayoutParams paramsCancel = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.075), (int) (witdhScreen * 0.075));
        paramsCancel.gravity = Gravity.CENTER | Gravity.LEFT;
        paramsCancel.leftMargin = (int) (witdhScreen * 0.04);
        btnCancel.setLayoutParams(paramsCancel);
        bottomLayout.addView(btnCancel);
        try {
            if (!LogoEditActivity.this.isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(btnCancel);
            }
        } catch (Exception ex) {
        }

        // OK saves the slider scale into the logo entry first. It then uses the first photo when
        // no replacement path was chosen and renders in the background; loadData finishes the
        // activity afterwards.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logo entries, or with INDEX_TEXT above the list size, nothing is saved
                // and the screen simply closes.
                if (INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size() || MANAGER_DATA.LIST_LOGO_DATA.size() == 0) {
                    finish();
                } else {
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setScale(currentTextSize);
                    if (linkTempLogo == null) {
                        linkTempLogo = MANAGER_DATA.list_photo_link.get(0);
                    }
                    if (linkTempLogo != null) {
                        new loadData().execute();
                    } else {
                        finish();
                    }

                }
            }
        });
        // Cancel closes without rendering or replacing the photo lists. Flags that
        // onActivityResult already wrote to the logo entry stay changed.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.centerCrop();
                finish();
            }
        });

        // Nesting is cardView > bg > videoLayout, and initTextView adds imageTop inside
        // videoLayout, so videoLayout must exist before that call.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        // imageTop is created here, so this call must come before initLAYOUTSIZE, which applies
        // the saved scale to imageTop and whose listener scales it.
        initTextView();
        // The source row sits 7% + 6.5% of the height below the preview top, just under the
        // OK/Cancel bar.
        LAYOUT_CHANGE_SOURCE = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.07));

        layoutMenu.addView(LAYOUT_CHANGE_SOURCE);
        FrameLayout layoutSeperator = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.003));

        layoutMenu.addView(layoutSeperator);
        layoutSeperator.setBackgroundColor(Color.BLACK);
        layoutSeperator.setBackgroundColor(Color.BLACK);
        //create a layout change source
        FrameLayout frameGallery = Util.createFrameCenter(this, (int) (witdhScreen * 0.2), 0, (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
        frameGallery.setBackgroundColor(Color.parseColor("#343434"));
        LAYOUT_CHANGE_SOURCE.addView(frameGallery);
        FrameLayout frameCamera = Util.createFrameCenter(this, -(int) (witdhScreen * 0.2), 0, (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
        frameCamera.setBackgroundColor(Color.parseColor("#343434"));
        LAYOUT_CHANGE_SOURCE.addView(frameCamera);
        //TEXT VIEW GALLERY
        final TextView tv_gallery = new TextView(this);
        FrameLayout.LayoutParams paramsTVGallery = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTVGallery.gravity = Gravity.CENTER;
        tv_gallery.setLayoutParams(paramsTVGallery);
        tv_gallery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int typeface = Typeface.NORMAL;
        tv_gallery.setTypeface(tv_gallery.getTypeface(), typeface);
        tv_gallery.setTextColor(Color.parseColor("#ffffff"));
        tv_gallery.setText("Gallery");
        frameGallery.addView(tv_gallery);
        //TEXT VIEW TEMPLATES
        final TextView tv_template = new TextView(this);
        FrameLayout.LayoutParams paramsTVCamera = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTVCamera.gravity = Gravity.CENTER;
        tv_template.setLayoutParams(paramsTVCamera);
        tv_template.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tv_template.setTypeface(tv_template.getTypeface(), typeface);
        tv_template.setTextColor(Color.parseColor("#ffffff"));
        tv_template.setText("Templates");

        frameCamera.addView(tv_template);

        // The picked photo is not read from the result Intent: on RESULT_OK onActivityResult shows
        // list_photo_link.get(0).
        frameGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogoEditActivity.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        // ListLogoActivity answers with a "link" extra, which onActivityResult takes as the new
        // logo path.
        frameCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogoEditActivity.this, ListLogoActivity.class);
                startActivityForResult(intent, KEY_SELECT_TEMPLATE);
            }
        });
        //create a Layout size

        initLAYOUTSIZE();
        initShapeLogoList();
        layoutSize = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.08));
        layoutChangeText = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.08) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.06));

        layoutSize = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.1));

        layoutChangeFont = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.363), witdhScreen, (int) (heightScreen * 0.1));
        layoutChangeGlitch = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.35), witdhScreen, (int) (heightScreen * 0.1));
    }

    /**
     * Scale factor of the preview, where 1.0 means 100%; the seek bar keeps it updated and OK
     * stores it with setScale.
     */
    float currentTextSize;

    /**
     * Three independent checks handle template, gallery and crop results, and each one reloads
     * imageTop with caching off so a file rewritten at the same path is shown fresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a valid logo entry the later get(INDEX_TEXT) calls cannot run, so every result
        // is ignored.
        if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
            return;
        }

        if ((resultCode == RESULT_OK) && (requestCode == KEY_SELECT_TEMPLATE)) {
            if (requestCode == KEY_SELECT_TEMPLATE) {
                if (data == null) {
                    return;
                }
                String pathOut = data.getStringExtra("link");
                if (pathOut == null) {
                    return;
                }
                // A template resets the form to NORMAL and clears the radius and circle flags on
                // the entry at once, not when OK is pressed.
                linkTempLogo = pathOut;
                TYPE_BITMAP = NORMAL;
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);

                RequestOptions options = new RequestOptions();
                options.dontAnimate();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                options.priority(Priority.HIGH);
                options.centerCrop();
                Glide.with(this).load(linkTempLogo).apply(options).into(imageTop);
            }
        }
        // After the gallery returns, the first entry of list_photo_link is shown, and it is
        // circle-cropped if the stored logo is a circle. It replaces an earlier template or crop.
        if ((resultCode == RESULT_OK) && (requestCode == KEY_SELECT_PHOTO)) {
            if (requestCode == KEY_SELECT_PHOTO) {
                // A null link makes later renders fall back to list_photo_link.get(0); TYPE_BITMAP
                // is left as it was, so a chosen circle, radius or shape still applies on OK.
                linkTempLogo = null;
                RequestOptions options = new RequestOptions();
                options.dontAnimate();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                options.priority(Priority.HIGH);
                options.centerCrop();
                if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
                    options.circleCrop();
                }
                Glide.with(this).load(MANAGER_DATA.list_photo_link.get(0)).apply(options).into(imageTop);
            }
        }

        // UCrop hands back its output Uri, and that file path becomes the logo source. The form
        // returns to NORMAL and the circle flag on the entry is cleared at once.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.priority(Priority.HIGH);
            TYPE_BITMAP = NORMAL;
            linkTempLogo = resultUri.getPath();
            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
            options.centerCrop();
            Glide.with(this).load(linkTempLogo).apply(options).into(imageTop);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            linkTempLogo = null;
        }
    }

    /**
     * Builds the hidden size panel, whose seek bar runs from 20 to 300 percent, and seeds it from
     * the stored SCALE_LOGO of the current entry.
     */
    public void initLAYOUTSIZE() {


        LAYOUT_SIZE = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.3));
        layoutMenu.addView(LAYOUT_SIZE);
        LAYOUT_SIZE.setVisibility(View.INVISIBLE);
        //create a BiSeekBar

        BiDirectionalSeekBar seekBar = new BiDirectionalSeekBar(this);
        FrameLayout.LayoutParams layoutParamsSeekBar = new FrameLayout.LayoutParams(
                (int) (witdhScreen * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParamsSeekBar.gravity = Gravity.CENTER;
        seekBar.setLayoutParams(layoutParamsSeekBar);
        seekBar.setMinValue(20);
        seekBar.setMaxValue(300);
        seekBar.setPercentageSign(true);
        seekBar.setIndicatorColor(0xFF952400);

        seekBar.setLabelColor(Color.WHITE);
        seekBar.setSeekBarTitle("Size Logo");
        seekBar.setSeekBarTitleSize(1);
        seekBar.setSeekBarTitleColor(Color.parseColor("#f01462"));


        seekBar.setStickColor(Color.parseColor("#ffffff"));
        seekBar.setZeroStickColor(Color.BLACK);
        seekBar.setStickGap(20);//gap in px
        seekBar.setSeekBarStyle(1);
        LAYOUT_SIZE.addView(seekBar);
        // Outside the list range currentTextSize keeps its previous value, which is 0.0f the first
        // time.
        if (INDEX_TEXT < MANAGER_DATA.LIST_LOGO_DATA.size()) {
            currentTextSize = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).SCALE_LOGO;
        }
        // Scale becomes a percentage. Example: a SCALE_LOGO of 1.5 gives progress 150.
        int currentProcess = (int) ((100 * currentTextSize) / 1);
        seekBar.setProgress(currentProcess);
        if (imageTop != null) {
            imageTop.setScaleY(currentTextSize);
            imageTop.setScaleX(currentTextSize);
        }
        seekBar.setOnProgressChangeListener(new BiDirectionalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(BiDirectionalSeekBar bidirectionalSeekBar, int progress, boolean fromUser) {
                Log.d("myLogs", String.valueOf(progress));
                // Percentage back to a factor; progress 75 gives 0.75, applied to both axes of the
                // preview.
                float value = progress * 1.0f / 100;
                currentTextSize = value;
                imageTop.setScaleX(currentTextSize);
                imageTop.setScaleY(currentTextSize);
            }
        });


    }

    /**
     * Builds the SIZE/SHAPE tab bar that sits above the ad strip, with each tab taking half the
     * width; tapping a tab shows its panel, hides the other one and gives the active tab the
     * lighter background.
     */
    public void initBottom() {


        // The bar is lifted from the bottom by the banner height plus 0.5% of the screen, so it
        // rests on the ad strip.
        LAYOUT_BOTTOM = Util.createFrameBottomCenter(this, 0, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005), witdhScreen, (int) (heightScreen * 0.07));
        layoutRoot.addView(LAYOUT_BOTTOM);
        LAYOUT_BOTTOM.setBackgroundColor(Color.parseColor("#343434"));

        final FrameLayout left = Util.createFrameRight(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.07));
        final FrameLayout right = Util.createFrameLEFT(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.07));
        LAYOUT_BOTTOM.addView(left);
        LAYOUT_BOTTOM.addView(right);

        //TEXT VIEW Size
        TextView tv_size = new TextView(this);
        FrameLayout.LayoutParams paramsTVSize = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTVSize.gravity = Gravity.CENTER;
        tv_size.setLayoutParams(paramsTVSize);
        tv_size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int typeface = Typeface.NORMAL;
        tv_size.setTypeface(tv_size.getTypeface(), typeface);
        tv_size.setTextColor(Color.parseColor("#ffffff"));
        tv_size.setText("SIZE");
        left.addView(tv_size);

        //TEXT VIEW SHAPE
        TextView tv_shape = new TextView(this);
        FrameLayout.LayoutParams paramsTVCamera = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTVCamera.gravity = Gravity.CENTER;
        tv_shape.setLayoutParams(paramsTVCamera);
        tv_shape.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tv_shape.setTypeface(tv_size.getTypeface(), typeface);
        tv_shape.setTextColor(Color.parseColor("#ffffff"));
        tv_shape.setText("SHAPE");

        right.addView(tv_shape);
        // These listeners refer to LAYOUT_SIZE and LAYOUT_LIST_SHAPE, which initVideoLayout
        // creates after this method returns; taps can only arrive once both exist.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LAYOUT_SIZE.setVisibility(View.VISIBLE);
                LAYOUT_LIST_SHAPE.setVisibility(View.INVISIBLE);
                right.setBackgroundColor(Color.parseColor("#272727"));
                left.setBackgroundColor(Color.parseColor("#343434"));
            }
        });
        // At start only the SIZE tab gets the darker colour, matching the size panel being hidden
        // and the shape panel visible.
        left.setBackgroundColor(Color.parseColor("#272727"));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
                LAYOUT_SIZE.setVisibility(View.INVISIBLE);
                left.setBackgroundColor(Color.parseColor("#272727"));
                right.setBackgroundColor(Color.parseColor("#343434"));
            }
        });


    }

    /**
     * Builds the visible shape panel at the preview height plus 20.5% of the screen height. The
     * row inside it holds a CROP, a CIRCLE and a RADIUS tile, followed by mask tiles shape1.png to
     * shape33.png loaded from assets.
     */
    public void initShapeLogoList() {
        LAYOUT_LIST_SHAPE = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.14) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.3));
        layoutMenu.addView(LAYOUT_LIST_SHAPE);
        LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
        //create a custom scroll view
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParamsShape = new FrameLayout.LayoutParams(
                witdhScreen, (int) (heightScreen * 0.15));
        layoutParamsShape.gravity = Gravity.CENTER;
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setLayoutParams(layoutParamsShape);
        LAYOUT_LIST_SHAPE.addView(scrollView);
        layoutCotainTypeButton = new LinearLayout(this);
        FrameLayout.LayoutParams paramsLinearShape = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLinearShape.gravity = Gravity.LEFT | Gravity.CENTER;
        layoutCotainTypeButton.setLayoutParams(paramsLinearShape);
        scrollView.addView(layoutCotainTypeButton);

        addButtonTypeArt("CROP");
        addButtonTypeArt("CIRCLE");
        addButtonTypeArt("RADIUS");
        // Each name here contains "shape", so addButtonTypeArt treats it as a mask asset file
        // name.
        for (int i = 1; i <= 33; i++) {
            addButtonTypeArt("shape" + i + ".png");
        }
    }

    /**
     * Adds one square tile, 15% of the screen height wide and tall, to the shape row; it loads the
     * tile icon from assets and attaches the click action chosen by name. "CROP", "CIRCLE" and
     * "RADIUS" must match exactly, while any name containing "shape" is a mask.
     */
    public void addButtonTypeArt(final String name) {
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParamsFrame = new LinearLayout.LayoutParams(
                (int) (heightScreen * 0.15), (int) (heightScreen * 0.15)
        );
        layoutParamsFrame.gravity = Gravity.CENTER;
        layoutParamsFrame.setMargins(5, 0, 5, 5);
        frameLayout.setLayoutParams(layoutParamsFrame);
        layoutCotainTypeButton.addView(frameLayout);
        frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));

        CardView cardView = new CardView(this);
        cardView.setBackgroundColor(Color.parseColor("#2f2f2f"));
        FrameLayout.LayoutParams cardLayoutParm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.14));
        cardLayoutParm.gravity = Gravity.CENTER;
        cardView.setLayoutParams(cardLayoutParm);
        frameLayout.addView(cardView);
        cardView.setElevation(0);

        final ImageView icon = new ImageView(this);
        FrameLayout.LayoutParams iconParram = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.1), (int) (witdhScreen * 0.14)
        );
        iconParram.gravity = Gravity.CENTER;
        icon.setLayoutParams(iconParram);
        frameLayout.addView(icon);

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.priority(Priority.HIGH);
        options.centerCrop();
        // setting image
        try {
            // Each load is skipped once the activity is finishing, and any failure leaves the icon
            // empty.
            if (name.equals("CROP") && !LogoEditActivity.this.isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_crop.png")).into(icon);
            }
            if (name.equals("CIRCLE") && !LogoEditActivity.this.isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/design/shape_circle.png")).into(icon);

            }
            if (name.equals("RADIUS") && !LogoEditActivity.this.isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/design/shape_radius.png")).into(icon);
            }
            if (name.contains("shape")) {
                if (!LogoEditActivity.this.isFinishing()) {
                    Glide.with(this).load(Uri.parse("file:///android_asset/design/shape/" + name)).into(icon);
                }
                // Mask icons are tinted white through a colour filter so the shapes read on the
                // dark tile.
                icon.setColorFilter(Color.WHITE);
            }


        } catch (Exception ex) {
        }
        // RADIUS previews the current source with a center crop and 80-pixel rounded corners, the
        // same transformation loadData uses for RARDIUS. It falls back to the first photo, or
        // closes if there is none.
        if (name.equals("RADIUS")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pathImage = linkTempLogo;
                    if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                        if (MANAGER_DATA.list_photo_link.size() > 0) {
                            pathImage = MANAGER_DATA.list_photo_link.get(0);
                        } else {
                            finish();
                            return;
                        }
                    }
                    try {
                        TYPE_BITMAP = RARDIUS;
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.skipMemoryCache(true);

                        MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(80));
                        options.transform(multi);
                        // The bitmap is delivered through the listener, not a view target, so
                        // onResourceReady sets it on imageTop on the main thread. Returning false
                        // lets the request finish normally.
                        Glide.with(LogoEditActivity.this).load(pathImage).apply(options).listener(new RequestListener<Drawable>() {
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

        // CROP always starts from the first photo rather than from linkTempLogo. It opens UCrop
        // with a 1:1 ratio, PNG output and a 512x512 limit, writing to a temp path named after the
        // source file; the result returns with UCrop.REQUEST_CROP.
        if (name.equals("CROP")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MANAGER_DATA.list_photo_link.size() == 0) {
                        finish();
                    } else {
                        File file = new File(MANAGER_DATA.list_photo_link.get(0));
                        // The folders are created before the output path is built so UCrop has a
                        // directory to write into.
                        AppUtil.createAllFolderIfNotExit();
                        String outImgSinhNhat = AppUtil.getPath_ImageTemp(file.getName());
                        UCrop.Options optionsCrop = new UCrop.Options();
                        optionsCrop.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        optionsCrop.withMaxResultSize(512, 512);
                        UCrop.of(Uri.fromFile(new File(MANAGER_DATA.list_photo_link.get(0))),
                                Uri.fromFile(new File(outImgSinhNhat)))
                                .withAspectRatio(1, 1)
                                .withOptions(optionsCrop)
                                .start(LogoEditActivity.this);
                    }
                }
            });
        }
        // CIRCLE previews a circle crop of the current source; the circle flag on the entry is
        // written only later, by loadData when OK is pressed.
        if (name.equals("CIRCLE")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pathImage = linkTempLogo;
                    if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                        pathImage = MANAGER_DATA.list_photo_link.get(0);
                    }
                    try {
                        TYPE_BITMAP = CIRCLE;
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.skipMemoryCache(true);


                        options.centerCrop();
                        options.circleCrop();
                        Glide.with(LogoEditActivity.this).load(pathImage).apply(options).into(imageTop);

                    } catch (Exception e) {

                    }
                }
            });
        }
        // A mask tile records its file name so that OK can rebuild the same shape, then
        // ApplyMaskShap builds the preview in the background.
        if (name.contains("shape")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current_name_shape = name;
                    String pathImage = linkTempLogo;
                    if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                        pathImage = MANAGER_DATA.list_photo_link.get(0);
                    }
                    TYPE_BITMAP = SHAPE;
                    new ApplyMaskShap(imageTop, name).execute();

                }
            });
        }


    }

    /**
     * Draws the whole source bitmap scaled into a new 50x50 ARGB bitmap that is clipped to a
     * circle, so the area outside the circle stays transparent.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 50;
        int targetHeight = 50;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // Centre (49/2, 49/2) = (24.5, 24.5) and radius min(50, 50)/2 = 25.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    /**
     * Adds a "CROP SQUARE" button to layoutChangeText, so layoutChangeText must already be
     * created. The button sets linkTempLogo to the crop output path before UCrop even runs, then
     * opens a square crop of the first photo with a circular dim overlay.
     */
    public void initTextChange() {
        FrameLayout frameButtonCrop = Util.createFrameCenter(this, (int) (witdhScreen * 0.0), 0, (int) (witdhScreen * 0.4), (int) (heightScreen * 0.06));
        TextView textView = Util.createTextViewCenter(this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setText("CROP SQUARE");
        frameButtonCrop.addView(textView);
        layoutChangeText.addView(frameButtonCrop);
        frameButtonCrop.setBackgroundColor(Color.parseColor("#282828"));
        frameButtonCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(MANAGER_DATA.list_photo_link.get(0));
                AppUtil.createAllFolderIfNotExit();
                String outImgSinhNhat = AppUtil.getPath_ImageTemp(file.getName());
                linkTempLogo = outImgSinhNhat;
                UCrop.Options optionsCrop = new UCrop.Options();
                optionsCrop.setCircleDimmedLayer(true);
                optionsCrop.setCompressionFormat(Bitmap.CompressFormat.PNG);
                optionsCrop.withMaxResultSize(512, 512);
                UCrop.of(Uri.fromFile(new File(MANAGER_DATA.list_photo_link.get(0))),
                        Uri.fromFile(new File(outImgSinhNhat)))
                        .withAspectRatio(1, 1)
                        .withOptions(optionsCrop)
                        .start(LogoEditActivity.this);
            }
        });

    }


    /**
     * A null activity is ignored; otherwise the window's soft input mode is set to always hidden.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Creates the preview image and loads the stored logo in its saved form, setting TYPE_BITMAP
     * to match. If it returns early, imageTop stays null.
     */
    public void initTextView() {
        if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.priority(Priority.HIGH);
        options.centerCrop();
        // TYPE_BITMAP is set to the CIRCLE (1), RARDIUS (2) or SHAPE value so that pressing OK
        // without changes re-renders the logo in its stored form.
        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
            TYPE_BITMAP = CIRCLE;
            options.circleCrop();

        } else if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isRadius_SHAPE) {
            TYPE_BITMAP = RARDIUS;
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(40));
            options.transform(multi);
        }
        // The preview is a square 30% of the screen width on each side.
        imageTop = Util.createImageView(this, 0, 0, (int) (witdhScreen * 0.3), (int) (witdhScreen * 0.3));
        // A stored shape link takes priority over the circle and radius options: ApplyShape masks
        // the image in the background, and the options built above are not used.
        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink != null) {
            current_name_shape = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink;
            TYPE_BITMAP = SHAPE;
            new ApplyShape().execute();
        } else {
            Glide.with(this).load(MANAGER_DATA.list_photo_link.get(0)).apply(options).into(imageTop);
        }

        // The view is attached after the load has been started; Glide, or ApplyShape's
        // onPostExecute, fills it when the image is ready.
        videoLayout.addView(imageTop);

    }

    /**
     * Builds the 5%-tall header with a back arrow, which closes without saving, and a centred
     * "Edit Logo" title.
     */
    public void initTitle() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutMenu.addView(layoutTop);
        ///create a button back
        ImageView imageBack = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.033), (int) (heightScreen * 0.033));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(options).into(imageBack);
        layoutTop.addView(imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
// TextView TITLE

        TextView tvTitleTop = new TextView(this);
        FrameLayout.LayoutParams tvLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.gravity = Gravity.CENTER;
        tvTitleTop.setLayoutParams(tvLayoutParams);
        tvTitleTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int typeface = Typeface.NORMAL;
        tvTitleTop.setTypeface(tvTitleTop.getTypeface(), typeface);
        tvTitleTop.setTextColor(Color.parseColor("#ffffff"));
        tvTitleTop.setText("Edit Logo");
        layoutTop.addView(tvTitleTop);

    }

    /**
     * Rebuilds a saved shape for the preview: it loads the mask asset and the logo source at
     * 512x512, then combines them with Util.stackMaskingProcess. On any exception the result stays
     * null and imageTop is left unchanged.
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
                Uri uri = Uri.parse("file:///android_asset/design/shape/" + current_name_shape);
                // Glide's blocking get() cannot run on the main thread, which is why this loading
                // happens in doInBackground.
                Bitmap bitmapMark = Glide.with(getApplicationContext()).asBitmap()
                        .load(uri).submit(512, 512).get();

                // The shape link is stored on the entry again from this background thread before
                // the source is loaded.
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                String pathImage = linkTempLogo;
                if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                    pathImage = MANAGER_DATA.list_photo_link.get(0);
                }

                Bitmap bitmapbackground = Glide.with(getApplicationContext()).asBitmap()
                        .load(pathImage).submit(512, 512).get();
                if (bitmapbackground != null && bitmapMark != null) {
                    result = Util.stackMaskingProcess(bitmapbackground, bitmapMark);
                }

            } catch (Exception ex) {

            }
            return null;
        }
    }

    /**
     * Renders the final logo when OK is pressed and commits it to MANAGER_DATA; onPostExecute
     * closes the activity whether or not anything was committed.
     */
    public class loadData extends AsyncTask<Void, Void, Void> {

        public loadData() {

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
                    return null;
                }
                Bitmap bitmapRADIUS = null;
                // NORMAL clears the circle, radius and shape state on the entry and renders a
                // plain 512x512 center crop of linkTempLogo.
                if (TYPE_BITMAP == NORMAL) {
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    bitmapRADIUS = Glide.with(LogoEditActivity.this)
                            .asBitmap()
                            .load(linkTempLogo)
                            .apply(options)
                            .submit(512, 512)
                            .get();
                } else if (TYPE_BITMAP == CIRCLE) {
                    // CIRCLE sets only the circle flag on the entry and renders a center crop
                    // followed by a circle crop.
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(true);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    options.circleCrop();

                    bitmapRADIUS = Glide.with(LogoEditActivity.this)
                            .asBitmap()
                            .load(linkTempLogo)
                            .apply(options)
                            .submit(512, 512)
                            .get();
                } else if (TYPE_BITMAP == RARDIUS) {
                    // RARDIUS sets only the radius flag on the entry and renders a center crop
                    // with 80-pixel corners, the same as the RADIUS preview.
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(true);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);

                    MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(80));
                    options.transform(multi);
                    bitmapRADIUS = Glide.with(LogoEditActivity.this)
                            .asBitmap()
                            .load(linkTempLogo)
                            .apply(options)
                            .submit(512, 512)
                            .get();
                } else if (TYPE_BITMAP == SHAPE) {
                    // SHAPE with no mask name returns without changing the entry or the lists, so
                    // the activity just closes.
                    try {
                        if (current_name_shape == null || current_name_shape.equals("")) {
                            return null;
                        }
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                        MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.skipMemoryCache(true);
                        Uri uri = Uri.parse("file:///android_asset/design/shape/" + current_name_shape);
                        Bitmap bitmapMark = Glide.with(getApplicationContext()).asBitmap()
                                .load(uri).submit(512, 512).get();
                        String pathImage = linkTempLogo;
                        if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                            pathImage = MANAGER_DATA.list_photo_link.get(0);
                        }
                        Bitmap bitmapbackground = Glide.with(getApplicationContext()).asBitmap()
                                .load(pathImage).submit(512, 512).get();
                        if (bitmapbackground != null && bitmapMark != null) {
                            bitmapRADIUS = Util.stackMaskingProcess(bitmapbackground, bitmapMark);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Commits only when a bitmap was produced; afterwards both lists hold exactly one
                // entry, the source path and the rendered bitmap at matching index 0.
                if (bitmapRADIUS != null) {
                    MANAGER_DATA.list_photo_link.clear();
                    MANAGER_DATA.list_bitmap_photo_link.clear();
                    MANAGER_DATA.list_photo_link.add(linkTempLogo);
                    MANAGER_DATA.list_bitmap_photo_link.add(bitmapRADIUS);
                }
                return null;
            } catch (Exception e) {

            }
            // Any exception above is swallowed, so the lists stay as they were and the screen
            // still closes.
            return null;
        }
    }

    /**
     * Width of an anchored adaptive banner in dp, taken from the full display width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Pixels to dp. Example: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the bottom ad strip, the banner height plus 0.5% of the screen tall. It requests an
     * ad only when STATUS_PURCHASE is false.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layout = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layout);
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParamsAds = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsAds.gravity = Gravity.TOP;
        layoutParamsAds.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(layoutParamsAds);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layout.addView(adView);
        layout.setBackgroundColor(Color.parseColor("#242424"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }

        // The placeholder label is added after the ad view, so the FrameLayout draws it on top at
        // half opacity.
        final TextView textView = new TextView(this);
        FrameLayout.LayoutParams tvImageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvImageLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        tvImageLayoutParams.topMargin = (int) (heightScreen * 0.02);
        textView.setLayoutParams(tvImageLayoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int typeface = Typeface.NORMAL;
        textView.setTypeface(textView.getTypeface(), typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textView);
        textView.setText("Space for Ad. Loading Ad..");
        textView.setAlpha(0.5f);
    }

    /**
     * Masks the current logo source with one shape asset to build the preview, showing a loading
     * dialog while it runs. Unlike ApplyShape, it does not write the shape to the logo entry;
     * loadData does that on OK.
     */
    public class ApplyMaskShap extends AsyncTask<Void, Void, Void> {
        Bitmap mask;
        Bitmap orinal;
        Bitmap result;
        String nameShape;
        ImageView icon;

        /**
         * The first argument is the view that receives the result; the only caller passes
         * imageTop.
         */
        public ApplyMaskShap(ImageView imageTop, String nameShape) {
            this.nameShape = nameShape;
            this.icon = imageTop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewIntast(LogoEditActivity.this, "Creating..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();

            if (result != null) {
                icon.setImageBitmap(result);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mask = Glide.with(LogoEditActivity.this.getApplicationContext()).asBitmap()
                        .load(Uri.parse("file:///android_asset/design/shape/" + nameShape))
                        .submit(512, 512).get();
                String pathImage = linkTempLogo;
                if (linkTempLogo == null || !Util.checkExitFile(linkTempLogo)) {
                    pathImage = MANAGER_DATA.list_photo_link.get(0);
                }
                orinal = Glide.with(LogoEditActivity.this.getApplicationContext()).asBitmap()
                        .load(pathImage).submit(512, 512).get();
                // If either load throws, result stays null and onPostExecute only dismisses the
                // dialog.
                result = Util.stackMaskingProcess(orinal, mask);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }
}
