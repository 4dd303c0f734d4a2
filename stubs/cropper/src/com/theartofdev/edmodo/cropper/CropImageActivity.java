/* Part of the image cropper stand-in described in CropImage.java: the crop itself. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crops at once with no screen, unlike the library, whose activity lets the user move the
        // crop window before saving.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            float ratio = getIntent().getIntExtra("aspect_x", image.getWidth()) / (float) getIntent().getIntExtra("aspect_y", image.getHeight());
            int width = Math.min(image.getWidth(), Math.round(image.getHeight() * ratio));
            int height = Math.min(image.getHeight(), Math.round(width / ratio));
            Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            setResult(RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
