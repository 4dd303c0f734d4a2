package brarevo.videomaker.intro.outro.easy.template.templates;

public class DATA_AD_SERVER {
    public String icon_ad = "";
    public String packagekage = "";

    public DATA_AD_SERVER(String icon, String pack) {
        this.packagekage = pack;
        this.icon_ad = icon;
    }
}
