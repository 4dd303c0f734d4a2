/*
 * Callback interface that receives a single float progress value.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.listner;

public interface SlimProgressListener {

    void onProgress(float progress);
}
