package brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Properties;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.templates.FaceData;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

/**
 * Composes the cut-out body (MANAGER_DATA's photo) with the spiral theme (MANAGER_DATA.name_effect)
 * and saves it as a photo into getPath_Out_Video_final(), then shows it. With "no_menu" it only
 * shows the photo at "link_save_bitmap".
 */
public class SaveAndShowActivity extends Activity {
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Saved on the first create only; a re-create shows that file.
        link = savedInstanceState != null ? savedInstanceState.getString("link_save_bitmap") : getIntent().getStringExtra("link_save_bitmap");
        if (savedInstanceState == null && !getIntent().getBooleanExtra("no_menu", false)) {
            String name = Util.createNameTime() + MANAGER_DATA.name_effect + ".png";
            Util.savePhotoBitmapFullPaht(compose(), AppUtil.getPath_Out_Video_final(), name);
            link = AppUtil.getPath_Out_Video_final() + "/" + name;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(link));
        ((FrameLayout) findViewById(R.id.layoutRoot)).addView(image);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("link_save_bitmap", link);
    }

    /**
     * The theme's infor.txt gives the size, image1 the body's size and layer whether the body lies
     * over (1) or under (0) the theme's art data/d1.png; data/item1.txt's first keyframe places it,
     * scaled by one factor to fit that size.
     */
    static Bitmap compose() {
        String folder = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect);
        Properties infor = ReadInfor.load(folder + "/infor.txt");
        int width = ReadInfor.readSize(infor, "size", 0), height = ReadInfor.readSize(infor, "size", 1);
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Bitmap art = BitmapFactory.decodeFile(folder + "/data/d1.png");
        boolean bodyOver = ReadInfor.readInt(infor, "layer") == 1;
        if (bodyOver) canvas.drawBitmap(art, null, new Rect(0, 0, width, height), null);
        Bitmap body = MANAGER_DATA.list_bitmap_photo_link.get(0);
        FaceData place = ReadInfor.readKeyFrames(folder + "/data/item1.txt").get(0);
        float w = ReadInfor.readSize(infor, "image1", 0) * place.size / 100, h = ReadInfor.readSize(infor, "image1", 1) * place.size / 100;
        float scale = Math.min(w / body.getWidth(), h / body.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-body.getWidth() * scale / 2, -body.getHeight() * scale / 2);
        matrix.postRotate(place.rotate);
        matrix.postTranslate(place.pos_x, place.pos_y);
        canvas.drawBitmap(body, matrix, null);
        if (!bodyOver) canvas.drawBitmap(art, null, new Rect(0, 0, width, height), null);
        return photo;
    }
}
