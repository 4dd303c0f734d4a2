/*
 * Static entry point that starts one VideoSlimTask_KEEP_BG for each call and keeps it in a shared
 * field so that stopAll can reach it.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg.render;

import android.app.Activity;

public class VideoSlimmer_KEEP_BG {

    /**
     * Only the most recently started task is held here; starting another overwrites it, so stopAll
     * cannot reach an earlier one.
     */
    static VideoSlimTask_KEEP_BG task;

    public static VideoSlimTask_KEEP_BG convertVideo(Activity activity, String srcPath, String destPath,
                                                     int outWidth, int outHeight,
                                                     int bitrate , ProgressListener listener) {
        task = new VideoSlimTask_KEEP_BG(activity, listener);
        task.execute(srcPath, destPath, outWidth, outHeight,bitrate);
        return task;
    }

    public static void stopAll(){
        task.killAll();
    }

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float progress);
    }
}
