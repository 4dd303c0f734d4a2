/*
 * Starts a video conversion task and keeps the latest one in a static field so stopAll can reach
 * it.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.app.Activity;

public class VideoSlimmerGlitch {
    static VideoSlimTaskGlitch task;

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float progress);
    }

    public static VideoSlimTaskGlitch convertVideo(

            final Activity activity,
            final String inFileName,
            final String outFileName,
            final int width,
            final int height,
            final int bitrate,
            final ProgressListener listener) {
        task = new VideoSlimTaskGlitch
                (activity,listener);

        task.execute(inFileName, outFileName, width, height, bitrate);
        return task;
    }

    /**
     * Reaches only the most recent task, and task is null until convertVideo has been called once.
     */
    public static void stopAll() {
        task.killAll();

    }
}
