/*
 * Stand-in for the uCrop library (not served here): start() opens UCropActivity, which crops the
 * source image to the asked aspect ratio (the largest such area at its centre), scales it down
 * to the maximum size, writes it to the destination in the asked format and returns it under
 * REQUEST_CROP; a failure returns RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.setData(source).putExtra("output", destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("aspect", x / y);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtra("format", options.format.name()).putExtra("max_width", options.maxWidth).putExtra("max_height", options.maxHeight);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra("output");
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra("error");
    }

    public static class Options {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int maxWidth, maxHeight;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        public void withMaxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
        }

        /** The crop screen's round dimming; the crop stays rectangular. */
        public void setCircleDimmedLayer(boolean circle) {
        }
    }
}
