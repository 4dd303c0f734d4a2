/*
 * Callback through which a caller receives progress reports as a float.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

public interface SlimProgressListener {

    public abstract void onProgress(float progress);
}
