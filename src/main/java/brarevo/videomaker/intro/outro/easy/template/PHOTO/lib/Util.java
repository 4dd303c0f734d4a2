package brarevo.videomaker.intro.outro.easy.template.PHOTO.lib;

/** The photo part's name for the shared helpers in lib.Util. */
public class Util extends brarevo.videomaker.intro.outro.easy.template.lib.Util {
}
