/*
 * Keeps shared image views and a list of animated user images in static fields, so any code in the
 * process can reach them until resetData nulls the views and empties the list.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg;

import android.widget.ImageView;

import java.util.ArrayList;

public class ClassImageStatic {
    public static ImageView static_image_view;
    public static ImageView IMAGE_UNDER_EFFECT;
    public static ImageView IMAGE_TOP_EFFECT;
    public static ImageView IMAGE_TOP_STATIC_EFFECT;
    public static ImageView IMAGE_USER_BACKGROUND;
    /**
     * Created once and only cleared, never replaced, so existing references to this list stay
     * valid across resets.
     */
    public static ArrayList<ImageView> LIST_IMAGE_USER_ANI=new ArrayList<>();
    public static void resetData(){
        static_image_view=null;
        IMAGE_TOP_EFFECT=null;
        IMAGE_UNDER_EFFECT=null;
        IMAGE_USER_BACKGROUND=null;
        IMAGE_TOP_STATIC_EFFECT=null;
        LIST_IMAGE_USER_ANI.clear();
    }
}
