/*
 * Holds the position, size and rotation of one face element, plus an alpha (-1 after the
 * four-argument constructor), a blur radius and axis rotations that stay 0 until set.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

public class FaceData {

    public float pos_x;
    public float pos_y;
    public float size;
    public float rotate;
    public float alpha = -1;
    public float radius_blur = 0;
    public float rot_Xis = 0;
    public float rot_Yis = 0;

    public FaceData(float posx, float posy, float size, float rot) {
        this.pos_x = posx;
        this.pos_y = posy;
        this.size = size;
        this.rotate = rot;
        alpha = -1;
    }
    public FaceData(float posx, float posy, float size, float rot,float alpha, float radius_blur) {
        this.pos_x = posx;
        this.pos_y = posy;
        this.size = size;
        this.rotate = rot;
        this.alpha=alpha;
        this.radius_blur=radius_blur;
    }

    /**
     * Sets both axis rotations together; both constructors leave them at 0.
     */
    public void setRot_X_Yis(float rx, float ry){
        rot_Xis=rx;
        rot_Yis=ry;
    }

}
