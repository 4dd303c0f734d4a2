/*
 * Plain holder for a music entry's names, duration, author and icon link, all as strings. The
 * constructor takes name before full_name, the opposite of the field order.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.adapter;

public class InforMusic {
    public String full_name;
    public String name;
    public String duration;
    public String author;
    public String link_icon;

    public InforMusic(String name, String full_name, String duration, String author, String link_icon) {
        this.full_name = full_name;
        this.name = name;
        this.duration = duration;
        this.author = author;
        this.link_icon = link_icon;
    }
}
