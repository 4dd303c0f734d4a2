/*
 * Lets the user position a body photo inside an effect's frame and returns a flattened bitmap of
 * that placement. onCreate gives the design area the top 90% of the screen and a toolbar the
 * bottom 10%. initFrame reads the effect's layer size from infor.txt, fits a frame to it, stacks
 * background, body and top-overlay layers in an order set by the layer index, and puts the first
 * bitmap from MANAGER_DATA.list_bitmap_photo_link in a SandboxView. The done button renders the
 * body layer, resizes it, places it alone in that shared list and returns RESULT_OK.
 * createInvertedBitmap and ColorDodgeBlend are standalone pixel operations on the bitmaps passed
 * to them.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_out_body;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.nio.Buffer;
import java.nio.IntBuffer;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.addface.SandboxView;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

public class  ZoomBodyCutOutActivity extends Activity{

    /**
     * Display size in pixels, read once in onCreate; every layout size below is derived from these
     * two values.
     */
    int widthScreen, heightScreen;
    FrameLayout layoutDesin;
    FrameLayout layoutRoot;
    FrameLayout layoutBG,layoutBody;
    ImageView imageFont;
    /**
     * Holds the user's photo; the mirror button flips it by negating its horizontal scale.
     */
    SandboxView sanBoxView;
    String nameEffect ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window styling is wrapped so that a failure there cannot stop the activity from being
        // created.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // On API 26 (Build.VERSION_CODES.O) the requested orientation is left untouched.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            //ORIENTATION
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();

        setContentView(R.layout.layout_zoom_body);

        layoutRoot =  findViewById(R.id.layoutRoot);
        // The design area takes the top 90% of the height; for example, a 1920 px screen gives
        // 1728 px, and the toolbar built later gets the remaining 10%.
        layoutDesin = Util.createFrameTop(this,0,0,widthScreen,(int)(heightScreen * 0.9));
        layoutRoot.addView(layoutDesin);
        // initFrame must run after layoutDesin exists because it adds its layers there, and it may
        // finish the activity when no photo is available.
        initFrame();
        initButtonFeature();
    }


    public void initButtonFeature(){

        // A semi-transparent bar in the bottom 10% of the screen that holds the done, close and
        // mirror icons.
        FrameLayout layoutFeature= Util.createFrameBottom(this,0,0,widthScreen,(int)(heightScreen * 0.1));
        layoutRoot.addView(layoutFeature);
        layoutFeature.setAlpha(0.7f);
        layoutFeature.setBackgroundColor(Color.RED);

        // Offsets and sizes are fractions of the screen, and each icon is square using the height
        // fraction; for example, 3.8% of a 1920 px height gives 72 px.
        int widthICon = (int)(widthScreen * 0.04);
        int heightIcon = (int)(heightScreen * 0.038);
        ImageView imageViewDone = Util.createImageViewRight(this,widthICon,0,heightIcon,heightIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/checked.png")).into(imageViewDone);
        layoutFeature.addView(imageViewDone);

        widthICon = (int)(widthScreen * 0.02);
        heightIcon = (int)(heightScreen * 0.035);
        ImageView imageViewClose = Util.createImageViewLeftCenter(this,widthICon,0,heightIcon,heightIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close.png")).into(imageViewClose);
        layoutFeature.addView(imageViewClose);

        widthICon = widthScreen * 0;
        heightIcon = (int)(heightScreen * 0.05);
        ImageView imageViewMirror = Util.createImageViewCenter(this,widthICon,0,heightIcon,heightIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(imageViewMirror);
        layoutFeature.addView(imageViewMirror);


        imageViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the effect's layer size again so the output matches it. A 0 in either
                // dimension falls back to 640 x 640.
                int widthLayerUsr = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                int heightLayerUsr = ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                if(widthLayerUsr == 0 || heightLayerUsr == 0){
                    widthLayerUsr = 640;
                    heightLayerUsr  = 640;
                }
                // Renders layoutBody, whose only child is the positioned photo, into a transparent
                // bitmap, then scales it with the effect's height and width while keeping its
                // aspect.
                Bitmap inputBM = Util.getResizedBitmapKeepRation(Util.getBitmapFromViewTranparent(layoutBody),heightLayerUsr,widthLayerUsr);
                // The shared list is replaced so it holds exactly this one result, which the
                // caller reads after RESULT_OK; the intent itself carries no data.
                MANAGER_DATA.list_bitmap_photo_link.clear();
                MANAGER_DATA.list_bitmap_photo_link.add(inputBM);
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageViewMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multiplying by -1 toggles the flip on each tap, so 1 becomes -1 and then 1
                // again, and the scale's magnitude is kept.
                sanBoxView.setScaleX((sanBoxView.getScaleX())*(-1f));
            }
        });

    }


    void  initFrame(){
        // The same infor.txt size is used as on the done button, with the same 640 x 640 fallback
        // when either value is 0.
        int widthLayer = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        int heightLayer = ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if(widthLayer == 0 || heightLayer == 0){
            widthLayer = 640;
            heightLayer  = 640;
        }

        // The frame is fitted into the design area (full width, 90% of height) while keeping the
        // effect's ratio: ratios of 1 or more fill the width, and smaller ratios fill the height.
        // For example, a 1080 x 1728 area with 1280x720 gives ratio 1.777 and a 1080x607 frame,
        // while 720x1280 gives ratio 0.5625 and a 972x1728 frame.
        float widthHeightRatio =  ((float) widthLayer) /((float) heightLayer);
        int widthRuleLayerArea = widthScreen;
        int heightRuleLayerArea = (int)(heightScreen * 0.9);
        int widthFeatureFrame = widthRuleLayerArea;
        int heightFeatureFrame= heightRuleLayerArea;
        if(widthHeightRatio >= 1){
            heightFeatureFrame = (int)(widthRuleLayerArea / widthHeightRatio);
            layoutBG = Util.createFrameCenter(this,0,0,widthFeatureFrame,heightFeatureFrame);
        }else {
            widthFeatureFrame = (int)(heightRuleLayerArea * widthHeightRatio);
            layoutBG = Util.createFrameCenter(this,0,0,widthFeatureFrame,heightFeatureFrame);
        }

        // A full-frame background drawn from bg_merge_1.jpg when that file exists; otherwise the
        // view stays empty.
        ImageView imageBGEnd = Util.createImageView(this,0,0,widthFeatureFrame,heightFeatureFrame);
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg")) {
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg").into(imageBGEnd);
        }

        // The user background prefers the PNG and falls back to the JPG. When neither exists, the
        // view stays empty.
        ImageView imageIconChange = Util.createImageView(this,0,0,widthFeatureFrame,heightFeatureFrame);
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.png")) {
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.png").into(imageIconChange);
        } else {
            if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.jpg")) {
                Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.jpg").into(imageIconChange);
            }
        }

        layoutBG.addView(imageIconChange);

        //Init Body Area
        layoutBody = Util.createFrameCenter(this,0,0,widthFeatureFrame,heightFeatureFrame);
        // Without a photo there is nothing to position, so the activity closes; the return stops
        // the rest of this method from reading an empty list.
        if(MANAGER_DATA.list_bitmap_photo_link.size() == 0){
            finish();
            return;
        }
        // SandboxView is built from the first shared bitmap and is layoutBody's only child, which
        // is why the done button captures just the photo.
        sanBoxView = new SandboxView(this,MANAGER_DATA.list_bitmap_photo_link.get(0));
        layoutBody.addView(sanBoxView);

        // An overlay drawn above the body, loaded from bg_fix_user_top.png when that file exists.
        imageFont = Util.createImageView(this,0,0,widthFeatureFrame,heightFeatureFrame);
        int indexLayer =  ReadInfor.readIndexLayer(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user_top.png")) {
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user_top.png").into(imageFont);
        }



        // The layer index sets the stacking order, and views added later draw on top. With 0, the
        // merge background lies under the body and the user background covers it. With 1, the user
        // background lies under the body and imageBGEnd is never added. Any other value adds
        // nothing to the design area.
        if(indexLayer == 0){
            layoutDesin.addView(imageBGEnd);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(imageFont);
        }
        if(indexLayer == 1){
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(imageFont);
        }

    }

    /**
     * Replaces each of red, green and blue with 255 minus its value and keeps alpha; for example,
     * ARGB(200, 10, 100, 255) becomes (200, 245, 155, 0). Pixels are read and written one at a
     * time, so the cost grows with width times height.
     */
    public static Bitmap createInvertedBitmap(Bitmap src) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(),src.getHeight(),src.getConfig());

        int A, R, G, B;
        int pixelColor;
        int height = src.getHeight();
        int width = src.getWidth();

        int i, j;
        for (i=0; i<height; i++) {
            for (j=0; j<width; j++) {
                pixelColor = src.getPixel(j, i);
                A = Color.alpha(pixelColor);
                R = 255 - Color.red(pixelColor);
                G = 255 - Color.green(pixelColor);
                B = 255 - Color.blue(pixelColor);

                bmOut.setPixel(j, i, Color.argb(A, R, G, B));
            }
        }

        return bmOut;
    }

    /**
     * Applies colour dodge of layer over source channel by channel, working on ARGB_8888 copies so
     * the inputs are left unchanged. The layer copy is recycled, and the returned bitmap is the
     * modified source copy with every alpha set to 255.
     */
    public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
        Bitmap source_ = source.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap layer_ = layer.copy(Bitmap.Config.ARGB_8888, false);

        // Each buffer is rewound so reading starts at the first pixel. Layer must have at least as
        // many pixels as source, or buffB.get() runs out of data.
        IntBuffer buffA = IntBuffer.allocate(source_.getWidth() * source_.getHeight());
        source_.copyPixelsToBuffer(buffA);
        ((Buffer) buffA).rewind();

        IntBuffer buffB = IntBuffer.allocate(layer_.getWidth() * layer_.getHeight());
        layer_.copyPixelsToBuffer(buffB);
        ((Buffer) buffB).rewind();

        IntBuffer buffOut = IntBuffer.allocate(source_.getWidth() * source_.getHeight());
        ((Buffer) buffOut).rewind();

        // Runs once per source pixel, taking one pixel from each input buffer in step.
        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffB.get();
            int srcInt = buffA.get();
            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = colordodge(redValueFilter, redValueSrc);
            int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
            int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);

            buffOut.put(pixel);
        }

        ((Buffer) buffOut).rewind();

        // buffOut was rewound just above, so the copy starts at its first pixel.
        source_.copyPixelsFromBuffer(buffOut);

        layer_.recycle();

        return source_;
    }

    /**
     * Computes in1 * 256 / (255 - in2), capped at 255, where in1 is the layer channel and in2 the
     * source channel. When in2 is 255 the method returns 255 directly, avoiding a division by
     * zero. For example, 100 and 155 give 25600 / 100 = 256, capped to 255, and 50 and 55 give
     * 12800 / 200 = 64.
     */
    private int colordodge(int in1, int in2) {
        float image = (float) in2;
        return ((int) ((image == 255) ? image : Math.min(255f,
                (((long) in1 << 8) / (255f - image)))));
    }

}
