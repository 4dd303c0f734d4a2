/*
 * Builds the server URLs and local file paths the app uses by joining fixed folder and script
 * names onto a base. Server getters start from a base address in AppConst. Local getters start
 * from rootFilePath, which is the app's external files directory plus AppConst.PACKAGE_APP. The
 * constructor is the only place that sets rootFilePath, so an instance must be created before any
 * local path is built. Many getters pass a folder to Util.createDirIfNotExistsFullPaht before
 * returning, and some prefix the file name with Util.createNameTime(). createAllFolderIfNotExit
 * prepares the whole folder tree in one call.
 */
package brarevo.videomaker.intro.outro.easy.template.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class AppUtil {


    /**
     * Static root shared by every local path getter. Until the constructor runs it is null, and
     * string concatenation turns it into the literal text null, for example null/music.
     */
    public static String rootFilePath;

    /**
     * The two logo getters build on URL_SEVER_LOGO. The storage listing builds on
     * URL_OUTWORD_SERVER, and every other server getter builds on URL_SEVER.
     */
    public static String getURL_SEVER_Excue_Data_Logo_Table(){
        return AppConst.URL_SEVER_LOGO+"/public_html/android_ads/get_all_data_logo.php";
    }
    public static String getURL_LOGO_DATA(String parentLink){
        return AppConst.URL_SEVER_LOGO+"/public_html/android_ads/LOGO_DATA/"+parentLink;
    }


    public static String getPath_Out_LOGO_final(){
        String path= rootFilePath+ "/LOGO Maker";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    /**
     * Only the parent folder is prepared, and the returned file is not created. For the name
     * logo.png the result is rootFilePath/LOGO Maker/, then whatever Util.createNameTime()
     * returns, then logo.png.
     */
    public static String getPath_Out_LOGO_final(String name){
        String path= rootFilePath+ "/LOGO Maker"+"/"+Util.createNameTime()+name;
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/LOGO Maker");
        return path;
    }

    /**
     * Returns the same string as getPath_source_video_ex. Neither method prepares the video_ex
     * folder; createAllFolderIfNotExit does.
     */
    public static String getPath_source_video_exmaple2(){
        return rootFilePath+"/video_ex/video_temple.mp4";
    }
    public static String getPath_source_video_ads2(){
        return rootFilePath+"/video_ads"+"/";
    }

    /**
     * Produces the same URL as the no-argument getURL_LIST_MY_ADS.
     */
    public static String getURL_LIST_MY_ADS_VIDEO2(){
        return AppConst.URL_SEVER+"/public_html/android_ads/AD_LIST/";
    }


    public static String getPrefixInputImage(String name){
        return rootFilePath + "/input_image/"+name;
    }

    public static String getURL_LIST_MY_ADS(){
        return AppConst.URL_SEVER+"/public_html/android_ads/AD_LIST/";
    }
    public static String getURL_LIST_MY_ADS(String name){
        return AppConst.URL_SEVER+"/public_html/android_ads/AD_LIST/"+name;
    }
    public static String getURL_LIST_MY_OURWORLD_ADS(String name){
        return AppConst.URL_OUTWORD_SERVER+"v1/AUTH_YOUR_STORAGE_ACCOUNT_ID/intro-maker/"+name;
    }


    /**
     * The result contains a literal %d before .jpg, so substituting 3 gives
     * rootFilePath/input_image/3.jpg. The one-argument overload instead appends the name
     * unchanged.
     */
    public static String getPrefixInputImage(){
        return rootFilePath+"/input_image"+"/%d"+".jpg";
    }

    public static String getURL_SEVER_MUSIC_DATA(String path){
        return AppConst.URL_SEVER+"/public_html/android_ads/sound/"+path;
    }

    public static String getComandPHP_TABLE_ANIMATION(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_table_animation_glitch.php";
    }

    public static String getIconPhoto_ANIMATION(String parentLink,String icon){
        return AppConst.URL_SEVER+"/public_html/android_ads/MUSIC_BIO_TIKI/"+parentLink+"/"+icon;
    }
    /**
     * Reads AppConst.KIND_LOAD on every call. LOAD_NEW gives get_intro_glitch.php and
     * LOAD_TRENDING gives the hot listing. Any other value, LOAD_FAVEROTE included, falls through
     * to the oldest listing. Changing KIND_LOAD therefore affects the next URL built, not URLs
     * built earlier.
     */
    public static String getURL_SEVER_THEME_LIB_ANI_PHP(){
        if(AppConst.KIND_LOAD==AppConst.LOAD_NEW)
            return AppConst.URL_SEVER+"/public_html/android_ads/get_intro_glitch.php";
        else if(AppConst.KIND_LOAD==AppConst.LOAD_TRENDING){
            return AppConst.URL_SEVER+"/public_html/android_ads/get_all_intro_glitch_hot.php";
        }
        else
            return AppConst.URL_SEVER+"/public_html/android_ads/get_all_glitch_theme_oldest.php";
    }
    public static String get_filter_art_type(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_intro_glitch_filter_type.php";
    }

    public static String get_type_art(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_intro_glitch_type.php";
    }


    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String parentLink){
        // The folder and the file are both named after parentLink, so "abc" gives
        // .../INTRO_GLITCH/abc/abc.ip.
        return AppConst.URL_SEVER+"/public_html/android_ads/INTRO_GLITCH/"+parentLink+"/"+parentLink+".ip";
    }
    /**
     * Uses the same folder as the theme data, with _video_ex added before the extension, so abc
     * gives .../INTRO_GLITCH/abc/abc_video_ex.ip.
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(String parentLink){
        return AppConst.URL_SEVER+"/public_html/android_ads/INTRO_GLITCH/"+parentLink+"/"+parentLink+"_video_ex.ip";
    }
    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String parentLink,String icon){
        return AppConst.URL_SEVER+"/public_html/android_ads/INTRO_GLITCH/"+parentLink+"/"+icon;
    }

    /**
     * Each construction overwrites the static rootFilePath for all callers, even though the value
     * is computed from the passed context. The application context is used because it is the one
     * getExternalFilesDir is called on, and the path it gives is scoped to this app.
     */
    public AppUtil(Context context) {
        String path = context.getApplicationContext().getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP;
        rootFilePath = path;

    }

    public static String getPath_Out_Video_Temp(){
        String path= rootFilePath+ "/out_temp_video" ;
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    /**
     * Works like the final-output overloads: the out_temp_video folder is prepared, and the
     * returned name is prefixed with Util.createNameTime(), so the file name passed in can be
     * reused.
     */
    public static String getPath_Out_Video_Temp(String name){
        String path= rootFilePath+ "/out_temp_video"+"/"+Util.createNameTime()+name;
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/out_temp_video");
        return path;
    }

    public static String getPath_Out_Video_final(String name){
        String path= rootFilePath+ "/Intro Maker"+"/"+Util.createNameTime()+name;
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/Intro Maker");
        return path;
    }

    public static String getPath_Out_Video_final(){
        String path= rootFilePath+ "/Intro Maker";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String getPath_source_effect(String name){
        return rootFilePath+"/source_effect"+"/"+name;
    }

    /**
     * Only source_effect is prepared here, not the name_video_ex folder being returned.
     * getPath_source_effect_static_image behaves the same way.
     */
    public static String getPath_source_effect_video_example(String name){
        String path= rootFilePath+"/source_effect" + "/" + name+"_video_ex";
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/source_effect");
        return path;
    }
    public static String getPath_source_effect(){
        return rootFilePath+"/source_effect";
    }

    public static String getPath_source_video_exmaple(String name){
        // Points inside the name_video_ex folder, so for fx the result is
        // .../source_effect/fx_video_ex/video.mp4. It sits beside the static.png from
        // getPath_source_effect_static_image.
        return rootFilePath+"/source_effect" + "/" + name+"_video_ex/video.mp4";
    }

    public static String getURL_SEVER_MUSIC_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_music.php";
    }
    public static  String getURL_SEVER_DATA_MUSIC_ONLINE_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_data_music_online.php";
    }
    public static String getSEVER_DATA_MUSIC_ONLINE(String name){
        return AppConst.URL_SEVER+"/public_html/android_ads/data_music_online/"+name;
    }

    public static String getSEVER_DATA_MAGIC_ITEM(String name){
        return AppConst.URL_SEVER+"/public_html/android_ads/MAGIC_EDITOR_2020/"+name+"/"+name+".ip";
    }

    public static String get_Path_Music(){
        String path= rootFilePath+ "/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    public static String get_Path_DATA_Music_ONline(){
        String path= rootFilePath+ "/music_online";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    public static String get_Path_DATA_Music_ONline(String name){
        return rootFilePath+ "/music_online"+"/"+name;
    }
    public static String get_Path_Music(String name){
        return rootFilePath+ "/music"+"/"+name;
    }


    /**
     * There are three audio layouts under source_effect/name: data/sound.aac here,
     * data/sound_effect.aac for getPath_source_audio_effect, and sound.aac directly in the name
     * folder for getPath_source_audioFxMagic.
     */
    public static String getPath_source_audio(String name){
        return rootFilePath+"/source_effect"+"/"+name+"/data/sound.aac";
    }
    public static String getPath_source_audioFxMagic(String name){
        return rootFilePath+"/source_effect"+"/"+name+"/sound.aac";
    }

    public static String getPath_source_audio_effect(String name){
        return rootFilePath+"/source_effect"+"/"+name+"/data/sound_effect.aac";
    }

    public static String getPath_source_video_ex(){
        return rootFilePath+ "/video_ex"+"/video_temple.mp4";
    }

    public static String getPath_source_image_ex(){
        return rootFilePath+ "/image_ex";
    }

    public static String getPath_source_video_ex_no_child(){
        return rootFilePath+ "/video_ex";
    }


    public static String getPath_ImageTemp(String name){
        return rootFilePath+ "/image_temp"+"/"+name;
    }
    public static String getPath_ImageTemp(){
        return rootFilePath+ "/image_temp";
    }
    /**
     * This getter and getPath_DataTemp call createAllFolderIfNotExit on every call. Each call
     * passes all seventeen folders to Util and attempts all six .nomedia files.
     */
    public static String getPath_Music_trim_temp(){
        createAllFolderIfNotExit();
        return rootFilePath+ "/music_trim_temp";
    }
    public static String getPath_DataTemp(){
        createAllFolderIfNotExit();
        return rootFilePath+ "/data_temp";
    }
    public static String getPath_Out_Music_trim_Temp(String name){
        String path= rootFilePath+ "/music_trim_temp"+"/"+Util.createNameTime()+name;
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/music_trim_temp");
        return path;
    }


    public static String getPath_source_effect_static_image(String name){
        String path=rootFilePath+"/source_effect" + "/" + name+"_video_ex/static.png";
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/source_effect");
        return path;
    }
    public static String getPath_source_effect_Video_BACKGROUND(String name){
        String path=rootFilePath+"/source_effect" + "/" + name+"/video_background.mp4";
        return path;
    }

    public static String getPath_Out_Temp(){
        createAllFolderIfNotExit();
        String path= rootFilePath+ "/out_slide_temp";
        return path;
    }
    /**
     * Unlike the no-argument overload, this one prepares no folder. out_slide_temp must already
     * exist, for example from getPath_Out_Temp() or createAllFolderIfNotExit, before the returned
     * file is written.
     */
    public static String getPath_Out_Temp(String name){
        String path= rootFilePath+ "/out_slide_temp"+"/"+Util.createNameTime()+name;
        return path;
    }
    public static String get_PathInput_Image(){
        String path= rootFilePath+ "/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String getPath_source_music_ex(){
        return rootFilePath+ "/music_ex";
    }

    public static String getFaceSource(){
        String path= rootFilePath + "/face_source";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    public static String getPath_LOGO_DATA_SDCARD(){
        return rootFilePath + "/LOGO_DATA";
    }
    public static String getPath_Font(){
        return rootFilePath + "/font";
    }
    public static String getPath_PATTERN(){
        return rootFilePath + "/pattern";
    }

    /**
     * The folders are created before the .nomedia markers because createNewFile cannot create a
     * file inside a folder that does not exist. Only six of the seventeen folders receive a
     * marker; for example, music_online, input_image and out_slide_temp get none.
     */
    public static void createAllFolderIfNotExit(){
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/pattern");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/font");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/face_source");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/out_temp_video");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/Music_Magic");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/source_effect");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/video_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/video_ads");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/image_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/music_trim_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/music_online");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/data_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/out_slide_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/input_image");
        Util.createDirIfNotExistsFullPaht(rootFilePath+ "/music_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/LOGO_DATA");
        // keep media scanners out of the working folders
        createNewFile(rootFilePath+ "/source_effect", ".nomedia");
        createNewFile(rootFilePath+ "/out_temp_video",".nomedia");
        createNewFile(rootFilePath+ "/Music_Magic",".nomedia");
        createNewFile(rootFilePath+ "/video_ex",".nomedia");
        createNewFile(rootFilePath+ "/image_temp",".nomedia");
        createNewFile(rootFilePath+ "/image_ex",".nomedia");
    }
    public static String pathExCommand() {
        return rootFilePath + "/cmd_ext";
    }

    /**
     * Any exception, including the IOException raised when the folder is missing, is logged under
     * the tag xx and swallowed, so callers never see a failure. File.createNewFile returns false
     * when the file already exists, so repeated calls leave an existing marker untouched.
     */
    public static void createNewFile(String path, String name) {
        File fileOut = null;
        try {
            fileOut = new File(path + "/" + name);
            fileOut.createNewFile();
        } catch (Exception e) {
            Log.d("xx","can't create new file");
        }
    }
}
