/*
 * Pairs a Drawable3d with a texture id and a model-view matrix that accumulates transforms. The
 * order for a frame is resetModelViewMatrix, then any transform calls, then draw. draw multiplies
 * projection by model-view and passes the result to Texture2dProgram. Without the reset,
 * transforms carry over from one frame to the next.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.render;

import android.opengl.Matrix;

/** A Drawable3d with a texture and a model matrix that transforms compose onto. */
public class Sprite3d {
    private final Drawable3d drawable;
    private final float[] modelViewMatrix = new float[16];
    private final float[] mvp = new float[16];
    /**
     * Stays -1 until setTextureId is called; draw binds whatever id it holds.
     */
    private int textureId = -1;

    public Sprite3d(Drawable3d drawable) {
        this.drawable = drawable;
        resetModelViewMatrix();
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void resetModelViewMatrix() {
        Matrix.setIdentityM(modelViewMatrix, 0);
    }

    public void transform(Transformer transformer) {
        // The model-view becomes model-view × transformer, so each new transformer acts on
        // vertices before all the earlier ones. mvp is used as scratch because multiplyMM's result
        // must not overlap its inputs.
        Matrix.multiplyMM(mvp, 0, modelViewMatrix, 0, transformer.matrix, 0);
        System.arraycopy(mvp, 0, modelViewMatrix, 0, 16);
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix, float[] texMatrix) {
        Matrix.multiplyMM(mvp, 0, projectionMatrix, 0, modelViewMatrix, 0);
        // Passes the rectangle's four 2D vertices and texture coordinates to the program's strip
        // draw.
        program.draw(mvp, drawable.vertices, Drawable3d.VERTEX_COUNT, texMatrix, drawable.texCoords, textureId);
    }

    /** Builds a transform: each call applies after the ones before it (translate, then rotate, then scale). */
    public static class Transformer {
        final float[] matrix = new float[16];

        public Transformer() {
            Matrix.setIdentityM(matrix, 0);
        }

        public Transformer translate(float x, float y, float z) {
            // translateM, rotateM and scaleM each multiply on the right. So for
            // translate(...).rotateAroundZ(...).scale(...), a vertex is scaled first, then rotated
            // about the origin, then moved.
            Matrix.translateM(matrix, 0, x, y, z);
            return this;
        }

        /** Degrees. */
        public Transformer rotateAroundZ(float angle) {
            Matrix.rotateM(matrix, 0, angle, 0, 0, 1);
            return this;
        }

        public Transformer scale(float x, float y, float z) {
            Matrix.scaleM(matrix, 0, x, y, z);
            return this;
        }

        public Transformer build() {
            // Returns the same object, so further calls on it still change the matrix.
            return this;
        }
    }
}
