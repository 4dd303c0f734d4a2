/*
 * Holds one placement: position, size and rotation, plus alpha and blur radius, which only the
 * six-argument constructor sets.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

public class FaceData {
    public float pos_x;
    public float pos_y;
    public float size;
    public float rotate;
    /**
     * -1 marks alpha as not given; the four-argument constructor keeps it at -1 and the blur at 0.
     */
    public float alpha = -1;
    public float radius_blur = 0;

    public FaceData(float pos_x, float pos_y, float size, float rotate) {
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.size = size;
        this.rotate = rotate;
        alpha = -1;
    }

    public FaceData(float pos_x, float pos_y, float size, float rotate,float alpha, float radius_blur) {
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.size = size;
        this.rotate = rotate;
        this.alpha = alpha;
        this.radius_blur = radius_blur;
    }

}
