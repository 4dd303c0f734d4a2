/*
 * Holds a link string and a lock_ads string, both set by the constructor and public.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

public class InforLogo {
    public String link;
    public String lock_ads;

    public InforLogo(String link, String lock_ads) {
        super();
        this.link = link;
        this.lock_ads = lock_ads;
    }
}
