/*
 * Plain holder for one item's links and text attributes, with an optional size and padding for
 * items placed over a frame. All fields are public and mutable, and all are strings except the
 * four floats. The overloaded constructors each fill a different subset of fields. Any field a
 * constructor doesn't take keeps its default: null for strings and 0 for floats.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.adapter;

public class InforBorder {
    public String source_link;
    public String icon_link;
    public String link_yotube;
    public String lock;
    public String name;
    public String download;
    public String size;
    public String like;
    public String music;
    public String  type;
    /**
     * Only the two float-taking constructors set size and padding; every other constructor leaves
     * these four at 0.
     */
    public float SIZE_W, SIZE_H;
    public float PAD_X, PAD_Y;
    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;

    }

    public InforBorder(String source_link, String icon_link) {
        this.source_link = source_link;
        this.icon_link = icon_link;

    }
    /**
     * The parameter order is lock before link_yotube, the reverse of the field declarations, so
     * positional callers must follow this order.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;

    }

    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String name, String download, String size) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;

    }
    /**
     * Here type comes fifth, between link_yotube and name, so callers passing positional strings
     * must follow this order and not the field order.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String type, String name, String download, String size, String like, String music) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size = size;
        this.like = like;
        this.music = music;
        this.type = type;

    }
    public InforBorder(String source_link, String icon_link, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
    }

    /**
     * Same as the six-argument float constructor, plus the lock string.
     */
    public InforBorder(String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y, String lock) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.SIZE_W = SIZE_W;
        this.SIZE_H = SIZE_H;
        this.PAD_X = PAD_X;
        this.PAD_Y = PAD_Y;
        this.lock = lock;
    }
}
