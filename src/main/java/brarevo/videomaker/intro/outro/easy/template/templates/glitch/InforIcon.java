/*
 * Holds the text fields that describe one item: icon and source links plus values such as premium,
 * download and new_hot, all stored as strings.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

public class InforIcon {
    public String icon_link;
    public String source_link;
    public String premium, download, new_hot,type_frame,logo_style,show_main;
    /**
     * Leaves logo_style and show_main null; the eight-argument form sets them too.
     */
    public InforIcon(String icon_link, String source_link, String premium, String download, String new_hot, String type_frame) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium = premium;
        this.download = download;
        this.new_hot = new_hot;
        this.type_frame=type_frame;
    }
    public InforIcon(String icon_link, String source_link, String premium, String download, String new_hot, String type_frame,String logo_style,String show_main) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium = premium;
        this.download = download;
        this.new_hot = new_hot;
        this.type_frame=type_frame;
        this.logo_style=logo_style;
        this.show_main=show_main;
    }
}
