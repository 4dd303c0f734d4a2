/*
 * Runs one export of the current theme or, when opened with "no_menu", only loops a given video.
 * onCreate reads the theme's size, kind and name from MANAGER_DATA. It builds one Progress object
 * that updates the bar and the percent label, and on finish hides the menu and either plays the
 * output or shows a toast. That object goes to the renderer that MANAGER_DATA.type picks.
 * stopRender and rendering are shared by the cancel button and onDestroy, so that leaving the
 * screen stops the renderer chosen for this kind.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg.render.VideoSlimmer_KEEP_BG;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch.VideoSlimmerGlitch;
import brarevo.videomaker.intro.outro.easy.template.templates.magic_new_transform_effect.render.VideoSlimmer_Transform;

/**
 * Export: renders the downloaded theme with the user's photos into "Intro Maker/<time><name>.mp4"
 * (the theme's kind picks the renderer: glitch, body, transform, else VideoSlimmer),
 * shows the progress, then plays the new video. With "no_menu" it only plays KEY_LINK_VIDEO.
 */
public class SaveActivityMediaEncoder extends Activity {
    /**
     * Intent extra with the path of a finished video; it is read only in the "no_menu" case.
     */
    public static final String KEY_LINK_VIDEO = "KEY_LINK_VIDEO";
    VideoView videoView;
    /**
     * True from the start of a render until Progress.onFinish. onDestroy stops the renderer only
     * while it is true, so the "no_menu" path, which never sets it, stops nothing.
     */
    boolean rendering;
    /** Stops the renderer that the theme's kind picked. */
    Runnable stopRender = VideoSlimmer::stopAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        videoView = findViewById(R.id.videoView);
        // With "no_menu" the menu is hidden, the cancel button is never wired and no render
        // starts.
        if (getIntent().getBooleanExtra("no_menu", false)) {
            findViewById(R.id.layoutMenu).setVisibility(View.GONE);
            play(getIntent().getStringExtra(KEY_LINK_VIDEO));
            return;
        }
        // Runs whatever stopRender holds at tap time, so it follows the reassignment made below
        // once the kind is known.
        findViewById(R.id.buttonCancel).setOnClickListener(v -> stopRender.run());
        ProgressBar progressBar = findViewById(R.id.progressExport);
        TextView percent = findViewById(R.id.textPercent);
        String output = AppUtil.getPath_Out_Video_final(MANAGER_DATA.name_effect + ".mp4");
        rendering = true;
        // One listener serves all four renderers because Progress extends each of their listener
        // interfaces.
        Progress progress = new Progress() {
            @Override
            public void onStart() {
                percent.setText("0%");
            }

            @Override
            public void onFinish(boolean success) {
                rendering = false;
                // The menu is hidden on failure too, so a failed export leaves only the toast.
                findViewById(R.id.layoutMenu).setVisibility(View.GONE);
                if (success) {
                    play(output);
                } else {
                    Toast.makeText(SaveActivityMediaEncoder.this, "Can't create video", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(float value) {
                // The float is truncated, so 42.9 shows as 42%.
                progressBar.setProgress((int) value);
                percent.setText((int) value + "%");
            }
        };
        String input = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
        // Width times height times 5: a 1280 × 720 theme gives a bitrate of 4,608,000.
        int bitrate = MANAGER_DATA.video_size_X * MANAGER_DATA.video_size_Y * 5;
        int width = MANAGER_DATA.video_size_X, height = MANAGER_DATA.video_size_Y;
        if ("glitch".equals(MANAGER_DATA.type)) {
            VideoSlimmerGlitch.convertVideo(this, input, output, width, height, bitrate, progress);
            // stopRender is replaced only after convertVideo returns; the plain VideoSlimmer case
            // keeps the field's initial value.
            stopRender = VideoSlimmerGlitch::stopAll;
        } else if ("body".equals(MANAGER_DATA.type)) {
            VideoSlimmer_KEEP_BG.convertVideo(this, input, output, width, height, bitrate, progress);
            stopRender = VideoSlimmer_KEEP_BG::stopAll;
        } else if ("transform".equals(MANAGER_DATA.type)) {
            VideoSlimmer_Transform.convertVideo(this, input, output, width, height, bitrate, progress);
            stopRender = VideoSlimmer_Transform::stopAll;
        } else {
            VideoSlimmer.convertVideo(this, input, output, width, height, bitrate, progress);
        }
    }

    /** Hears any of the renderers. */
    interface Progress extends VideoSlimmer.ProgressListener, VideoSlimmerGlitch.ProgressListener,
            VideoSlimmer_KEEP_BG.ProgressListener, VideoSlimmer_Transform.ProgressListener {
    }

    void play(String path) {
        videoView.setVideoPath(path);
        // Looping is set in the prepared callback because the MediaPlayer is handed over only once
        // the video is prepared.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        if (rendering) stopRender.run();
        super.onDestroy();
    }
}
