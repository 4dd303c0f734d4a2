/*
 * Shows a one-time intro overlay: onCreate styles a white status bar, records the screen size in
 * static fields, dims the layout with a 70%-opaque black frame and places an icon on it, and a tap
 * anywhere stores "intro" = true in the package-named preferences and closes the screen. The class
 * also carries a music-trim toolkit. initDialog builds a bottom bar whose OK button returns
 * start_trim, name_music and link_music as the activity result. drawWave plays the track from an
 * offset that centres the video's length in it, and stopMedia, called from onDestroy, releases the
 * player.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class ShowIntroActivity extends Activity {
    FrameLayout layoutRoot, layout_Main, layout_Bottom, layout_Title, layout_Bar;
    /**
     * Static, so other classes can read the screen size measured here; overwritten on every
     * onCreate.
     */
    public static int witdhScreen, heightScreen;
    MediaPlayer mediaPlayer;
    /**
     * start is the playback offset set by drawWave; START_TRIM_VALUE is returned as "start_trim"
     * and starts at 0.
     */
    int start, START_TRIM_VALUE = 0;
    String link_music, name_music;
    ImageView icon_cancel, icon_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Styling errors are only logged, so the screen still opens with the default status bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layout_root);
        // Added before the icon, so the icon draws on top of the dimming frame.
        FrameLayout frameBackground = Util.createFrameTop(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(frameBackground);
        frameBackground.setBackgroundColor(Color.BLACK);
        frameBackground.setAlpha(0.7f);
        initImage();


    }

    public void initImage() {
        // The icon sits below a square of screen width, 12% of screen height tall and 500:216
        // wide; on a 1080x1920 screen x=183, y=1291, width=533, height=230.
        int x = (int) (witdhScreen * 0.17);
        int y = (int) (heightScreen * 0.11 + witdhScreen);
        int width = (int) (heightScreen * 0.12 * 500 / 216);
        int height = (int) (heightScreen * 0.12);

        ImageView icon = Util.createImageViewLeftTOP(this, x, y, width, height);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_intro.png"))
                .into(icon);

        layoutRoot.addView(icon);


        // tapping anywhere marks the intro as seen and closes it
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes asynchronously, so finish() does not wait for the disk write.
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("intro", true);
                editor.apply();
                finish();
            }
        });
    }

    public void initDialog() {
        CardView cardView = new CardView(this);
        // Card is 30% of screen height, pinned to the bottom, with corner radius 5% of screen
        // width; the bottom bar inside takes 10% of screen height.
        FrameLayout.LayoutParams layoutParamsB = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.3));
        layoutParamsB.setMargins(0, 5, 0, 0);
        layoutParamsB.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(layoutParamsB);
        layoutRoot.addView(cardView);
        cardView.setRadius((int) (witdhScreen * 0.05));


        int widthMain = (witdhScreen);
        int heightMain = (int) (heightScreen * 0.30);

        int widthBottom = (widthMain);
        int heightBottom = (int) (heightScreen * 0.1);
        int translationY = 0;
        int x = 0;
        layout_Main = Util.createFrameBottom(this, x, translationY, widthMain, heightMain);

        layout_Main.setBackgroundColor(Color.BLACK);
        cardView.addView(layout_Main);

        layout_Bottom = Util.createFrameBottom(this, 0, 0, widthBottom, heightBottom);
        layout_Main.addView(layout_Bottom);


        icon_cancel = new ImageView(this);
        int marginLeft = (int) (witdhScreen * 0.03);
        // Icon sizes use ListDesignSlideshowActivity.heightScreen rather than the height measured
        // in this activity.
        int w = (int) (ListDesignSlideshowActivity.heightScreen * 0.04);
        int h = (int) (ListDesignSlideshowActivity.heightScreen * 0.04);
        FrameLayout.LayoutParams layoutParamsIcon_Cacel = new FrameLayout.LayoutParams(w, h);
        layoutParamsIcon_Cacel.leftMargin = marginLeft;
        layoutParamsIcon_Cacel.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        icon_cancel.setLayoutParams(layoutParamsIcon_Cacel);
        layout_Bottom.addView(icon_cancel);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_cancel.png"))
                .into(icon_cancel);
        icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        icon_ok = new ImageView(this);
        int marginRight = (int) (widthMain * 0.03);
        int w1 = (int) (ListDesignSlideshowActivity.heightScreen * 0.06);
        int h1 = (int) (ListDesignSlideshowActivity.heightScreen * 0.06);
        FrameLayout.LayoutParams layoutParamsIcon_OK = new FrameLayout.LayoutParams(w1, h1);
        layoutParamsIcon_OK.rightMargin = marginRight;
        layoutParamsIcon_OK.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        icon_ok.setLayoutParams(layoutParamsIcon_OK);
        layout_Bottom.addView(icon_ok);
        icon_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK with the trim start in milliseconds plus the music
                // name and link.
                Intent intentResult = new Intent();
                intentResult.putExtra("start_trim", START_TRIM_VALUE);
                intentResult.putExtra("name_music", name_music);
                intentResult.putExtra("link_music", link_music);
                setResult(RESULT_OK, intentResult);
                finish();
            }
        });
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_cofirm.png"))
                .into(icon_ok);

        TextView textTitle = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTextTitle.gravity = Gravity.CENTER;
        textTitle.setLayoutParams(layoutParamsTextTitle);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textTitle.setTypeface(textTitle.getTypeface(), Typeface.BOLD);
        textTitle.setTextColor(Color.parseColor("#ffffff"));
        layout_Bottom.addView(textTitle);
        textTitle.setText("Trim");


    }

    /**
     * Hours appear only when non-zero and only seconds are zero-padded: 65000 gives "1:05" and
     * 3725000 gives "1:2:05".
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        // return timer string
        return finalTimerString;
    }

    /**
     * Reads the duration metadata as milliseconds after releasing the retriever; parseInt throws
     * if that string is not an integer.
     */
    public int getDuration(String file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (java.io.IOException ignored) {
        }
        return Integer.parseInt(time);
    }

    public void drawWave() {
        // start playback so that the video's duration is centred in the track
        int timeMusic = getDuration(link_music);
        int diff = (timeMusic - MANAGER_DATA.duration_video) / 2;
        diff = diff - 1;
        if (diff < 0) {
            diff = 0;
        }
        start = diff;
        // Duration comes from the link_music field but the player opens the "link_music" intent
        // extra, so both must name the same file for the offset to fit.
        String path = getIntent().getStringExtra("link_music");

        // Setup failures are swallowed; mediaPlayer stays non-null so stopMedia still releases it.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();

                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Nulls the field after release, so repeated calls do nothing.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                // stop() throws for a player that never got prepared; it is released all the same.
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }

    }


    @Override
    protected void onDestroy() {
        stopMedia();
        super.onDestroy();
    }
}
