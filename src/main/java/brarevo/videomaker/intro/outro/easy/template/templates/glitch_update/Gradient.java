/*
 * An immutable pair of colour ints. drawText uses them as the start and end of a linear gradient
 * across the text box, with color1 at the top-left.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch_update;

/** The two colours of a text gradient. */
public class Gradient {
    private final int color1;
    private final int color2;

    public Gradient(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }
}
