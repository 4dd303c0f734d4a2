/*
 * Holds mutable static settings shared by the photo feature: the server base address, the load
 * mode that AppUtil uses to pick a theme-list endpoint, ad file names, purchase-status keys and
 * the list of input image paths. No field is synchronized, so writers must set values before
 * readers build paths or URLs from them.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.lib;

import java.util.ArrayList;

public class AppConst {
    /**
     * LOAD_NEW is a compile-time constant, so this forward reference still gives KIND_LOAD the
     * value 1.
     */
    public static int KIND_LOAD = AppConst.LOAD_NEW;
    public static final int LOAD_NEW = 1;
    public static final int LOAD_TRENDING = 2;
    public static final int LOAD_FAVEROTE = 3;
    public static  String URL_SEVER = "https://203.0.113.10" ;


    public static String image_name_file = "";
    public static String video_name_file = "";
    public static String prefixImageJPG = ".jpg";
    public static boolean FLAG_IN_PROCESSING = false;
    public static ArrayList<String> dataLinkInputImage = new ArrayList<>();

    /**
     * Empties and refills the existing list rather than swapping it, so every holder of
     * dataLinkInputImage sees the new contents; a null argument throws on size().
     */
    public static void setDataImageInput(ArrayList<String> dataInputImage) {
        if (dataLinkInputImage == null)
            dataLinkInputImage = new ArrayList<>();
        dataLinkInputImage.clear();
        for (int i = 0; i < dataInputImage.size(); i++) {
            dataLinkInputImage.add(dataInputImage.get(i));
        }
    }
    public static String type_ads = "";
    public static String CURRENT_STYLE = "1";
    public static String STATUS_PUSCHASE_KEY = "status_puschase";
    public static String FILE_STATUS_PUSCHASE = "file_status_puschase";
    public static boolean STATUS_PURCHASE = false;
}
