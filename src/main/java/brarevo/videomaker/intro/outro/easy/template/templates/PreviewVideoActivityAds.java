/*
 * Downloads and loops the promotional video of the app whose package arrives in the "package"
 * extra, and offers a button to that app's store page. The "photo" extra chooses between the photo
 * part's constants, path and downloader and this part's own. videoPath is fixed in onCreate, and
 * do_load_video_ex_sucess plays that path without using its name argument.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;

/**
 * A house ad's promo video (extra "package", the advertised app; "photo" for the photo part's):
 * downloads it from the ads folder, plays it in a loop, and Install opens the app's Play page.
 */
public class PreviewVideoActivityAds extends Activity {
    VideoView videoView;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_ads);
        String pack = getIntent().getStringExtra("package");
        videoView = findViewById(R.id.videoView);
        CircleProgressBar circleProgressBar = new CircleProgressBar(this);
        // 96 dp in pixels for the progress circle.
        int size = (int) (getResources().getDisplayMetrics().density * 96);
        ((FrameLayout) findViewById(R.id.layoutVideo)).addView(circleProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        if (getIntent().getBooleanExtra("photo", false)) {
            // The photo part's promo videos: its server and its video_ads folder.
            brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst.video_name_file = pack + ".mp4";
            videoPath = brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil.getPath_source_video_ads();
            new brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.DownloadFileVideoExampleAds(this, circleProgressBar,
                    brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil.getURL_LIST_MY_ADS_VIDEO(), pack + ".mp4").execute();
        } else {
            // Path and URL both end in the package plus .mp4, e.g. package a.b gives a.b.mp4 in
            // each.
            videoPath = AppUtil.getPath_source_video_ads2() + pack + ".mp4";
            new DownloadFileVideoExampleAds(this, circleProgressBar, AppUtil.getURL_LIST_MY_ADS_VIDEO2() + pack + ".mp4", pack + ".mp4").execute();
        }
        // Opens the store details page for the package in whatever app handles ACTION_VIEW for
        // that URL.
        findViewById(R.id.buttonInstall).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + pack))));
    }

    public void do_load_video_ex_sucess(String name) {
        videoView.setVideoPath(videoPath);
        // The promo loops once the player is prepared.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.start();
    }
}
