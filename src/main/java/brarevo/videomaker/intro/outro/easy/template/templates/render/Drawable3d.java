package brarevo.videomaker.intro.outro.easy.template.templates.render;

import java.nio.FloatBuffer;

/** A textured width x height rectangle centred on the origin, drawn as a triangle strip. */
public class Drawable3d {
    final FloatBuffer vertices;
    final FloatBuffer texCoords = GlUtil.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    static final int VERTEX_COUNT = 4;

    public Drawable3d(int width, int height) {
        float x = width / 2f, y = height / 2f;
        vertices = GlUtil.createFloatBuffer(new float[]{-x, -y, x, -y, -x, y, x, y});
    }
}
