/*
 * Builds one textured-quad program at construction and caches its uniform and attribute locations.
 * createTextureObject makes a texture, setBitmap fills it from a bitmap, and draw renders a vertex
 * strip with that texture under alpha blending. Every call needs the GL context that was current
 * at construction. The type argument does not change the shader that is built.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/** A GL program that draws a 2D texture with a model-view-projection and a texture matrix. */
public class Texture2dProgram {
    public enum ProgramType {TEXTURE_2D}

    /**
     * uMVPMatrix places each vertex. uTexMatrix transforms the texture coordinates, so flipping or
     * cropping the image is a matter of which matrix is passed. aPosition is fed two components,
     * and GL fills z with 0 and w with 1.
     */
    static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    private final int program;
    /**
     * Locations are looked up once. They stay valid because the program is never replaced.
     */
    private final int uMVPMatrixLoc, uTexMatrixLoc, aPositionLoc, aTextureCoordLoc;

    public Texture2dProgram(ProgramType type) {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        uMVPMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTexMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        aPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
    }

    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering without mipmaps plus clamp-to-edge wrapping is what OpenGL ES 2.0
        // requires for sampling non-power-of-two textures, such as video-sized bitmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** Uploads the bitmap into the texture. */
    public void setBitmap(Bitmap bitmap, int textureId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // texImage2D takes the size and format from the bitmap and replaces the texture's storage
        // on every call. The texture is left bound.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public void draw(float[] mvpMatrix, FloatBuffer vertices, int vertexCount, float[] texMatrix, FloatBuffer texCoords, int textureId) {
        // Blending gives out = src × srcAlpha + dst × (1 − srcAlpha). For example, a texel with
        // alpha 0.5 keeps half of the frame beneath it, and transparent parts leave the frame
        // untouched.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(uMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(aPositionLoc);
        // A stride of 8 bytes means two floats per vertex, matching Drawable3d's x, y pairs and
        // its u, v pairs.
        GLES20.glVertexAttribPointer(aPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(aTextureCoordLoc);
        GLES20.glVertexAttribPointer(aTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Everything enabled above is disabled or unbound again, so the next draw starts from
        // default state.
        GLES20.glDisableVertexAttribArray(aPositionLoc);
        GLES20.glDisableVertexAttribArray(aTextureCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
