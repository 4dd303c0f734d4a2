/*
 * Holds the settings of one logo: two shape flags, named circle and radius, a scale factor and the
 * link of the current shape image. The constructor sets all four fields; each setter changes one,
 * and the fields are also public.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch_update;

public class LOGO_DATA {
    public boolean isCircle_SHAPE;
    public boolean isRadius_SHAPE;
    public float SCALE_LOGO;
    public String currentShapeLink;

    public LOGO_DATA(boolean isCircle, boolean isRadius, float SCALE, String currentShapeLink) {
        this.isCircle_SHAPE = isCircle;
        this.isRadius_SHAPE = isRadius;
        this.SCALE_LOGO = SCALE;
        this.currentShapeLink = currentShapeLink;
    }

    public void setShapeLogoLink(String link) {
        this.currentShapeLink = link;
    }

    public void setCircle(boolean bool) {
        this.isCircle_SHAPE = bool;
    }

    public void setRadius_SHAPE(boolean radius) {
        this.isRadius_SHAPE = radius;
    }


    public void setScale(float SCALE) {
        this.SCALE_LOGO = SCALE;
    }
}
