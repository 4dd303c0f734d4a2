package brarevo.videomaker.intro.outro.easy.template.templates.magic_new_transform_effect.render;

import android.app.Activity;

import brarevo.videomaker.intro.outro.easy.template.templates.VideoSlimTask;

/**
 * The transform theme's render, executed with (in, out, width, height, bitrate): VideoSlimTask's,
 * the photo moved, turned and scaled by the theme's keyframes over its video.
 */
public class VideoSlimTask_Transform extends VideoSlimTask {
    public VideoSlimTask_Transform(Activity activity, VideoSlimmer_Transform.ProgressListener listener) {
        super(activity, listener);
    }
}
