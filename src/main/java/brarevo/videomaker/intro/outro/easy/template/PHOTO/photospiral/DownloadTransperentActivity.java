/*
 * Shows a centred circular progress bar while downloading the effect named by the "source_link"
 * intent extra. onCreate builds the archive URL with AppUtil.getURL_SEVER_DATA_LIB_THEME_Spiral
 * and starts DownloadFileSpriteData, which either calls downloadFinish or sets RESULT_CANCELED and
 * finishes the activity itself. On success the effect name is stored in MANAGER_DATA.name_effect
 * and the result intent is empty, so the caller reads the name from there. onDestroy cancels an
 * unfinished download.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;

public class DownloadTransperentActivity extends Activity {
    FrameLayout layoutRoot;
    CircleProgressBar cirl;
    DownloadFileSpriteData download;
    int witdhScreen;
    int heightScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // White status bar with dark icons; any failure here is printed and the screen still
            // loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The orientation request is skipped on Android 8.0 (API 26) only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        setContentView(R.layout.activity_main);

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);

        cirl = new CircleProgressBar(DownloadTransperentActivity.this);
        // Sizes follow screen width: on a 1080 px wide screen the bar is 216 px square, the stroke
        // 6 px and the text size 43.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.2), (int) (witdhScreen * 0.2));
        params.gravity = Gravity.CENTER;
        cirl.setLayoutParams(params);
        layoutRoot.addView(cirl);

        cirl.setProgressColor(Color.parseColor("#fa384f"));
        cirl.setBackgroundColor(Color.parseColor("#d3d3d3"));
        cirl.setMaxValue(100f);
        cirl.setProgress(0);
        cirl.setSuffix("%");
        cirl.setStrokeWidth(witdhScreen / 160);
        cirl.setBackgroundWidth(witdhScreen / 160);

        cirl.setPrefix("");

        cirl.setTextColor(Color.parseColor("#fa384f"));
        cirl.setTextSize(witdhScreen / 25);


        // A missing extra gives a null name; the URL then contains "null", and the task rejects
        // the null name, so the failure branch shows a message and cancels.
        String parentLink = getIntent().getStringExtra("source_link");
        String linkFull = AppUtil.getURL_SEVER_DATA_LIB_THEME_Spiral(parentLink);
        if (download != null && !download.isFinish()) {
            download.cancelDow();
        }

        download = new DownloadFileSpriteData(this, cirl, linkFull, parentLink);
        download.execute();

    }


    /**
     * Cancelling here stops the task's onPostExecute, so no result is set or finish called on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (download != null && !download.isFinish()) {
            download.cancelDow();
        }
        super.onDestroy();
    }

    /**
     * Called from the task's onPostExecute on the UI thread after the archive is unpacked.
     */
    public void downloadFinish(String name) {
        MANAGER_DATA.name_effect = name;
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
