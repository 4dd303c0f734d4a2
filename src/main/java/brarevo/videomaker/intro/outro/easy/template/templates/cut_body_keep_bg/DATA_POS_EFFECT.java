/*
 * Stores one shared effect position, scale and rotation in static fields that setData writes and
 * callers read directly.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg;

public class DATA_POS_EFFECT {
    public static float posy=0,posX=0;
    public static float scale=1;
    public static float rotate;
    public static void setData(float x,float y, float scale, float rotate){
        DATA_POS_EFFECT.posX=x;
        DATA_POS_EFFECT.posy=y;
        DATA_POS_EFFECT.scale=scale;
        DATA_POS_EFFECT.rotate=rotate;

    }
    /**
     * Restores the position to 0 and the scale to 1 but leaves rotate unchanged.
     */
    public static void reSet(){
        DATA_POS_EFFECT.posy=0;
        DATA_POS_EFFECT.posX=0;
        DATA_POS_EFFECT.scale=1;
    }
}
