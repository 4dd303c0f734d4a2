/*
 * Starts a VideoSlimTask with the given paths, size and bitrate and remembers it, so stopAll can
 * stop the encoder of the most recently started conversion.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;

public class VideoSlimmer {
    public interface ProgressListener {
        void onStart();
        void onFinish(boolean success);
        void onProgress(float percent);
    }

    /**
     * Static and overwritten by every convertVideo call, so only the latest task is reachable from
     * stopAll.
     */
    static VideoSlimTask task;

    public static VideoSlimTask convertVideo(Activity activity, final String srcPath, final String destPath,
                                             final int outWidth, final int outHeight, final int bitrate,
                                             final ProgressListener listener) {
        task = new VideoSlimTask(activity,listener);
        task.execute(srcPath, destPath, outWidth, outHeight, bitrate);
        return task;
    }

    public static void stopAll(){
        task.killAll();
    }
}
