package brarevo.videomaker.intro.outro.easy.template.adapter.model;

/** A MediaStore album: its name and the path of its cover image. */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
