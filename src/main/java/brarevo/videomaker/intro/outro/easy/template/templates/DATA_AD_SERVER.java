/*
 * Holds one server ad's icon string and app package name; the constructor takes the icon first.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

public class DATA_AD_SERVER {
    public String icon_ad = "";
    public String package_ad = "";

    public DATA_AD_SERVER(String icon, String pack) {
        this.package_ad = pack;
        this.icon_ad = icon;
    }
}
