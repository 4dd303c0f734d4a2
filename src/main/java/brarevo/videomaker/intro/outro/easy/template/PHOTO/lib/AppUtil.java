/*
 * Builds local file paths under one external-storage root and server URLs under AppConst.URL_SEVER
 * for the photo spiral feature. The path getters differ in whether they create folders: some call
 * Util.createDirIfNotExistsFullPaht for their own folder, some call createAllFolderIfNotExit for
 * the whole tree, and the rest only join strings, so callers of those must make sure the folder
 * exists. Several output names are prefixed with Util.createNameTime() to keep them apart.
 * Download code pairs the SPIRAL URL builders with the source_effect path builders, using one name
 * for both the remote archive and its local folder.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.lib;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppUtil {
    /**
     * Computed once when the class loads, from the external storage path plus PACKAGE_APP of the
     * other AppConst class and "_PHOTO"; it is not final, so it can be reassigned before path
     * getters run.
     */
    public static String rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + brarevo.videomaker.intro.outro.easy.template.lib.AppConst.PACKAGE_APP + "_PHOTO";

    /**
     * Only joins strings; the input_image folder is created by get_PathInput_Image or
     * createAllFolderIfNotExit.
     */
    public static String getPrefixInputImage(String path) {
        return rootFilePath + "/input_image/" + path;
    }

    /**
     * Returns a String.format pattern: formatting it with 3 gives rootFilePath +
     * "/input_image/3.jpg".
     */
    public static String getPrefixInputImage() {
        return rootFilePath + "/input_image/" + "%d.jpg";
    }

    /**
     * musicName is appended as given, with no URL encoding.
     */
    public static String getURL_SEVER_MUSIC_DATA(String musicName) {
        return AppConst.URL_SEVER + "/public_html/android_ads/sound/" + musicName;
    }

    public static String getComandPHP_TABLE_ANIMATION() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_table_animation_glitch.php";
    }

    public static String getIconPhoto_ANIMATION(String parentName, String fileName) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MUSIC_BIO_TIKI/" + parentName + "/" + fileName;
    }

    /**
     * Picks the theme-list endpoint from AppConst.KIND_LOAD: LOAD_NEW gives
     * get_all_spiral_theme.php, LOAD_TRENDING gives the _trend script, and any other value,
     * LOAD_FAVEROTE included, gives the _oldest script.
     */
    public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
        if (AppConst.KIND_LOAD == AppConst.LOAD_NEW)
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_theme.php";
        else if (AppConst.KIND_LOAD == AppConst.LOAD_TRENDING)
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_theme_trend.php";

        else
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_theme_oldest.php";
    }

    public static String get_filter_art_type() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_filter_type.php";
    }

    public static String get_type_art() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_sprial_type_art.php";
    }


    /**
     * The archive sits in a folder named after itself: parentLink "abc" gives URL_SEVER +
     * "/public_html/android_ads/SPIRAL/abc/abc.ip".
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String parentLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + parentLink + "/" + parentLink + ".ip";
    }

    /**
     * Returns the same URL as getURL_SEVER_DATA_LIB_THEME_ANIMATION for the same parentLink.
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(String parentLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + parentLink + "/" + parentLink + ".ip";
    }

    /**
     * DownloadTransperentActivity uses this URL to fetch the archive that DownloadFileSpriteData
     * saves and unzips.
     */
    public static String getURL_SEVER_DATA_LIB_THEME_Spiral(String parentLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + parentLink + "/" + parentLink + ".ip";
    }

    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String parentLink, String nameIcon) {
        return AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + parentLink + "/" + nameIcon;
    }

    public static String getPath_Out_Video_Temp() {
        String path = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    /**
     * The timestamp comes before name with no separator, so name should carry its own extension,
     * e.g. "out.mp4".
     */
    public static String getPath_Out_Video_Temp(String name) {
        String subPath = rootFilePath + "/out_temp_video";

        Util.createDirIfNotExistsFullPaht(subPath);
        return subPath + "/" + Util.createNameTime() + name;
    }


    public static String getPath_Out_Video_final(String name) {
        String subPath = rootFilePath + "/SPIRAL_MAGIC";

        Util.createDirIfNotExistsFullPaht(subPath);
        return subPath + "/" + Util.createNameTime() + name;
    }

    public static String getPath_Out_Video_final() {
        String subPath = rootFilePath + "/SPIRAL_MAGIC";

        Util.createDirIfNotExistsFullPaht(subPath);
        return subPath;
    }


    /**
     * Folder holding an unpacked effect; it is not created here, and DownloadFileSpriteData
     * deletes it when a download fails.
     */
    public static String getPath_source_effect(String parentLink) {
        String path = rootFilePath + "/source_effect";

        return path + "/" + parentLink;
    }

    /**
     * Creates only the parent source_effect folder; the "<parentLink>_video_ex" subfolder itself
     * is left to the caller.
     */
    public static String getPath_source_effect_video_example(String parentLink) {
        String path = rootFilePath + "/source_effect";
        String subPath = path + "/" + parentLink + "_video_ex";
        Util.createDirIfNotExistsFullPaht(path);
        return subPath;
    }

    public static String getPath_source_effect() {
        String path = rootFilePath + "/source_effect";
        return path;
    }

    /**
     * Same "<name>_video_ex" folder as getPath_source_effect_video_example, with video.mp4 inside,
     * and nothing is created.
     */
    public static String getPath_source_video_exmaple(String name) {
        String path = rootFilePath + "/source_effect";
        String file_video = path + "/" + name + "_video_ex/video.mp4";
        return file_video;
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php";
    }

    public static String getURL_SEVER_DATA_MUSIC_ONLINE_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_data_music_online.php";
    }

    public static String getSEVER_DATA_MUSIC_ONLINE(String name) {
        return AppConst.URL_SEVER + "/public_html/android_ads/data_music_online/" + name;
    }


    public static String getSEVER_DATA_MAGIC_ITEM(String parentLink) {

        return AppConst.URL_SEVER + "/public_html/android_ads/MAGIC_EDITOR_2020/" + parentLink + "/" + parentLink + ".ip";
    }

    public static String get_Path_Music() {
        String path = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_DATA_Music_ONline() {
        String path = rootFilePath + "/music_online";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_DATA_Music_ONline(String fileName) {
        String path = rootFilePath + "/music_online/" + fileName;
        return path;
    }

    public static String get_Path_Music(String link) {
        String path = rootFilePath + "/music/" + link;
        return path;
    }

    /**
     * Paths inside the "data" subfolder of an unpacked effect; they only exist after the archive
     * has been unzipped.
     */
    public static String getPath_source_audio(String parentLink) {
        String path = rootFilePath + "/source_effect";

        return path + "/" + parentLink + "/data/sound.aac";
    }

    public static String getPath_source_audio_effect(String parentLink) {
        String path = rootFilePath + "/source_effect";

        return path + "/" + parentLink + "/data/sound_effect.aac";
    }


    public static String getPath_source_video_ex() {
        String path = rootFilePath + "/video_ex";
        return path + "/video_temple.mp4";
    }

    public static String getPath_source_image_ex() {
        String path = rootFilePath + "/image_ex";
        return path;
    }

    public static String getPath_source_video_ex_no_child() {
        String path = rootFilePath + "/video_ex";

        return path;
    }

    public static String getPath_ImageTemp(String fileNameNo) {
        String path = rootFilePath + "/image_temp/" + fileNameNo;
        return path;
    }

    public static String getPath_ImageTemp() {
        String path = rootFilePath + "/image_temp";
        return path;
    }

    /**
     * Creates the whole folder tree on each call, not just music_trim_temp.
     */
    public static String getPath_Music_trim_temp() {
        createAllFolderIfNotExit();
        String path = rootFilePath + "/music_trim_temp";
        return path;
    }

    public static String getPath_DataTemp() {
        createAllFolderIfNotExit();
        String path = rootFilePath + "/data_temp";
        return path;
    }

    /**
     * Creates the folder and prefixes a timestamp, like getPath_Out_Video_Temp(name).
     */
    public static String getPath_Out_Music_trim_Temp(String nameFile) {
        String path = rootFilePath + "/music_trim_temp";
        Util.createDirIfNotExistsFullPaht(path);
        return path + "/" + Util.createNameTime() + nameFile;
    }

    /**
     * As with the video-example path, only source_effect is created, not the _video_ex folder that
     * holds static.png.
     */
    public static String getPath_source_effect_static_image(String parentLink) {
        String path = rootFilePath + "/source_effect";

        String subPath = path + "/" + parentLink + "_video_ex/static.png";
        Util.createDirIfNotExistsFullPaht(path);
        return subPath;
    }

    public static String getPath_Out_Temp() {
        createAllFolderIfNotExit();
        String path = rootFilePath + "/out_slide_temp";
        return path;
    }

    /**
     * Unlike the no-argument overload, this does not create out_slide_temp.
     */
    public static String getPath_Out_Temp(String out_file_name) {
        String path = rootFilePath + "/out_slide_temp/" + Util.createNameTime() + out_file_name;
        return path;
    }


    public static String get_PathInput_Image() {
        String path = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String getPath_source_music_ex() {
        String path = rootFilePath + "/music_ex";
        return path;
    }

    public static String getFaceSource() {
        String path_face = rootFilePath + "/face_source";
        Util.createDirIfNotExistsFullPaht(path_face);
        return path_face;
    }

    public static String pathExCommand() {
        String pathx = rootFilePath + "/cmd_ext";
        return pathx;
    }

    /**
     * Depends on AppConst.video_name_file having been set before the call.
     */
    public static String getPath_source_video_ads() {
        String path = rootFilePath + "/video_ads";
        return path + "/" + AppConst.video_name_file;
    }

    /**
     * Both ad URLs read file names from AppConst, so they change whenever those fields are
     * reassigned.
     */
    public static String getURL_LIST_MY_ADS() {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + AppConst.image_name_file;
    }

    public static String getURL_LIST_MY_ADS_VIDEO() {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + AppConst.video_name_file;
    }


    /**
     * Creates every working folder, then puts .nomedia markers in seven of them so the Android
     * media scanner skips their files; folders must exist first because createNewFile cannot
     * create a file whose parent is missing.
     */
    public static void createAllFolderIfNotExit() {
        String path = rootFilePath + "/face_source";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(path);


        path = rootFilePath + "/Music_Magic";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/source_effect";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/video_ex";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/image_ex";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/image_temp";
        Util.createDirIfNotExistsFullPaht(path);


        path = rootFilePath + "/music_trim_temp";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/music_online";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/data_temp";
        Util.createDirIfNotExistsFullPaht(path);


        path = rootFilePath + "/out_slide_temp";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/music_ex";
        Util.createDirIfNotExistsFullPaht(path);

        path = rootFilePath + "/SPIRAL_MAGIC";
        Util.createDirIfNotExistsFullPaht(path);


        path = rootFilePath + "/video_ads";
        Util.createDirIfNotExistsFullPaht(path);

        createNewFile(rootFilePath + "/source_effect", ".nomedia");
        createNewFile(rootFilePath + "/out_temp_video", ".nomedia");
        createNewFile(rootFilePath + "/Music_Magic", ".nomedia");
        createNewFile(rootFilePath + "/video_ex", ".nomedia");
        createNewFile(rootFilePath + "/image_temp", ".nomedia");
        createNewFile(rootFilePath + "/image_ex", ".nomedia");
        createNewFile(rootFilePath + "/SPIRAL_MAGIC", ".nomedia");


    }

    /**
     * File.createNewFile returns false when the file already exists, so repeat calls do nothing;
     * failures such as a missing folder or denied permission are logged and swallowed.
     */
    public static void createNewFile(String source, String nameFile) {
        try {
            File file = new File(source + "/" + nameFile);
            file.createNewFile();
        } catch (Exception ex) {
            Log.d("xx", "can't create new file");
        }
    }
}
