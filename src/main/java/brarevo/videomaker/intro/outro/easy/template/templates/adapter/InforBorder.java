/*
 * Holds one item's descriptive strings and optional size and padding floats as public fields that
 * callers read directly. Each constructor fills a different subset of these fields. Any String
 * field a constructor skips stays null, and any float it skips stays 0, so a reader must expect
 * null for the fields that the chosen constructor did not set.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.adapter;

public class InforBorder {
    public String source_link;
    public String lock;
    public String icon_link;
    public String link_yotube;
    public String name;
    public String download;
    public String size;
    public String type;
    public String music;
    public String like;
    public String new_hot;
    /**
     * These four floats are set only by the two constructors that take them; after any other
     * constructor they stay 0.
     */
    public float SIZE_W;
    public float SIZE_H;
    public float PAD_X;
    public float PAD_Y;
    /**
     * Sets only the source, icon, lock and video link strings; name, download, size and the rest
     * stay null.
     */
    public InforBorder(String source_link,String icon_link,String lock,String link_yotube){
        this.source_link=source_link;
        this.lock=lock;
        this.icon_link=icon_link;
        this.link_yotube=link_yotube;

    }
    public InforBorder(String source_link,String icon_link,String lock,String link_yotube,String name,String download,String size){
        this.source_link=source_link;
        this.lock=lock;
        this.icon_link=icon_link;
        this.link_yotube=link_yotube;
        this.name=name;
        this.download=download;
        this.size=size;

    }
    /**
     * This constructor takes type before name, unlike the seven-argument form, so the argument
     * order differs between these overloads.
     */
    public InforBorder(String source_link,String icon_link,String lock,String link_yotube,String type, String name,String download,String size, String like, String music, String new_hot){
        this.source_link=source_link;
        this.lock=lock;
        this.icon_link=icon_link;
        this.link_yotube=link_yotube;
        this.name=name;
        this.download=download;
        this.size=size;
        this.like=like;
        this.music=music;
        this.type=type;
        this.new_hot=new_hot;

    }
    /**
     * Leaves lock and link_yotube null; the next constructor is identical except that it also sets
     * lock.
     */
    public InforBorder(String source_link,String icon_link,float SIZE_W,float SIZE_H,float PAD_X,float PAD_Y){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.SIZE_W=SIZE_W;
        this.SIZE_H=SIZE_H;
        this.PAD_X=PAD_X;
        this.PAD_Y=PAD_Y;
    }
    public InforBorder(String source_link,String icon_link,float SIZE_W,float SIZE_H,float PAD_X,float PAD_Y, String lock){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.SIZE_W=SIZE_W;
        this.SIZE_H=SIZE_H;
        this.PAD_X=PAD_X;
        this.PAD_Y=PAD_Y;
        this.lock=lock;
    }
    public InforBorder(String source_link,String icon_link){
        this.source_link=source_link;
        this.icon_link=icon_link;
    }
    public InforBorder(String source_link,String icon_link,String link_yotube){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.link_yotube=link_yotube;
    }

}
