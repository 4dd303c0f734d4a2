/*
 * Hands an input path, an output path, a target size and a bitrate to a new
 * VideoSlimTask_Transform, which reports to the given listener. The task that was started last
 * stays in a static field, so stopAll can kill it.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.magic_new_transform_effect.render;

import android.app.Activity;

import brarevo.videomaker.intro.outro.easy.template.templates.VideoSlimmer;

public class VideoSlimmer_Transform {

    public interface ProgressListener extends VideoSlimmer.ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float progress);
    }

    /**
     * Only the most recently started task is held here; starting another conversion replaces it,
     * so stopAll reaches just that one.
     */
    static VideoSlimTask_Transform task;

    public static VideoSlimTask_Transform convertVideo(Activity activity, final String inputFile, final String outPutFile, int outputWidth, int outputHeight,
                                                       int videoBitrate, ProgressListener listener) {
        task = new VideoSlimTask_Transform(activity, listener);
        task.execute(inputFile, outPutFile, outputWidth, outputHeight, videoBitrate);
        return task;
    }

    public static void stopAll() {
        task.killAll();
    }

}
