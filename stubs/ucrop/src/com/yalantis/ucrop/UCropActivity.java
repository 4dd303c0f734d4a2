/* Part of the uCrop stand-in described in UCrop.java: the crop itself. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the centred aspect-ratio area at once and writes it, showing nothing to the user in this
 * stub, unlike uCrop, whose activity lets the user move and zoom the crop first.
 */
public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra("output");
        try (InputStream stream = getContentResolver().openInputStream(in.getData())) {
            Bitmap image = BitmapFactory.decodeStream(stream);
            float ratio = in.getFloatExtra("aspect", image.getWidth() / (float) image.getHeight());
            int width = Math.min(image.getWidth(), Math.round(image.getHeight() * ratio));
            int height = Math.min(image.getHeight(), Math.round(width / ratio));
            Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            int maxWidth = in.getIntExtra("max_width", 0), maxHeight = in.getIntExtra("max_height", 0);
            float scale = maxWidth > 0 && maxHeight > 0 ? Math.min(1, Math.min(maxWidth / (float) width, maxHeight / (float) height)) : 1;
            crop = Bitmap.createScaledBitmap(crop, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                crop.compress(Bitmap.CompressFormat.valueOf(in.getStringExtra("format")), 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("output", output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra("error", e));
        }
        finish();
    }
}
