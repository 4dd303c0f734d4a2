/*
 * Callback that receives one float progress value per update.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.listner;

public interface SlimProgressListener {
    void onProgress(float progress);
}
