/*
 * Shows a two-column grid of logo templates and lets the user open one in DesignLogoActivity,
 * downloading it first when its file is not yet in local storage. onCreate builds the screen in
 * code and measures the full display into the static witdhScreen and heightScreen, which size
 * every view. It then fills the list through fillAdapter1 and preloads ads. A tap goes through
 * clickItemData: a local file opens the designer, an entry with lock_ads "1" shows an unlock
 * dialog that plays an ad before showDialogDownload, and other entries download straight away.
 * When the designer returns RESULT_OK, the chosen file path goes back to the caller and this
 * screen closes.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

public class ListLogoActivity extends Activity {
    /**
     * Holds the one dialog on screen; the unlock and download dialogs both store themselves here,
     * and cancelDownloadVideo and finishDownloadVideo dismiss whichever it holds.
     */
    Dialog dialog;
    /**
     * The last download started by showDialogDownload; its dismiss listener asks this object
     * whether it has finished.
     */
    DownloadLogoData downloadThread;
    /**
     * Full display size in pixels, set in onCreate before any layout is built, because every
     * dialog, button and banner size below is a fraction of these.
     */
    public static int witdhScreen, heightScreen;
    FrameLayout layoutRoot, layoutLostConnect, layoutGridView;
    /**
     * Request code for the designer screen; onActivityResult acts only on results that carry it.
     */
    final int KEY_DESING = 1000;
    /**
     * Static list the grid adapter was built with; refreshList clears and refills this same object
     * rather than replacing it, so the adapter keeps seeing it.
     */
    public static ArrayList<InforLogo> dataAdapter = new ArrayList<>();
    RecyclerView recyclerView;
    LogoRecyleViewAdapter mAdapter;
    /**
     * Position of the last tapped item, -1 until a tap; onActivityResult and finishDownloadVideo
     * both rebuild the file path from it.
     */
    public int currentIndex = -1;
    /**
     * Static so a loaded ad outlives this activity instance; code requests a new ad only while the
     * field is null and clears it once the ad is used.
     */
    static InterstitialAd mInterstitialAd;
    static RewardedInterstitialAd rewardedInterstitialAd;

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Bar colours need API 21; the try block keeps a failure here from stopping the screen
            // being built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#181818"));
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }

        setContentView(R.layout.activity_met1);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // getRealMetrics on API 17 and up counts the system bars, so on a 1080 by 2340 panel
        // witdhScreen is 1080 and heightScreen 2340 even with a navigation bar showing.
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            ListLogoActivity.witdhScreen = realMetrics.widthPixels;
            heightScreen = realMetrics.heightPixels;
        } else {
            witdhScreen = display.getWidth();
            heightScreen = display.getHeight();
        }

        layoutRoot = findViewById(R.id.main_content);
        LinearLayout ll = new LinearLayout(ListLogoActivity.this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(lp);
        layoutRoot.addView(ll);

        FrameLayout layoutTool = new FrameLayout(ListLogoActivity.this);
        // Both rows ask for MATCH_PARENT inside a vertical LinearLayout, so the layout shares out
        // a negative remainder by weight: on a 2000 pixel root the toolbar gets 2000 - 0.9*2000 =
        // 200 and the grid row 2000 - 0.1*2000 = 1800.
        LinearLayout.LayoutParams llpLayoutTool = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, 0.9f);
        llpLayoutTool.gravity = Gravity.TOP;
        layoutTool.setLayoutParams(llpLayoutTool);
        ll.addView(layoutTool);
        layoutTool.setElevation(0f);

        TextView tvTittel = Util.createTextViewCenter(getApplicationContext(), witdhScreen * 0, 0,
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvTittel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        tvTittel.setTextColor(Color.parseColor("#ffffff"));
        tvTittel.setLetterSpacing(0.25f);
        tvTittel.setText("Logo Templates");
        layoutTool.addView(tvTittel);

        layoutGridView = new FrameLayout(ListLogoActivity.this);
        LinearLayout.LayoutParams llpGridView = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, 0.1f);
        llpGridView.gravity = Gravity.TOP;
        layoutGridView.setLayoutParams(llpGridView);
        ll.addView(layoutGridView);
        // setUpGridView needs layoutGridView to exist. initLostConection must run before
        // fillAdapter1, because fillAdapter1 passes layoutLostConnect to the loader.
        setUpGridView();

        initLostConection();

        fillAdapter1();

        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // Ads are requested only when no earlier instance left one loaded in the static fields.
        if (rewardedInterstitialAd == null)
            loadAdReward();

        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Clearing the field on failure lets the next null check in loadFUll or
                    // onCreate try again.
                    mInterstitialAd = null;

                }
            });
        }
    }

    /**
     * Requests a new interstitial only when none is held; the interstitial callbacks call it after
     * an ad shows or fails, so the next locked tap can have one ready.
     */
    public void loadFUll() {
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        }
    }

    public void setUpGridView() {

        recyclerView = new RecyclerView(this);
        // Fixed to the full screen width and centred, so the two staggered columns split
        // witdhScreen between them.
        FrameLayout.LayoutParams layGrid = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layGrid.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(layGrid);
        layoutGridView.addView(recyclerView);

        // The adapter gets the shared dataAdapter list itself, which is why refreshList only has
        // to refill that list and call notifyDataSetChanged.
        mAdapter = new LogoRecyleViewAdapter(this, dataAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case KEY_DESING:
                    // The index is checked again because dataAdapter may have been cleared or
                    // refilled while the designer was open.
                    if (currentIndex >= 0 && currentIndex < dataAdapter.size()) {
                        Intent iback = new Intent();
                        // The path returned is the local logo folder plus the item's link, the
                        // same path the designer was opened with.
                        iback.putExtra("link", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
                        setResult(RESULT_OK, iback);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Routes a tap. If the logo file is already local, it opens the designer for a result.
     * Otherwise a locked entry goes to the unlock dialog and any other entry downloads at once.
     */
    public void clickItemData(int position) {
        // Taps past the end of the list are ignored.
        if (position >= dataAdapter.size())
            return;
        // Set before branching so that, after a download, finishDownloadVideo opens the same item.
        currentIndex = position;
        if (Util.checkExitFile(AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(position).link)) {
            currentIndex = position;

            Intent it = new Intent(this, DesignLogoActivity.class);
            it.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(position).link);
            startActivityForResult(it, KEY_DESING);
        } else {
            if (dataAdapter.get(position).lock_ads.equals("1")) {
                showDialogPuchase2(this, position);
            } else
                showDialogDownload(this, dataAdapter.get(position).link);
        }
    }

    /**
     * True only after the rewarded ad reports a reward during the current showing; the dismiss
     * callback reads it to decide whether to unlock.
     */
    boolean completeAds;

    /**
     * Builds the unlock dialog with two image buttons: skip closes it, and unlock plays an ad and
     * then, as its callbacks allow, starts the download for position.
     */
    public void showDialogPuchase2(final Activity context, int position) {
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(true);
            FrameLayout content = dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutAlert = Util.createFrameCenter(context, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            content.addView(layoutAlert);
            // Dialog box is 0.7 by 0.4 of the screen width; at witdhScreen 1080 that is 756 by 432
            // pixels.
            FrameLayout.LayoutParams lpAlert = new FrameLayout.LayoutParams((int) (witdhScreen * 0.7), (int) (witdhScreen * 0.4));
            lpAlert.gravity = Gravity.CENTER;
            content.setLayoutParams(lpAlert);

            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
            // Integer division: at width 1080 the radius is 45 pixels.
            shape.setCornerRadius(witdhScreen / 24);
            layoutAlert.setBackground(shape);
            layoutAlert.setAlpha(1f);


            ImageView btnUpgrade = new ImageView(context);
            // Height keeps the 479:112 proportion; at width 1080 the button is 594 wide and
            // 594*112/479 = 138 tall after truncation, 172 pixels above the bottom.
            FrameLayout.LayoutParams lpButton = new FrameLayout.LayoutParams((int) (0.55 * witdhScreen), (int) ((0.55 * witdhScreen) * 112 / 479));
            lpButton.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lpButton.bottomMargin = (int) (0.16 * witdhScreen);
            btnUpgrade.setLayoutParams(lpButton);
            content.addView(btnUpgrade);
            try {
                // Glide refuses to start a load for a destroyed activity, so images load only
                // while this activity is not finishing.
                if (!isFinishing()) {
                    Glide.with(context).load(Uri.parse("file:///android_asset/menu_new/free_unlock2.png")).into(btnUpgrade);
                }
            } catch (Exception ex) {
            }

            ImageView btnSkip = new ImageView(context);
            // Smaller skip button with the same proportion: 486 by 113 at width 1080, only 21
            // pixels from the bottom and below the unlock button.
            lpButton = new FrameLayout.LayoutParams((int) (0.45 * witdhScreen), (int) ((0.45 * witdhScreen) * 112 / 479));
            lpButton.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lpButton.bottomMargin = (int) (0.02 * witdhScreen);
            btnSkip.setLayoutParams(lpButton);
            content.addView(btnSkip);
            try {
                if (!isFinishing()) {
                    Glide.with(context).load(Uri.parse("file:///android_asset/menu_new/no_thanks2.png")).into(btnSkip);
                }
            } catch (Exception ex) {
            }


            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception ex) {
                    }
                }
            });
            // Closes the unlock dialog first, then prefers the rewarded ad, falls back to the
            // interstitial, and shows a toast when neither is loaded.
            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        dialog = null;
                    } catch (Exception ex) {
                    }
                    if (rewardedInterstitialAd != null) {
                        // The reward listener only raises completeAds; the download waits for the
                        // dismiss callback so it starts after the ad has closed.
                        rewardedInterstitialAd.show(ListLogoActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                completeAds = true;
                            }
                        });
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Reset when the ad appears, before any reward can arrive, so a
                                // stale true from an earlier showing cannot unlock this item.
                                completeAds = false;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A shown ad cannot be shown again, so the field is cleared and a
                                // new one is requested.
                                rewardedInterstitialAd = null;
                                loadAdReward();
                                // Closing the ad early leaves completeAds false, and the download
                                // is not offered.
                                if (completeAds) {

                                    showDialogDownload(ListLogoActivity.this, dataAdapter.get(position).link);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show is dropped like a shown one, and a new
                                // one is requested for the next tap.
                                rewardedInterstitialAd = null;
                                loadAdReward();
                            }
                        });
                    } else {
                        // With the interstitial fallback, the unlock happens on dismissal, with no
                        // reward check.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(ListLogoActivity.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    mInterstitialAd = null;
                                    loadFUll();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // Cleared as soon as it shows so no later tap reuses it, and a
                                    // replacement is requested at once.
                                    mInterstitialAd = null;
                                    loadFUll();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // The download starts only after the interstitial has closed.
                                    showDialogDownload(ListLogoActivity.this, dataAdapter.get(position).link);


                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                }
                            });
                        } else {
                            Toast.makeText(ListLogoActivity.this, "The rewarded ad wasn't loaded yet.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Always sends a new request and stores the ad only on success; a failed load leaves the field
     * as it was.
     */
    public void loadAdReward() {
        RewardedInterstitialAd.load(this, AppConst.id_full_reward_admob,
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {

                        rewardedInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                });
    }

    boolean flag_press_making;

    /**
     * Shows a progress dialog and starts DownloadLogoData for the link yId. Dismissing the dialog
     * before the download finishes cancels the download.
     */
    public void showDialogDownload(final Activity context, String yId) {
        try {
            // Reset each time a download dialog opens.
            flag_press_making = false;
            dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
            dialog.setCancelable(true);

            FrameLayout content = dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutAlert = Util.createFrameCenter(context, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            content.addView(layoutAlert);
            // Box is 0.85 by 0.3 of the screen width; at width 1080 that is 918 by 324 pixels.
            FrameLayout.LayoutParams lpAlert = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (witdhScreen * 0.3));
            lpAlert.gravity = Gravity.CENTER;
            content.setLayoutParams(lpAlert);

            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
            shape.setCornerRadius(witdhScreen / 24);
            layoutAlert.setBackground(shape);
            layoutAlert.setAlpha(1f);

            //show progressbar
            ProgressBar mProgressbar = new ProgressBar(ListLogoActivity.this, null, android.R.attr.progressBarStyleHorizontal);
            FrameLayout.LayoutParams llProgress = new FrameLayout.LayoutParams((int) (witdhScreen * 0.4f), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Stretches the thin horizontal bar to 1.7 times its height without changing its
            // laid-out size.
            mProgressbar.setScaleY(1.7f);
            llProgress.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // At width 1080 the bar is 432 pixels wide and 54 below the top, and the percent text
            // below sits at 86.
            llProgress.topMargin = (int) (witdhScreen * 0.05);
            mProgressbar.setLayoutParams(llProgress);
            content.addView(mProgressbar);
            mProgressbar.setProgress(0);

            // Frame starts 0.14 of the width from the top and is 0.83 by 0.94 of the width (1.1 -
            // 0.16), so at width 1080 it is 896 by 1015.
            FrameLayout fShow = Util.createFrameTop(this, 0, (int) (witdhScreen * 0.14f), (int) (witdhScreen * 0.83), (int) (witdhScreen * 1.1f - witdhScreen * 0.16f));
            content.addView(fShow);

            TextView tvPercent = Util.createTextViewTopCener(this.getApplicationContext(), witdhScreen * 0, (int) (witdhScreen * 0.08), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tvPercent.setText("0%");
            tvPercent.setTextColor(Color.parseColor("#282828"));
            content.addView(tvPercent);


            // AppUtil turns the item's link into the download URL; the progress bar and percent
            // text go to the task so it can update them.
            String link_down = AppUtil.getURL_LOGO_DATA(yId);
            downloadThread = new DownloadLogoData(this, mProgressbar, tvPercent, link_down, yId);
            downloadThread.execute();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    // The listener runs on every dismissal, including the ones from
                    // cancelDownloadVideo and finishDownloadVideo; only an unfinished download is
                    // cancelled and reported with a toast.
                    if (!downloadThread.isFinish()) {
                        dialog1.dismiss();
                        downloadThread.cancelDow();
                        Toast.makeText(ListLogoActivity.this, "Download was cancel", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Closes the download dialog; the dismissal also runs its dismiss listener, which cancels the
     * download if it has not finished.
     */
    public void cancelDownloadVideo() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Closes the download dialog and opens the designer for the downloaded logo. The path is built
     * from currentIndex, set by clickItemData, not from yId.
     */
    public void finishDownloadVideo(String yId) {

        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
        Intent it = new Intent(ListLogoActivity.this, DesignLogoActivity.class);
        it.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
        startActivityForResult(it, KEY_DESING);

    }

    /**
     * Reads the X and Y ratio of every image of the current effect from its infor.txt, showing a
     * loading dialog, then closes this screen with RESULT_OK.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        String file_str;

        public CopyFile(String file_str) {
            this.file_str = file_str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(ListLogoActivity.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int idrantime = 0;

            // Image numbers are 1-based, so the loop passes i + 1, covering 1 to
            // MANAGER_DATA.number_image.
            for (int i = 0; i < MANAGER_DATA.number_image; i++) {
                idrantime++;
                if (idrantime > 6) idrantime = 1;
                try {
                    ReadInfor.readRatioImageX((i + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    ReadInfor.readRatioImageY((i + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                // Reports images done so far, for example 3 after the third image.
                publishProgress(new Integer[]{i + 1});
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The loading dialog is dismissed before the result is set and the screen
                // finishes.
                DialogLoading.dimissedDialog_have_perent();
                Intent iback = new Intent();
                setResult(RESULT_OK, iback);
                finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Working list handed to LoadInforLogoData; refreshList copies it into dataAdapter for
     * display.
     */
    ArrayList<InforLogo> dataContain = new ArrayList<>();

    /**
     * Reloads the catalogue from scratch. Both lists are cleared so a retry from the no-internet
     * banner does not duplicate entries, then the loader is started with dataContain and the
     * lost-connection banner.
     */
    private void fillAdapter1() {
        if (dataContain != null)
            dataContain.clear();
        dataAdapter.clear();
        // Shows the emptied grid at once, before the loader has run.
        refreshList();
        loadNativeAds();
        LoadInforLogoData loadData = new LoadInforLogoData(this, dataContain, layoutLostConnect, true);
        loadData.execute();
        // execute runs the loader in the background, so this refresh may still find dataContain
        // empty.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static like the full-screen ads, so a loaded native ad is kept across instances and
     * requested again only while the field is null.
     */
    public static NativeAd mNativeAd;
    AdLoader adLoader;

    /**
     * Requests one native ad for the list when none is held and stores it in mNativeAd when it
     * arrives.
     */
    public void loadNativeAds() {
        if (mNativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_logo_admob1);
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            mNativeAd = nativeAd;
                        }
                    });

            // Video in the native ad starts muted.
            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            // The listener overrides nothing, so a failed load leaves mNativeAd null and the next
            // call tries again.
            AdListener adListener = new AdListener() {

            };

            adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Runs on the UI thread so background code may call it; dataAdapter is refilled from
     * dataContain and the adapter notified, and any exception here is swallowed.
     */
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Builds the red no-internet banner, hidden at first, over the top of the screen; tapping it
     * hides it and reloads the list.
     */
    public void initLostConection() {
        // At a height of 2340 the banner is 234 pixels tall, sits 234 pixels from the top and
        // spans the full width.
        layoutLostConnect = Util.createFrameTop(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.1));
        layoutRoot.addView(layoutLostConnect);
        FrameLayout backColor = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        backColor.setBackgroundColor(Color.RED);
        backColor.setAlpha(0.8f);
        layoutLostConnect.addView(backColor);
        layoutLostConnect.setVisibility(View.INVISIBLE);
        TextView tvLost = Util.createTextViewCentral(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setTextAppearance(tvLost, this, android.R.style.TextAppearance_Small);
        tvLost.setTextColor(Color.WHITE);
        tvLost.setText("No internet! Press to load again");
        layoutLostConnect.addView(tvLost);
        layoutLostConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before reloading so it does not stay up while the new load runs.
                layoutLostConnect.setVisibility(View.GONE);
                fillAdapter1();
            }
        });
    }

    /**
     * API 23 and later take only the style id; older versions need the two-argument form with a
     * Context.
     */
    public void setTextAppearance(TextView tv, Context context, int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(context, id);
        } else {
            tv.setTextAppearance(id);
        }
    }

}
