/*
 * Holds one image's id, display name, file path and selection flag, all public and changeable.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter.model;

/** A MediaStore image of an album. */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
