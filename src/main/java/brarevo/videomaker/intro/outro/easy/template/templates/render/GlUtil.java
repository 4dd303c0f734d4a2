/*
 * Static GL helpers for the render classes. createProgram compiles both shaders through loadShader
 * and links them; any compile or link failure becomes a RuntimeException carrying GL's info log.
 * checkGlError turns a pending GL error into an exception. createFloatBuffer builds the buffers
 * that vertex attributes read from. Every GL call here needs an EGL context current on the calling
 * thread.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL helpers: program building, error checks and float buffers. */
public class GlUtil {
    /**
     * A single shared array. Writing into it changes it for every user.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The thrown message includes the link log, so shader mismatches show up in the exception.
        if (linked[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile stops here, so createProgram never links a shader that did not compile.
        if (compiled[0] == 0) {
            throw new RuntimeException("could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public static void checkGlError(String op) {
        // glGetError returns one error flag per call, so only the first pending error is reported.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, so 8 floats take 32 bytes. The buffer is direct and in native
        // order so GL can read it as it is.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes glVertexAttribPointer start reading at the first value instead of
        // the end.
        buffer.put(coords).position(0);
        return buffer;
    }
}
