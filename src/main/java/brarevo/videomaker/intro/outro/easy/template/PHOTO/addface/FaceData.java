/*
 * Plain value holder for a face's position, size and rotation, each set once by the constructor.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.addface;

public class FaceData {
    public float pos_x;
    public float pos_y;
    public float size;
    public float rotate;

    public FaceData(float x, float y, float s, float r){
        pos_x = x;
        pos_y = y;
        size = s;
        rotate = r;
    }

}
