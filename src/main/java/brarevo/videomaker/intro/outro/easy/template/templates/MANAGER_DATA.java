/*
 * Holds the state of the video being edited in process-wide static fields: a main text and two
 * glitch texts with their styling, photo paths and bitmaps, logos, video size and duration, and
 * the chosen music with its trim start. Code anywhere in the process reads and writes these fields
 * directly, so values persist across screens until one of the two init methods resets them. Both
 * resets restore the same defaults; init() also clears the logos and always clears the face
 * photos, while init(boolean) keeps the face photos when clearFace is true. Neither touches type,
 * IS_3D, maskBody_Ogrinal or listSubHashMapBitmap.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.Gradient;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LOGO_DATA;

public class MANAGER_DATA {

    /**
     * Defaults copied by both init methods: DEFAULT_TEXT into TEXT_DATA, DEFAULT_TEXT_GLITCH into
     * TEXT_DATA_GLITCH_1 and DEFAULT_Tag_line into TEXT_DATA_GLITCH_2.
     */
    public static final String DEFAULT_TEXT_GLITCH = "YOUR TEXT";
    public static final String DEFAULT_Tag_line = "YOUR TAGLINE";
    public static final String DEFAULT_TEXT = "INTRO MAKER";

    public static ArrayList<Object> arrayObject = new ArrayList<>();
    public static HashMap<Integer, ImageView> listSubHashMap = new HashMap<Integer, ImageView>();
    /**
     * Unlike listSubHashMap, cleared by neither init method, so its bitmaps stay referenced across
     * resets.
     */
    public static HashMap<Integer, Bitmap> listSubHashMapBitmap = new HashMap<Integer, Bitmap>();

    public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> list_bitmap_photo_bg = new ArrayList<Bitmap>();
    /**
     * Not reset by either init method.
     */
    public static Bitmap maskBody_Ogrinal;

    /**
     * Face photo paths; with list_bitmap_photo_link they survive init(true) and are cleared by
     * init() and init(false).
     */
    public static ArrayList<String> list_photo_link = new ArrayList<String>();
    public static ArrayList<String> list_photo_bg = new ArrayList<String>();
    /**
     * Never reset by init, so it keeps the last value assigned.
     */
    public static String type;
    public static String name_effect = "";
    /**
     * Reset to 0 by both init methods, as are the video size, duration and image and body counts
     * below.
     */
    public static int NUMBER_KEY_FRAME = 0;
    public static int video_size_X;
    public static int video_size_Y;
    public static int duration_video;
    public static int number_image;
    public static int number_body;
    public static ArrayList<Object> arrayObject_TextView = new ArrayList<>();
    public static String TEXT_DATA = "";
    public static int COLOR_TEXT = Color.WHITE;
    public static ArrayList<Integer> list_SIZE_TEXT = new ArrayList<Integer>();
    public static int number_text;
    public static int space_character1 = 0;
    public static int space_character2 = 0;
    public static String fontGlitch_1 = "";
    public static String fontGlitch_2 = "";
    public static boolean isGlitch_text1 = true;
    public static boolean isGlitch_text2 = true;
    /**
     * Both patterns and both gradients go back to null on either init.
     */
    public static String PATTERN_TEXT_1;
    public static String PATTERN_TEXT_2;
    public static String TEXT_DATA_GLITCH_1 = "";
    public static String TEXT_DATA_GLITCH_2 = "";

    public static int SIZE_TEXT = 0;

    public static int COLOR_TEXT_GLITCH_1 = Color.WHITE;
    public static int COLOR_TEXT_GLITCH_2 = Color.WHITE;

    /**
     * Cleared only by init(); init(boolean) leaves earlier logos in place.
     */
    public static ArrayList<LOGO_DATA> LIST_LOGO_DATA = new ArrayList<LOGO_DATA>();
    /**
     * Not reset by either init method; false until first assigned.
     */
    public static boolean IS_3D;
    public static String LINK_VIDEO;
    public static String LINK_MUSIC;
    /** Where in LINK_MUSIC (ms) the video's audio starts: the trim screen's start_trim. */
    public static int START_TRIM_MUSIC;

    public static Gradient gradient_text1;
    public static Gradient gradient_text2;
    /**
     * Stroke widths and colours start at 0 and return to 0 on every init.
     */
    public static float stroke_text1 = 0;// stroke text_view1
    public static float stroke_text2 = 0;// stroke text_view2
    public static int color_stroke_text1 = 0;// color stroke text_view1
    public static int color_stroke_text2 = 0;// color stroke text_view2


    public static void init() {

        LIST_LOGO_DATA.clear();
        PATTERN_TEXT_1 = null;
        PATTERN_TEXT_2 = null;
        gradient_text1 = null;
        gradient_text2 = null;
        stroke_text1 = 0;
        stroke_text2 = 0;
        color_stroke_text1 = 0;
        color_stroke_text2 = 0;
        isGlitch_text1 = true;
        isGlitch_text2 = true;
        fontGlitch_1 = "";
        fontGlitch_2 = "";
        space_character1 = 0;
        space_character2 = 0;
        number_text = 0;
        SIZE_TEXT = 0;
        COLOR_TEXT = Color.WHITE;
        COLOR_TEXT_GLITCH_1 = Color.WHITE;
        COLOR_TEXT_GLITCH_2 = Color.WHITE;
        list_SIZE_TEXT.clear();
        arrayObject_TextView.clear();
        TEXT_DATA = DEFAULT_TEXT;
        TEXT_DATA_GLITCH_1 = DEFAULT_TEXT_GLITCH;
        TEXT_DATA_GLITCH_2 = DEFAULT_Tag_line;
        NUMBER_KEY_FRAME = 0;
        video_size_X = 0;
        video_size_Y = 0;
        duration_video = 0;
        number_image = 0;
        number_body = 0;
        arrayObject.clear();
        listSubHashMap.clear();
        list_bitmap_photo_link.clear();
        list_photo_link.clear();
        list_bitmap_photo_bg.clear();
        list_photo_bg.clear();
        name_effect = "";
        LINK_VIDEO = "";
        LINK_MUSIC = "";
        START_TRIM_MUSIC = 0;
    }

    /**
     * Same defaults as init(), but LIST_LOGO_DATA is left as it is; init(true) keeps the chosen
     * faces while resetting text, sizes and music.
     */
    public static void init(boolean clearFace) {
        PATTERN_TEXT_1 = null;
        PATTERN_TEXT_2 = null;
        gradient_text1 = null;
        gradient_text2 = null;
        stroke_text1 = 0;
        stroke_text2 = 0;
        color_stroke_text1 = 0;
        color_stroke_text2 = 0;
        isGlitch_text1 = true;
        isGlitch_text2 = true;
        fontGlitch_1 = "";
        fontGlitch_2 = "";
        TEXT_DATA = DEFAULT_TEXT;
        number_text = 0;
        SIZE_TEXT = 0;
        COLOR_TEXT = Color.WHITE;
        list_SIZE_TEXT.clear();
        arrayObject_TextView.clear();
        TEXT_DATA_GLITCH_1 = DEFAULT_TEXT_GLITCH;
        TEXT_DATA_GLITCH_2 = DEFAULT_Tag_line;
        COLOR_TEXT_GLITCH_1 = Color.WHITE;
        COLOR_TEXT_GLITCH_2 = Color.WHITE;
        NUMBER_KEY_FRAME = 0;
        video_size_X = 0;
        video_size_Y = 0;
        duration_video = 0;
        number_image = 0;
        number_body = 0;
        listSubHashMap.clear();
        arrayObject.clear();
        list_photo_bg.clear();
        list_bitmap_photo_bg.clear();
        // face photos are kept only when clearFace is true
        if (!clearFace) {
            list_bitmap_photo_link.clear();
            list_photo_link.clear();
        }

        name_effect = "";
        LINK_VIDEO = "";
        LINK_MUSIC = "";
        START_TRIM_MUSIC = 0;
    }
}
