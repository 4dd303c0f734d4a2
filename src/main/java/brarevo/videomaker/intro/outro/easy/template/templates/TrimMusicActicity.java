/*
 * Shows a bottom-sheet trim dialog over a dimmed screen where the user picks a fixed-length window
 * inside a music file, and returns where that window starts. onCreate reads the music path and
 * title from the launching Intent. initDialog then builds the card with the cancel, title and
 * confirm controls, and intRangeSeekBar adds the name label and the range slider inside that card.
 * drawWave opens a MediaPlayer that plays from the centred default window. Slider moves update
 * START_TRIM_VALUE and seek the shared mediaPlayer, the confirm button sends that value back with
 * RESULT_OK, and onDestroy releases the player.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

@SuppressWarnings("deprecation")
public class TrimMusicActicity extends Activity {


    /**
     * Static, so the size measured by the most recent instance stays visible to other code reading
     * it; every layout size on this screen is a fraction of these two values.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;

    FrameLayout layoutRoot;

    FrameLayout layout_Main;
    FrameLayout layout_Bottom;
    FrameLayout layout_Title;
    FrameLayout layout_Bar;

    ImageView icon_cancel;
    ImageView icon_ok;

    /**
     * Created by drawWave and used by the slider listener to seek and play; stopMedia releases it
     * and sets it to null.
     */
    MediaPlayer mediaPlayer;
    String link_music, name_music;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paints the status bar white and asks for the light status bar style; wrapped in a try so
        // a failure here only logs and the screen still opens.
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

        link_music = getIntent().getStringExtra("link_music");
        name_music = getIntent().getStringExtra("name_music");

        // Both extras are required; if either is missing the screen shows a toast and finishes
        // before any view or player is built, so the later methods can rely on link_music and
        // name_music being non-null.
        if(link_music != null && name_music != null){
            Display display = getWindowManager().getDefaultDisplay();
            witdhScreen = display.getWidth();
            heightScreen = display.getHeight();
        }
        else {
            Toast.makeText(TrimMusicActicity.this, "Can't select this music", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        layoutRoot = findViewById(R.id.layout_root);
        // A full-screen black frame at 50 percent alpha dims whatever lies behind the dialog card
        // added next.
        FrameLayout layoutFrameTop = Util.createFrameTop(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(layoutFrameTop);
        layoutFrameTop.setBackgroundColor(Color.BLACK);
        layoutFrameTop.setAlpha(0.5f);

        // initDialog must run first because it creates layout_Main, which intRangeSeekBar adds its
        // title and slider rows into.
        initDialog();
        intRangeSeekBar();

        drawWave();
    }

    /**
     * Builds a rounded CardView pinned to the bottom at 30 percent of the screen height, with a
     * corner radius of 5 percent of the width, e.g. 54 px on a 1080 px wide screen. Inside it a
     * black layout_Main holds layout_Bottom, the 10 percent high action row with cancel on the
     * left, the "Trim" label centred and confirm on the right.
     */
    public void initDialog(){
        CardView cardView = new CardView(this);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.3));
        layoutParam.setMargins(0, 5, 0, 0);
        layoutParam.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(layoutParam);
        layoutRoot.addView(cardView);
        int radius = (int) (witdhScreen * 0.05);
        cardView.setRadius(radius);

        layout_Main = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.3));
        layout_Main.setBackgroundColor(Color.BLACK);
        cardView.addView(layout_Main);

        layout_Bottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layout_Main.addView(layout_Bottom);

        icon_cancel = new ImageView(this);

        // The icon sizes come from ListDesignSlideshowActivity.heightScreen rather than this
        // class's heightScreen, so they follow whatever value that class last stored.
        FrameLayout.LayoutParams layoutParamsCancel = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.04),(int) (ListDesignSlideshowActivity.heightScreen * 0.04));
        layoutParamsCancel.leftMargin = (int) (witdhScreen * 0.03);
        layoutParamsCancel.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        icon_cancel.setLayoutParams(layoutParamsCancel);

        layout_Bottom.addView(icon_cancel);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(icon_cancel);
        icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives the default canceled
                // result.
                TrimMusicActicity.this.finish();
            }
        });

        icon_ok = new ImageView(this);

        FrameLayout.LayoutParams layoutParamsOk = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.06),(int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        layoutParamsOk.rightMargin = (int) (witdhScreen * 0.03);
        layoutParamsOk.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        icon_ok.setLayoutParams(layoutParamsOk);

        layout_Bottom.addView(icon_ok);
        icon_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the chosen window start under "start_trim" together with the unchanged
                // title and path, so the caller gets everything it needs to trim from one result
                // Intent.
                Intent intent = new Intent();
                intent.putExtra("start_trim",START_TRIM_VALUE);
                intent.putExtra("name_music",name_music);
                intent.putExtra("link_music",link_music);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cofirm.png")).into(icon_ok);

        TextView textLayout = new TextView(this);

        FrameLayout.LayoutParams layoutParamsTxt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTxt.gravity = Gravity.CENTER;
        textLayout.setLayoutParams(layoutParamsTxt);
        textLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textLayout.setTypeface(textLayout.getTypeface(), Typeface.BOLD);
        textLayout.setTextColor(Color.parseColor("#ffffff") /* opaque */);
        layout_Bottom.addView(textLayout);

        textLayout.setText("Trim");

    }

    /**
     * Start of the selected window in slider units; it stays 0 until the slider listener first
     * fires, and it is the value the confirm button returns.
     */
    int START_TRIM_VALUE = 0;

    /**
     * Adds the title row with the music name and the slider row to layout_Main. The slider spans 0
     * to the file duration, and setFixGap locks its thumbs MANAGER_DATA.duration_video apart, so
     * the user drags a window of fixed length rather than choosing both ends.
     */
    @SuppressWarnings("deprecation")
    public void intRangeSeekBar(){
        layout_Title = Util.createFrameTop(this,0,0,witdhScreen,(int) (heightScreen * 0.05));
        layout_Main.addView(layout_Title);
        TextView textLayout = new TextView(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textLayout.setLayoutParams(layoutParams);
        textLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayout.setTextColor(Color.parseColor("#ffffff") /* opaque */);
        layout_Title.addView(textLayout);
        textLayout.setGravity(Gravity.CENTER);
        String name_musicTemp;

        // Names over 30 characters are cut to the first 29 plus "..", so a 35-character name shows
        // as 31 characters.
        if(name_music.length() > 30){
            name_musicTemp = name_music.substring(0,29) + "..";
        }else name_musicTemp = name_music;

        textLayout.setText(name_musicTemp);


        layout_Bar = Util.createFrameBottom(this,0,(int)(heightScreen * 0.1),witdhScreen,(int) (heightScreen * 0.15));
        layout_Main.addView(layout_Bar);

        // Milliseconds from the file metadata, or 0 if they can't be read, in which case the
        // slider range collapses to 0..0.
        int duration = getFileDuration(link_music);
        // Centres the default window in the track: a 10000 ms file with a 4000 ms duration_video
        // gives (10000 - 4000) / 2 - 1 = 2999, so the window runs from 2999 to 6999. A track
        // shorter than the window gives a negative value, which is clamped to 0 below.
        int tOut = (duration - MANAGER_DATA.duration_video) / 2 - 1;

        if(tOut < 0){
            tOut = 0;
        }
        CrystalRangeSeekbar rangeSeekbar = new CrystalRangeSeekbar(this);

        FrameLayout.LayoutParams rangeSeekbarParam = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        rangeSeekbarParam.gravity = Gravity.CENTER;
        rangeSeekbar.setLayoutParams(rangeSeekbarParam);

        rangeSeekbar.setMinValue(0);
        rangeSeekbar.setMaxValue(duration);
        rangeSeekbar.setMinStartValue(tOut);
        rangeSeekbar.setMaxStartValue(tOut + MANAGER_DATA.duration_video);

        rangeSeekbar.setBarColor(Color.parseColor("#5d5d5d"));
        rangeSeekbar.setBarHighlightColor(Color.parseColor("#fcf13a"));
        rangeSeekbar.setLeftThumbColor(Color.parseColor("#fbea2e"));
        rangeSeekbar.setRightThumbColor(Color.parseColor("#fbea2e"));

        rangeSeekbar.setLeftThumbHighlightColor(Color.parseColor("#fb1047"));
        rangeSeekbar.setRightThumbHighlightColor(Color.parseColor("#fb1047"));

        // integer values
        rangeSeekbar.setDataType(2);
        rangeSeekbar.setFixGap(MANAGER_DATA.duration_video);
        // Commits the range, start values, colours and gap set above to the widget before it is
        // added to the layout.
        rangeSeekbar.apply();
        layout_Bar.addView(rangeSeekbar);

        TextView minTextView = new TextView(this);

        FrameLayout.LayoutParams layoutParamsTxtMin = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTxtMin.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        layoutParamsTxtMin.leftMargin = (int) (ListDesignSlideshowActivity.witdhScreen * 0.04);
        layoutParamsTxtMin.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.03);
        minTextView.setLayoutParams(layoutParamsTxtMin);
        minTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        minTextView.setTypeface(minTextView.getTypeface(), Typeface.BOLD);
        minTextView.setTextColor(Color.parseColor("#ffffff") /* opaque */);
        layout_Bar.addView(minTextView);
        // The initial labels show raw numbers; the listener below rewrites them in m:ss form once
        // the slider moves.
        minTextView.setText(tOut + "");

        TextView maxTextView = new TextView(this);

        FrameLayout.LayoutParams layoutParamsTxtMax = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTxtMax.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        layoutParamsTxtMax.rightMargin = (int) (ListDesignSlideshowActivity.witdhScreen * 0.04);
        layoutParamsTxtMax.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.03);
        maxTextView.setLayoutParams(layoutParamsTxtMax);
        maxTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        maxTextView.setTypeface(maxTextView.getTypeface(), Typeface.BOLD);
        maxTextView.setTextColor(Color.parseColor("#ffffff") /* opaque */);
        layout_Bar.addView(maxTextView);
        maxTextView.setText((tOut + MANAGER_DATA.duration_video) + "");


        // Each change stores the left thumb as the trim start, updates both labels and restarts
        // playback from the new start once the seek completes. Each call replaces the previous
        // seek listener. Any exception here, such as one from a player already released, is
        // swallowed, so the slider keeps responding.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                try{
                    START_TRIM_VALUE = minValue.intValue();
                    minTextView.setText(formateMilliSeccond(minValue.intValue()));
                    maxTextView.setText(formateMilliSeccond(maxValue.intValue()));

                   mediaPlayer.seekTo(minValue.intValue());
                   mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                       @Override
                       public void onSeekComplete(MediaPlayer mediaPlayerTemp) {
                           mediaPlayer.start();
                       }
                   });

                }catch (Exception ex){}
            }
        });


    }

    /**
     * Formats a millisecond count as [h:]m:ss, showing hours only when nonzero and padding only
     * the seconds to two digits. For example, 65000 gives "1:05", and 3725000 gives 1 hour, 2
     * minutes and 5 seconds, which is "1:2:05". Leftover milliseconds are dropped.
     */
    public static String formateMilliSeccond(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0 ){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }


    /**
     * Reads the duration in milliseconds through a file descriptor. Any failure is logged and
     * yields 0; this includes a missing file and a null duration string, where Long.parseLong
     * throws NumberFormatException, a RuntimeException. The retriever and the stream are released
     * on every path.
     */
    @SuppressWarnings("ConstantConditions")
    public static int getFileDuration(String source) {

        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;
        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(new File(source).getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());
            return (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {

            }
        }
        return 0;
    }

    /**
     * Reads the same metadata from a path string without catching anything, so an unreadable
     * source or an absent duration throws to the caller instead of returning 0.
     */
    public int getDuration(String uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(uri);
        String time = mediaMetadataRetriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Integer.parseInt(time);
    }

    int start;

    /**
     * Opens the music in mediaPlayer and plays from the same centred start the slider shows by
     * default, using the same formula and clamp as intRangeSeekBar. Errors while opening are
     * ignored.
     */
    public void drawWave() {
        int duration = getFileDuration(link_music);
        int duration_video = MANAGER_DATA.duration_video;
        start = (duration - duration_video) / 2 - 1;
        if(start < 0){
            start = 0;
        }

        // Reads the "link_music" extra again; it holds the same value as link_music.
        String videoPath = getIntent().getStringExtra("link_music");
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayerTemp) {
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops and releases the player once and nulls the field, so repeated calls, including the one
     * from onDestroy, do nothing further.
     */
    public void stopMedia(){
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ignored) {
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
