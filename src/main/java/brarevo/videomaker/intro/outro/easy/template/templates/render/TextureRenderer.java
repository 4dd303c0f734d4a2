/*
 * Draws the decoder's current video frame. surfaceCreated, run on the GL thread, builds the
 * program and an external OES texture; getTextureId returns that texture's id so the caller can
 * attach a SurfaceTexture to it. drawFrame reads the SurfaceTexture's transform, clears to black
 * and draws a full-screen quad. changeFragmentShader swaps in an effect shader, keeping the vertex
 * shader and texture. surfaceCreated must run before the other calls.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** Draws the decoder's latest frame (an external OES texture) over the whole surface. */
public class TextureRenderer {
    /**
     * There is no MVP matrix: the positions are already in clip space. uSTMatrix applies the
     * SurfaceTexture's crop and flip to the texture coordinates.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * The extension directive and samplerExternalOES are required to sample an external OES
     * texture; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * Corners −1..1 cover the whole viewport. In strip order bottom-left, bottom-right, top-left,
     * top-right, they form two triangles.
     */
    private final FloatBuffer vertices = GlUtil.createFloatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private final FloatBuffer texCoords = GlUtil.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    private final float[] stMatrix = new float[16];
    private int program;
    /**
     * Stays -1 until surfaceCreated runs.
     */
    private int textureId = -1;

    public void surfaceCreated() {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // External OES textures accept only LINEAR or NEAREST filtering and clamp-to-edge
        // wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("surfaceCreated");
    }

    public int getTextureId() {
        return textureId;
    }

    /** Replaces the fragment shader (an external-OES sampler named sTexture). */
    public void changeFragmentShader(String fragmentShader) {
        // The replacement shader must declare the varying vTextureCoord and the sampler sTexture.
        // drawFrame finds attributes and uniforms by name in whatever program is current.
        GLES20.glDeleteProgram(program);
        program = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
    }

    public void checkGlError(String op) {
        GlUtil.checkGlError(op);
    }

    public void drawFrame(SurfaceTexture st) {
        // The matrix belongs to the image latched by the last updateTexImage, so the caller must
        // call st.updateTexImage before each drawFrame.
        st.getTransformMatrix(stMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Locations are looked up on every frame so they stay correct after changeFragmentShader
        // replaces the program.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        // The program and both attribute arrays stay enabled after the draw, and checkGlError
        // throws if any step above failed.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("drawFrame");
    }
}
