/*
 * Listener that receives a conversion's progress as a float.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg.render;

public interface SlimProgressListener_KEEP_BG {
    void onProgress(float progress);
}
