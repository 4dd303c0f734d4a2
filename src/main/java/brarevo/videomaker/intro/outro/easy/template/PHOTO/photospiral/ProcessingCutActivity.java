/*
 * Loads the first photo in MANAGER_DATA.list_photo_link, shows it full screen, cuts the person out
 * of it and returns the result to the caller. onCreate starts loadImage, which decodes the photo
 * off the main thread. Its onPostExecute passes the bitmap to applyCutOut, which clears the
 * background pixels and starts SaveFile. SaveFile writes the cut-out to the temp folder, replaces
 * the shared MANAGER_DATA lists with that one image, and finishes with RESULT_OK, or with
 * RESULT_CANCELED when decoding failed or no person was found. A static interstitial ad and a
 * static counter persist across launches, so the ad is offered on every second completed run.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.ExecutionException;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import stubs.segmentation.PersonSegmenter;

public class ProcessingCutActivity extends Activity {
    FrameLayout layoutRoot;
    public String link_image_souce;
    /**
     * Screen width in pixels, used for the preview view and as the decode target size in
     * loadImage.
     */
    int witdhScreen;
    int heightScreen;
    /**
     * Shared by every instance and kept between launches until shown; set to null once shown, or
     * when loading or showing fails.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Counts completed SaveFile runs across launches; it goes back to 0 only when an ad is
     * actually shown.
     */
    public static int count_show_ad = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#000000"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.BLACK);

        // With an empty list link_image_souce stays null. finish() only schedules closing, so the
        // code below still runs, which is why the list is checked again before any work starts.
        if (MANAGER_DATA.list_photo_link.size() > 0) {
            link_image_souce = MANAGER_DATA.list_photo_link.get(0);
        } else {
            Toast.makeText(this, "Select photo again!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Full-screen preview of the source photo, shown behind the processing dialog.
        ImageView imgBlur = Util.createImageView(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(imgBlur);
        Glide.with(this)
                .load(link_image_souce)
                .into(imgBlur);

        if (MANAGER_DATA.list_photo_link.size() == 0) {
            finish();
        } else {

            /*quảng cáo*/
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // A load is requested only when no ad is held. The callback fills the static field
                // later, so an ad that loads before SaveFile completes can still be shown in this
                // same run.
                InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
            }
            /*end quảng cáo*/
            new loadImage().execute();

        }
    }

    /**
     * Decodes the first photo on a background thread. The progress dialog opened in onPreExecute
     * stays up until SaveFile.onPostExecute dismisses it.
     */
    public class loadImage extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(ProcessingCutActivity.this, "Processing image..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed decode leaves bitmap null and goes straight to SaveFile(null), which ends
            // the activity with RESULT_CANCELED.
            if (bitmap != null)
                applyCutOut(bitmap);
            else
                new SaveFile(null).execute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            try {
                // The target is a square bounded by the screen width, e.g. a 1080 px wide screen
                // gives 1080 x 1080. On failure bitmap stays null and onPostExecute cancels.
                bitmap = Glide.with(ProcessingCutActivity.this)
                        .asBitmap()
                        .load(MANAGER_DATA.list_photo_link.get(0))
                        .apply(requestOptions)
                        .submit(witdhScreen, witdhScreen).get();
            } catch (ExecutionException ex) {
                ex.printStackTrace();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Saves the cut-out, or records that there is none, on a background thread. It then sets the
     * activity result and finishes, possibly after an interstitial ad.
     */
    public class SaveFile extends AsyncTask<Void, Void, Void> {
        Bitmap source;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the value is set before it is read.
         */
        boolean result_ok;

        public SaveFile(Bitmap source) {
            this.source = source;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            DialogLoading.dimissedDialog_have_perent();
            // Example: on the first run count becomes 1 and the activity finishes at once. On the
            // second run count becomes 2; if an ad is held it is shown and count returns to 0.
            // Without an ad, count keeps growing, so the ad is shown on the next run that has one.
            count_show_ad++;
            if (count_show_ad >= 2) {
                if (mInterstitialAd != null) {
                    count_show_ad = 0;
                    mInterstitialAd.show(ProcessingCutActivity.this);
                    // finish() waits until the ad closes. A failed show drops the ad and runs the
                    // same close path, so the activity still ends.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (result_ok) {
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            } else {
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_CANCELED, returnIntent);
                                finish();

                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            mInterstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            mInterstitialAd = null;
                        }
                    });
                } else {
                    // No ad is held, so the activity finishes now and count_show_ad is not reset.
                    if (result_ok) {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();

                    }
                }

            } else {
                if (result_ok) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();

                }
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (source != null) {
                String name_body = Util.createNameTime() + "body.png";
                Util.savePhotoBitmapFullPaht(source, AppUtil.getPath_Out_Temp(), name_body);
                // Joins the same folder and file name that were passed to the save call.
                String name = AppUtil.getPath_Out_Temp()+"/" + name_body;
                // Both shared lists are cleared and refilled so that index 0 of each holds the
                // cut-out, its file path and its bitmap, in place of the photo chosen earlier.
                MANAGER_DATA.list_photo_link.clear();
                MANAGER_DATA.list_bitmap_photo_link.clear();
                MANAGER_DATA.list_photo_link.add(name);
                MANAGER_DATA.list_bitmap_photo_link.add(source);
                // The same bitmap is also kept as maskBody_Ogrinal.
                MANAGER_DATA.maskBody_Ogrinal = source;
                result_ok = true;
            } else {

                result_ok = false;
            }

            return null;
        }
    }

    /** Keeps the person (the segmentation's mask) and saves it; a photo with no person is cancelled. */
    public void applyCutOut(Bitmap source_body) {
        // Runs on the main thread, because it is called from loadImage.onPostExecute.
        int w = source_body.getWidth(), h = source_body.getHeight();
        // The mask is read one value per pixel in row-major order, the same order getPixels uses
        // to fill pixels, so it must hold at least w*h values.
        float[] mask = PersonSegmenter.segment(source_body);
        int[] pixels = new int[w * h];
        source_body.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean person = false;
        for (int i = 0; i < pixels.length; i++) {
            // Threshold 0.5: a mask value of 0.7 keeps the pixel's colour, while 0.3 replaces it
            // with fully transparent. person becomes true as soon as any single pixel is kept.
            if (mask[i] < 0.5f) pixels[i] = Color.TRANSPARENT;
            else person = true;
        }
        // A new ARGB_8888 bitmap keeps the transparency. If every mask value was below 0.5, null
        // is passed and SaveFile ends with RESULT_CANCELED.
        new SaveFile(person ? Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888) : null).execute();
    }

}
