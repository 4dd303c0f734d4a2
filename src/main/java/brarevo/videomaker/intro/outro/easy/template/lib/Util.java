/*
 * Holds stateless static helpers of two kinds. The view factories each make a new view, give it
 * FrameLayout.LayoutParams through place() (gravity, left and top margins, size) and return it for
 * the caller to add to a FrameLayout; several names are aliases of others. The file and bitmap
 * helpers create folders, make timestamp names, delete recursively, decode with sampling, snapshot
 * views, resize, crop, mask, save PNGs and unzip archives.
 */
package brarevo.videomaker.intro.outro.easy.template.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers: views that already carry FrameLayout params (the name gives the gravity, the
 * ints are the margins and then the size) and file helpers.
 */
public class Util {

    /**
     * Used by every factory. The width and height are passed straight to the params, so
     * MATCH_PARENT and WRAP_CONTENT work too; right and bottom margins stay 0 unless a caller sets
     * them.
     */
    private static <T extends View> T place(T view, int gravity, int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;
        params.leftMargin = left;
        params.topMargin = top;
        view.setLayoutParams(params);
        return view;
    }

    /** As place, but the first int is the distance from the right edge. */
    private static <T extends View> T placeRight(T view, int gravity, int right, int top, int width, int height) {
        // The left margin is 0; the right margin is set after this call.
        place(view, gravity, 0, top, width, height);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).rightMargin = right;
        return view;
    }

    public static FrameLayout createLayerTop(Context context, int left, int top, int width, int height) {
        return place(new FrameLayout(context), Gravity.TOP | Gravity.LEFT, left, top, width, height);
    }

    public static FrameLayout createLayerTopCenter(Context context, int left, int top, int width, int height) {
        return place(new FrameLayout(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, left, top, width, height);
    }

    public static FrameLayout createLayerBottom(Context context, int left, int bottom, int width, int height) {
        // Returns createFrameBottom's frame: bottom and horizontally centred, with the second int
        // as the bottom margin.
        return createFrameBottom(context, left, bottom, width, height);
    }

    /** A horizontal row of views. */
    public static LinearLayout createLayerLineroButton(Context context, int left, int top, int width, int height) {
        // It carries FrameLayout params, so its parent has to be a FrameLayout.
        LinearLayout layout = place(new LinearLayout(context), Gravity.TOP | Gravity.LEFT, left, top, width, height);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    public static FrameLayout createFrameCenter(Context context, int left, int top, int width, int height) {
        // With CENTER gravity, the left and top margins push the view away from the centre.
        return place(new FrameLayout(context), Gravity.CENTER, left, top, width, height);
    }

    public static FrameLayout createFrameRight(Context context, int left, int top, int width, int height) {
        return place(new FrameLayout(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, left, top, width, height);
    }

    public static FrameLayout createFrameLEFT(Context context, int left, int top, int width, int height) {
        return place(new FrameLayout(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, left, top, width, height);
    }

    public static FrameLayout createFrameTop(Context context, int left, int top, int width, int height) {
        return place(new FrameLayout(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, left, top, width, height);
    }

    /** The second int is the distance from the bottom. */
    public static FrameLayout createFrameBottom(Context context, int left, int bottom, int width, int height) {
        // The top margin is 0 here; the second int becomes the bottom margin below.
        FrameLayout layout = place(new FrameLayout(context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, left, 0, width, height);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = bottom;
        return layout;
    }

    /** The first int is a signed horizontal offset from the centre. */
    public static FrameLayout createFrameBottomCenter(Context context, int offset, int bottom, int width, int height) {
        FrameLayout layout = createFrameBottom(context, 0, bottom, width, height);
        // translationX shifts drawing and touch after layout without changing margins; an offset
        // of -50 moves the frame 50 px left of centre.
        layout.setTranslationX(offset);
        return layout;
    }

    public static ImageView createImageViewLeft(Context context, int left, int top, int width, int height) {
        return place(new ImageView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, left, top, width, height);
    }

    public static ImageView createImageView(Context context, int left, int top, int width, int height) {
        // Alias of createImageViewLeftTOP.
        return createImageViewLeftTOP(context, left, top, width, height);
    }

    public static ImageView createImageViewCenter(Context context, int left, int top, int width, int height) {
        return place(new ImageView(context), Gravity.CENTER, left, top, width, height);
    }

    public static ImageView createImageViewLeftCenter(Context context, int left, int top, int width, int height) {
        // Alias of createImageViewLeft, which centres the view vertically.
        return createImageViewLeft(context, left, top, width, height);
    }

    /** The first int is the distance from the right edge. */
    public static ImageView createImageViewRight(Context context, int right, int top, int width, int height) {
        return placeRight(new ImageView(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, right, top, width, height);
    }

    public static ImageView createImageViewLeftTOP(Context context, int left, int top, int width, int height) {
        return place(new ImageView(context), Gravity.LEFT | Gravity.TOP, left, top, width, height);
    }

    /** The first int is the distance from the right edge. */
    public static ImageView createImageViewRightTop(Context context, int right, int top, int width, int height) {
        return placeRight(new ImageView(context), Gravity.RIGHT | Gravity.TOP, right, top, width, height);
    }

    public static TextView createTextView(Context context, int left, int top, int width, int height) {
        return place(new TextView(context), Gravity.LEFT | Gravity.TOP, left, top, width, height);
    }

    /** The first int is the distance from the right edge. */
    public static TextView createTextViewRight(Context context, int right, int top, int width, int height) {
        return placeRight(new TextView(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, right, top, width, height);
    }

    public static void setTextAppearance(TextView view, Context context, int style) {
        view.setTextAppearance(context, style);
    }

    public static TextView createTextViewTopCener(Context context, int left, int top, int width, int height) {
        return place(new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, left, top, width, height);
    }

    public static TextView createTextViewCentral(Context context, int left, int top, int width, int height) {
        // Alias of createTextViewCenter.
        return createTextViewCenter(context, left, top, width, height);
    }

    public static TextView createTextViewCENTERLEFT(Context context, int left, int top, int width, int height) {
        return place(new TextView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, left, top, width, height);
    }

    public static TextView createTextViewCenter(Context context, int left, int top, int width, int height) {
        return place(new TextView(context), Gravity.CENTER, left, top, width, height);
    }

    public static boolean createDirIfNotExistsFullPaht(String path) {
        File file = new File(path);
        // True when the path already exists, as a folder or a plain file, or when mkdirs creates
        // it; false when it cannot be created.
        return file.exists() || file.mkdirs();
    }

    public static String createNameTime() {
        // The name is year, month and day, then hours, minutes and seconds, then milliseconds,
        // joined by underscores. Locale.US keeps the digits ASCII whatever the device locale. Two
        // calls in the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteDir(File file) {
        // listFiles gives null for a plain file, so the file is deleted directly. A folder's
        // children go first because File.delete only removes empty folders; the result reports
        // only the top delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean checkExitFile(String path) {
        return new File(path).exists();
    }

    /** Decodes the image file at about the given width (a power-of-two sample size, never smaller). */
    public static Bitmap decodeFile(File file, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The view as it is drawn, on white. */
    public static Bitmap getBitmapFromView(FrameLayout view) {
        Bitmap bitmap = getBitmapFromViewTranparent(view);
        // A new bitmap of the same size is filled white first, then the snapshot is drawn over it,
        // so transparent areas come out white.
        Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return white;
    }

    /** The view as it is drawn, where it draws nothing transparent. */
    public static Bitmap getBitmapFromViewTranparent(FrameLayout view) {
        // createBitmap rejects a zero size, so a view that is not yet laid out gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // draw() paints the view and its children at the bitmap's origin, whatever the view's
        // position in its parent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int height, int width) {
        // The arguments are height then width. Example: getResizedBitmap(b, 100, 200) gives a
        // bitmap 200 wide and 100 tall, stretched if the aspect differs.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled to fit inside width x height, keeping its aspect. */
    public static Bitmap getResizedBitmapKeepRation(Bitmap bitmap, int height, int width) {
        // Example: a 400x200 bitmap with height 100 and width 100 gives min(0.25, 0.5) = 0.25 and
        // a result of 100x50.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Math.max keeps each side at least 1 px after rounding.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The top square of the bitmap. */
    public static Bitmap cropBitmapTop(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The square is centred horizontally and starts at the top. Example: 500x300 gives side
        // 300 at x 100; 300x500 gives side 300 at x 0, the top part.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, 0, side, side);
    }

    /** The image kept where the mask is opaque (the mask is stretched to the image's size). */
    public static Bitmap stackMaskingProcess(Bitmap image, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the drawn image only where the mask has alpha and scales it by that alpha;
        // the mask's colours do not matter.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        return result;
    }

    public static void savePhotoBitmap(Bitmap bitmap, String dir, String name) {
        // Alias of savePhotoBitmapFullPaht.
        savePhotoBitmapFullPaht(bitmap, dir, name);
    }

    /** Writes the bitmap as a PNG file named name into the folder. */
    public static void savePhotoBitmapFullPaht(Bitmap bitmap, String dir, String name) {
        // The folder is made first and the result is not checked; an I/O error prints its stack
        // trace and the method returns normally.
        createDirIfNotExistsFullPaht(dir);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Unpacks the zip file into the folder. */
    public static void unzip(String zipFile, String dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            // Each getNextEntry positions the stream at that entry's data; entries are handled in
            // archive order.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // The parent folders are created because an archive may list files without
                    // separate folder entries.
                    file.getParentFile().mkdirs();
                    // Files.copy reads the zip stream up to the end of the current entry and
                    // overwrites any existing file.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
