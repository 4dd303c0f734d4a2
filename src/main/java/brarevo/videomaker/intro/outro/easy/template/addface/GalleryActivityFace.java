/*
 * Runs the photo picking for a face theme. The gallery's picks are copied into static lists. Then
 * each photo is sent alone through MANAGER_DATA.list_photo_link to CropCircleLoGoActivity, one
 * round trip per face, with currentIndexFace counting the trips. After the last crop, both shared
 * MANAGER_DATA lists are replaced with the saved copies and RESULT_OK is returned.
 */
package brarevo.videomaker.intro.outro.easy.template.addface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.CropCircleLoGoActivity;

/**
 * A face theme's photos: the gallery picks one photo per face slot, then each is placed and cut
 * round in CropCircleLoGoActivity (face currentIndexFace); the faces become the theme's photos.
 */
public class GalleryActivityFace extends Activity {
    /**
     * Static copies taken when the gallery returns, because the shared MANAGER_DATA list is
     * overwritten before each crop.
     */
    public static ArrayList<String> list_photo_link = new ArrayList<>();
    public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<>();
    public static int currentIndexFace;
    static final int REQUEST_GALLERY = 1, REQUEST_CROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gallery is asked for as many photos as MANAGER_DATA.number_image.
        startActivityForResult(new Intent(this, GalleryActivity.class).putExtra("limit_number", MANAGER_DATA.number_image), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at the gallery or at any crop ends the whole flow without a result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            list_photo_link = new ArrayList<>(MANAGER_DATA.list_photo_link);
            list_bitmap_photo_link = new ArrayList<>(MANAGER_DATA.list_bitmap_photo_link);
            currentIndexFace = 0;
        } else {
            // A crop result moves on to the next face.
            currentIndexFace++;
        }
        // Example with three photos: crops run for indexes 0, 1 and 2; after the third returns,
        // the index is 3, equal to the size, so the flow finishes.
        if (currentIndexFace < list_photo_link.size()) {
            MANAGER_DATA.list_photo_link.clear();
            MANAGER_DATA.list_photo_link.add(list_photo_link.get(currentIndexFace));
            startActivityForResult(new Intent(this, CropCircleLoGoActivity.class), REQUEST_CROP);
        } else {
            MANAGER_DATA.list_photo_link.clear();
            MANAGER_DATA.list_photo_link.addAll(list_photo_link);
            MANAGER_DATA.list_bitmap_photo_link.clear();
            // Both shared lists are replaced with the copies taken when the gallery returned.
            MANAGER_DATA.list_bitmap_photo_link.addAll(list_bitmap_photo_link);
            setResult(RESULT_OK);
            finish();
        }
    }
}
