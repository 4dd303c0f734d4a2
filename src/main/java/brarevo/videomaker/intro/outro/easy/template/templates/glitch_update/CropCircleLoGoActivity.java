/*
 * Activity that takes the first photo in MANAGER_DATA.list_photo_link, shows it in a square
 * SandboxView under a 70% opaque circle overlay, and on the OK button renders that square, resizes
 * it, cuts it with a circle mask, saves it as a PNG and returns the path to the caller. onCreate
 * measures the screen first, because intiCamera and initBottom size every view from the static
 * witdhScreen and heightScreen. The picker and crop flow relaunches this activity with the cropped
 * file path. Feature buttons show a FluidSlider and choose a GPUImage filter through
 * switchFilterTo, which shares mFilter and mFilterAdjuster with the background tasks.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ramotion.fluidslider.FluidSlider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.addface.GPUImageFilterTools;
import brarevo.videomaker.intro.outro.easy.template.addface.GalleryActivityFace;
import brarevo.videomaker.intro.outro.easy.template.addface.SandboxView;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

public class CropCircleLoGoActivity extends Activity {
    /**
     * Written in onCreate and read as CropCircleLoGoActivity.witdhScreen when the SandboxView is
     * sized, so they must be set before any layout is built.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    private static final int SELECT_PHOTO = 100;
    FrameLayout layoutRoot;
    FrameLayout layoutBottom;
    FrameLayout layoytCamera;
    FrameLayout layoutFeature;
    FrameLayout layoutContent;
    FrameLayout layoutMark;

    ImageView imageMask_grid;
    LinearLayout layoutBoder;
    FrameLayout layoutbar;
    FrameLayout layoutText;
    FluidSlider seebar;
    TextView name_filter;
    FrameLayout titleLayout;
    SandboxView sanBox;

    int min = 0;
    int max = 100;
    int currentValues;
    int total;
    /**
     * Copied once when the activity object is created; later changes to
     * GalleryActivityFace.currentIndexFace do not reach this field, so TaskCreateMask writes back
     * to the slot that was current at launch.
     */
    int currentIndexFace = GalleryActivityFace.currentIndexFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Bar colours need API 21 or later; any failure here is only printed, and setup
            // continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#4f3eff"));
                window.setNavigationBarColor(Color.parseColor("#1e1e1e"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_menu);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The screen must be measured before intiCamera and initBottom run, since both derive all
        // sizes and offsets from these two values.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layout_root);

        intiCamera();
        initBottom();
        // White fills the photo area behind the square content, while the root keeps the accent
        // colour around it.
        layoytCamera.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.setBackgroundColor(Color.parseColor("#4f3eff"));
        layoutRoot.setBackgroundColor(Color.parseColor("#4f3eff"));
    }

    /**
     * Opens the system content picker limited to images; the choice comes back to onActivityResult
     * under SELECT_PHOTO.
     */
    public void pickAudio_VIDEO() {
        Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
        photoPicker.setType("image/*");
        startActivityForResult(photoPicker, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image goes straight to the cropper, locked to a 1:1 square.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            CropImage.activity(data.getData())
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .start(this);
        }
        // CropImage uses this request code when started with start(this), so the crop result
        // arrives here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The crop result is read only on RESULT_OK, so a cancelled crop never touches its
            // URI.
            if (resultCode == RESULT_OK) {
                String link = result.getUri().getPath();
                if (link != null) {
                    Intent intent = new Intent(this, CropCircleLoGoActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the current task, so the new
                    // instance that receives the "key_photo" path replaces this one instead of
                    // stacking on it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("key_photo", link);
                    startActivity(intent);
                }
            }
        }
    }

    public void initBottom() {
        // The bottom bar fills the height left below a 540:720 area as wide as the screen; on a
        // 1080x1920 screen 1080*720/540 = 1440, so the bar is 480 px tall.
        layoutBottom = Util.createLayerBottom(this, 0, 0, witdhScreen, heightScreen - witdhScreen * 720 / 540);
        layoutRoot.addView(layoutBottom);

        ImageView imgOK = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + "icon_ok2.png")).into(imgOK);
        // The OK icon is 5% of the screen height tall with a 400:150 width ratio; at 1920 px that
        // is 96 px tall and 256 px wide, lifted 172 px (9%, truncated) from the bottom.
        FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams((int) (0.05 * heightScreen * 400 / 150), (int) (0.05 * heightScreen));
        pr.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        pr.bottomMargin = (int) (heightScreen * 0.09);
        imgOK.setLayoutParams(pr);
        layoutRoot.addView(imgOK);

        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new TaskCreateMask, which shows its own loading dialog before
                // the capture begins.
                new TaskCreateMask().execute();

            }
        });
    }

    public void initSeeBar() {
        // The slider container sits 8% of the screen height down inside the bottom bar and stays
        // hidden until a feature button is tapped.
        layoutbar = Util.createFrameCenter(this, 0, (int) (heightScreen * 0.08), witdhScreen, heightScreen - witdhScreen * 720 / 540);
        layoutBottom.addView(layoutbar);
        layoutbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the Cancel and Done row that replaces the feature row while a slider is open; both
     * labels hide the slider and text rows and show layoutFeature again.
     */
    public void initDoneCanncel() {
        layoutText = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen * 0.15));
        layoutBottom.addView(layoutText);
        TextView txt = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.05), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(txt, this, android.R.style.TextAppearance_Small);
        txt.setTextColor(Color.WHITE);
        txt.setText("Cancel");
        layoutText.addView(txt);
        TextView txt2 = Util.createTextViewRight(getApplicationContext(), (int) (witdhScreen * 0.02), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(txt2, this, android.R.style.TextAppearance_Small);
        txt2.setTextColor(Color.WHITE);
        txt2.setText("Done");
        layoutText.addView(txt2);
        layoutText.setVisibility(View.INVISIBLE);
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);
            }
        });

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);

                // Cancel also switches to a pass-through shader pair that copies each texel
                // unchanged; switchFilterTo only replaces the current filter when its class
                // differs from GPUImageFilter, or when none is set yet.
                GPUImageFilter filter = new GPUImageFilter("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}", "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
                switchFilterTo(filter);
            }
        });
    }

    /**
     * Adds one icon button to the given row; a tap opens a slider and runs ApplyEffect, so
     * layoutbar, layoutText and layoutFeature must already exist before it is tapped.
     */
    public void addButtonFeatureWhiteBalance(LinearLayout layout, final String linkicon, final GPUImageFilterTools.FilterType typeCurrent) {
        // The button cell is 13% of the screen height square and the icon 8%; at 1920 px that is
        // 249 px and 153 px.
        final FrameLayout layoutrootBtn = Util.createFrameCenter(this, 0, 0, (int) (heightScreen * 0.13), (int) (heightScreen * 0.13));
        final ImageView buttonGrALL = Util.createImageViewCenter(this, 0, 0, (int) (heightScreen * 0.08), (int) (heightScreen * 0.08));
        layoutrootBtn.addView(buttonGrALL);
        RequestOptions requestOptions = new RequestOptions();
        // Icons are cached on disk and in memory and load at high priority without a fade, so the
        // row appears at once on later builds.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        requestOptions.dontAnimate();
        requestOptions.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + linkicon)).apply(requestOptions).into(buttonGrALL);
        layout.addView(layoutrootBtn);
        buttonGrALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh slider is created and added to layoutbar on each tap.
                seebar = new FluidSlider(CropCircleLoGoActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.65), FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                params.topMargin = -(int) (heightScreen * 0.0);
                seebar.setLayoutParams(params);
                layoutbar.addView(seebar);

                layoutText.setVisibility(View.VISIBLE);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                // The range is reset to 0..100 with the thumb at the middle, matching the 50 that
                // ApplyEffect applies for BRIGHTNESS.
                min = 0;
                max = 100;
                total = max - min;
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("" + 50);
                currentTypeFilter = GPUImageFilterTools.FilterType.BRIGHTNESS;
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        // The thumb position (0 to 1) is mapped into the range and truncated;
                        // position 0.37 with min 0 and total 100 gives 37, which becomes both the
                        // bubble text and currentValues.
                        String value = String.valueOf((int) (min + aFloat * total));
                        seebar.setBubbleText(value);
                        currentValues = Integer.parseInt(value);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Only releasing the thumb starts a background apply with the last value;
                        // dragging just updates the bubble and currentValues.
                        new applyChangeSeebar(CropCircleLoGoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    public GPUImageFilterTools.FilterType currentTypeFilter;

    /**
     * Background task that takes the slider value; its onPostExecute hands a bitmap to the
     * SandboxView only when both a filter adjuster and a result bitmap are present.
     */
    public class applyChangeSeebar extends AsyncTask<Void, Void, Void> {
        int value;
        Bitmap result;
        Context context;

        public applyChangeSeebar(Context context, int value) {
            this.value = value;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mFilterAdjuster != null && result != null) {
                sanBox.updateBitmap(result);
            }
        }

    }

    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Keeps the existing filter and adjuster when the new filter has the same class, so a repeated
     * choice does not reset the adjuster; a null filter is ignored once a filter is set.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Builds the full-screen photo layer: a square content area and an overlay layer, both
     * starting 20% of the screen height down (384 px at 1920), so the overlay covers the photo
     * exactly from the top.
     */
    public void intiCamera() {
        layoytCamera = Util.createLayerTop(this, 0, (int) (heightScreen * 0.0), witdhScreen, heightScreen);
        layoutRoot.addView(layoytCamera);

        layoutContent = Util.createLayerTop(this, 0, (int) (heightScreen * 0.2), witdhScreen, witdhScreen);
        layoutMark = Util.createLayerTop(this, 0, (int) (heightScreen * 0.2), witdhScreen, heightScreen);
        layoytCamera.addView(layoutContent);
        layoytCamera.addView(layoutMark);
        // With no photo, finish only schedules closing; the rest of this method still runs, sanBox
        // stays null, and the overlay is still added.
        if (MANAGER_DATA.list_photo_link.size() > 0) {
            String link = MANAGER_DATA.list_photo_link.get(0);
            // The file is decoded with the screen width passed to Util.decodeFile, then placed in
            // a centred square view as wide as the screen.
            Bitmap bitmap = Util.decodeFile(new File(link), witdhScreen);
            sanBox = new SandboxView(this, bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CropCircleLoGoActivity.witdhScreen, CropCircleLoGoActivity.witdhScreen);
            params.gravity = Gravity.CENTER;
            sanBox.setLayoutParams(params);
            layoutContent.addView(sanBox);
        } else {
            finish();
        }
        ImageView imageMask_top = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, witdhScreen);
        params.gravity = Gravity.TOP;
        imageMask_top.setLayoutParams(params);
        // At 0.7 alpha the photo still shows faintly through the overlay outside the circle.
        imageMask_top.setAlpha(0.7f);
        RequestOptions requestOptions = new RequestOptions();
        // The overlay is loaded with no memory or disk caching, so it is read from the assets each
        // time.
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(Uri.parse("file:///android_asset/mask/top_mask_circle.png")).apply(requestOptions).into(imageMask_top);
        layoutMark.addView(imageMask_top);
    }

    /**
     * Captures the framed photo, masks it into a circle, saves it and returns its path;
     * onPreExecute and onPostExecute run on the main thread around the capture in doInBackground.
     */
    public class TaskCreateMask extends AsyncTask<Void, Void, Void> {
        String face_mask_string;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewIntast(CropCircleLoGoActivity.this, "Creating..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            // The launching intent is reused as the result. The path returned here is the same one
            // stored in GalleryActivityFace.list_photo_link; with no face saved it is cancelled.
            Intent intent = getIntent();
            intent.putExtra("link_new_face", AppUtil.getFaceSource() + "/" + face_mask_string);
            setResult(face_mask_string != null ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every exception is swallowed, and onPostExecute still runs; a failure leaves the file
            // name null, which cancels the result.
            try {
                // The square content view is rendered to a bitmap; if that fails, the task ends
                // with no file name and the result is cancelled.
                Bitmap bitmapMask = Util.getBitmapFromView(layoutContent);
                if (bitmapMask == null) {
                    return null;
                }
                // Width and height for this face slot are read from the effect's infor.txt, with
                // the zero-based index shifted by one before the lookup.
                int thisWith = ReadInfor.readRatioImageX(currentIndexFace + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                int thisHeight = ReadInfor.readRatioImageY(currentIndexFace + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                bitmapMask = Util.getResizedBitmap(bitmapMask, thisWith * thisHeight / thisWith, thisWith);
                bitmapMask = Util.cropBitmapTop(bitmapMask);

                // CROP BITMAP MASK
                Bitmap circle_mask = Glide.with(getApplicationContext()).asBitmap()
                        .load(Uri.parse("file:///android_asset/mask/mask_circle.png"))
                        .submit(thisWith, thisHeight).get();

                Bitmap bitmap_final = Util.stackMaskingProcess(bitmapMask, circle_mask);

                //SAVE MASK BITMAP
                face_mask_string = Util.createNameTime() + "face.png";

                Util.savePhotoBitmap(bitmap_final, AppUtil.getFaceSource(), face_mask_string);
                // Both static gallery lists are updated at the same index, so the index must be in
                // range in each; an out-of-range index throws, is caught, and cancels the result
                // even though the PNG was already written.
                GalleryActivityFace.list_bitmap_photo_link.set(currentIndexFace, bitmap_final);
                GalleryActivityFace.list_photo_link.set(currentIndexFace, AppUtil.getFaceSource() + "/" + face_mask_string);
            } catch (Exception e) {
                face_mask_string = null;
            }
            return null;
        }
    }

    /**
     * Builds the filter for one type and applies its default strength, showing a loading dialog
     * for the duration.
     */
    public class ApplyEffect extends AsyncTask<Void, Void, Void> {
        GPUImageFilterTools.FilterType type;

        public ApplyEffect(GPUImageFilterTools.FilterType type) {
            this.type = type;
            // The dialog is shown in the constructor, before execute runs, and dismissed in
            // onPostExecute whether or not the background work succeeded.
            DialogLoading.getNewIntast(CropCircleLoGoActivity.this, "Processing..", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A 500 ms pause before the filter is built keeps the dialog on screen at least
                // that long.
                Thread.sleep(500);
                GPUImageFilter filter = null;
                if (type == GPUImageFilterTools.FilterType.NONE) {
                    filter = new GPUImageFilter("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}", "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");
                } else {
                    filter = GPUImageFilterTools.createFilterForType(CropCircleLoGoActivity.this, type);
                }
                switchFilterTo(filter);
                if (type == GPUImageFilterTools.FilterType.BRIGHTNESS) {
                    // BRIGHTNESS starts at 50, the slider midpoint; every other type starts at 0.
                    // Any exception in this block is swallowed, so the dialog still closes.
                    mFilterAdjuster.adjust(50);
                } else {
                    mFilterAdjuster.adjust(0);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
