/*
 * Holds process-wide settings and state as public static fields. These include the server base
 * addresses, the ad unit ids, the listing mode that AppUtil reads when choosing a catalogue
 * script, the processing and purchase flags, and the current list of input image paths. The fields
 * are plain mutable statics with no synchronization, so any part of the app can reassign them, and
 * readers see whatever value was assigned last.
 */
package brarevo.videomaker.intro.outro.easy.template.lib;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.templates.DATA_AD_SERVER;

public class AppConst {
    public static ArrayList<DATA_AD_SERVER> LIST_AD_DATA = new ArrayList<>();
    public static String type_ads="";
    public static final int LOAD_NEW = 1;
    public static final int LOAD_TRENDING = 2;
    public static final int LOAD_FAVEROTE = 3;
    /**
     * KIND_LOAD takes one of the LOAD_ constants. AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP maps 1
     * and 2 to their own scripts and sends every other value, including 3, to the oldest listing.
     */
    public static int KIND_LOAD=LOAD_NEW;
    public static boolean FLAG_IN_PROCESSING=false;
    public static String URL_SEVER="https://203.0.113.10/";
    public static String URL_SEVER_LOGO="https://203.0.113.20/";
    public static boolean remove_watermark=false;
    public static String PACKAGE_APP="Intro_Design_Art";

    public static String id_NATIVE_list_logo_admob1="YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String id_NATIVE_admob1_design_logo = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    public static String id_NATIVE_list_man_admob1="YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String id_NATIVE_admob1_export = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String id_NATIVE_admob1_preview = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String id_baner_admob1_gallery="YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String id_baner_admob1_design = "YOUR_ADMOB_BANNER_AD_UNIT_ID";


    public static String id_full_admob="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String id_full_reward_admob="YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    public static String id_OPEN_AD="YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";

    public static String CURRENT_STYLE="1";
    public static String prefixImageJPG=".jpg";
    public static ArrayList<String>dataLinkInputImage=new ArrayList<>();


    public static String STATUS_PUSCHASE_KEY="status_puschase";
    public static String FILE_STATUS_PUSCHASE="file_status_puschase";
    public static boolean STATUS_PURCHASE=false;

    /**
     * Refills the existing shared list instead of replacing the reference, so code that already
     * holds dataLinkInputImage sees the new entries. The null check rebuilds the list if it was
     * set to null. A null argument throws NullPointerException after the clear, which leaves the
     * list empty.
     */
    public static void setDataImageInput(ArrayList<String>data){
        if(dataLinkInputImage==null){
            dataLinkInputImage=new ArrayList<>();
        }
        dataLinkInputImage.clear();
        for(int i=0;i<data.size();i++){
            dataLinkInputImage.add(data.get(i));
        }
    }

    public static String URL_OUTWORD_SERVER="https://storage.uk.cloud.ovh.net/";
}
