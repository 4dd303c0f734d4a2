/*
 * Groups one music track's name, full name, duration, author and icon link as public strings set
 * by the constructor.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.adapter;

public class InforMusic {
    public String name;
    public String full_name;
    public String duration;
    public String author;
    public String link_icon;

    /**
     * The icon argument is stored in link_icon.
     */
    public InforMusic(String name, String full_name, String duration,String author, String icon){
        this.full_name=full_name;
        this.name=name;
        this.duration=duration;
        this.author=author;
        this.link_icon = icon;
    }
}
