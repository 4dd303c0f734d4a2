/*
 * Holds one static int shared across classes; it starts at zero.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter.helpers;

public class Constants {
    public static int limit;
}
