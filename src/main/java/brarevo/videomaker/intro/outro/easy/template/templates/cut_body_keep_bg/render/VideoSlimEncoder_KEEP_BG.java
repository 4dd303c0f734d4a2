package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg.render;

import android.app.Activity;

import brarevo.videomaker.intro.outro.easy.template.templates.SlimProgressListener;
import brarevo.videomaker.intro.outro.easy.template.templates.VideoSlimEncoder;

/**
 * The body theme's render: the theme's background video is kept and the cut-out body, placed in
 * ZoomBodyCutOutActivity, is drawn as its photo at the keyframes, under the effect frames.
 */
public class VideoSlimEncoder_KEEP_BG extends VideoSlimEncoder {
    public boolean convertVideo(Activity activity, String srcPath, String destPath, int width, int height,
                                int bitrate, SlimProgressListener_KEEP_BG listener) {
        return convertVideo(activity, srcPath, destPath, width, height, bitrate, (SlimProgressListener) listener::onProgress);
    }
}
