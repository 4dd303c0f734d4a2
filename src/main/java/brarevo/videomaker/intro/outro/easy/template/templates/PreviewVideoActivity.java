/*
 * Previews one template, named by the "link" extra, and leads the user through filling it in.
 * onCreate starts the preview video download and a loader of more templates for the horizontal
 * strip; do_load_video_ex_sucess plays a downloaded preview. Use downloads the theme behind a
 * dialog that cannot be cancelled; finishDownloadVideo then parses it with loadTheme into the
 * static MANAGER_DATA and shows only the edit buttons the theme needs. Body photos pass through
 * three screens chained in onActivityResult (gallery, cut, placement), and music goes list,
 * download, trim, with the trim result written into MANAGER_DATA.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Properties;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.GalleryActivityCutBody;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral.ProcessingCutActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.GalleryActivity;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.addface.GalleryActivityFace;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforMusic;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;
import brarevo.videomaker.intro.outro.easy.template.thread.DownloadFileMusic;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.TemplateAdapter;
import brarevo.videomaker.intro.outro.easy.template.templates.cut_out_body.ZoomBodyCutOutActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch.TextEditActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LogoEditActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LogoEditActivity_Two_Logo;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.LOGO_DATA;

/**
 * A template's preview (extra "link", the template id): plays the preview video, likes the
 * template, shows more templates, and "Use" downloads the theme into MANAGER_DATA.
 */
public class PreviewVideoActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which step returned; REQUEST_PHOTO and
     * REQUEST_PLACE results take no action here.
     */
    static final int REQUEST_PHOTO = 1, REQUEST_MUSIC = 2, REQUEST_BODY = 3, REQUEST_CUT = 4, REQUEST_PLACE = 5;
    String link;
    /**
     * Starts false each time the screen opens and is never read back from the server.
     */
    boolean liked;
    VideoView videoView;
    AlertDialog dialogDownload;
    ArrayList<InforBorder> listData = new ArrayList<>();
    TemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        link = getIntent().getStringExtra("link");
        videoView = findViewById(R.id.videoView);

        CircleProgressBar circleProgressBar = new CircleProgressBar(this);
        // 96 dp in pixels, e.g. 288 px at density 3.
        int size = (int) (getResources().getDisplayMetrics().density * 96);
        ((FrameLayout) findViewById(R.id.layoutVideo)).addView(circleProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        new DownloadFileVideoExample(this, circleProgressBar, AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(link), link).execute();

        TextView buttonLike = findViewById(R.id.buttonLike);
        buttonLike.setOnClickListener(v -> {
            liked = !liked;
            // Sends 1 for a like and 0 for an unlike; the label then offers the opposite action.
            new UpdateLikeCount(link, liked ? 1 : 0).execute();
            buttonLike.setText(liked ? R.string.unlike : R.string.like);
        });
        findViewById(R.id.buttonUse).setOnClickListener(v -> downloadTheme());
        findViewById(R.id.buttonPhoto).setOnClickListener(v -> pickPhotos());
        findViewById(R.id.buttonExport).setOnClickListener(v -> startActivity(new Intent(this, SaveActivityMediaEncoder.class)));
        findViewById(R.id.buttonMusic).setOnClickListener(v -> chooseMusic());
        findViewById(R.id.buttonText).setOnClickListener(v -> startActivity(new Intent(this, TextEditActivity.class)));

        RecyclerView recyclerView = findViewById(R.id.recyclerMore);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Items use wrap-content width in this horizontal strip.
        mAdapter = new TemplateAdapter(this, listData, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setAdapter(mAdapter);
        new LoadInforFaceAni2(this, listData, true).execute();
    }

    public void refreshList() {
        // Unlike the home screen's version this does not post to the UI thread, so it must be
        // called on the UI thread.
        mAdapter.notifyDataSetChanged();
    }

    public void do_load_video_ex_sucess(String name) {
        videoView.setVideoPath(AppUtil.getPath_source_video_exmaple(name));
        // The preview loops once the player is prepared.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.start();
    }

    void downloadTheme() {
        View view = getLayoutInflater().inflate(R.layout.dialog_download, null);
        // Back and outside taps cannot close the dialog; only Cancel or finishDownloadVideo
        // dismisses it.
        dialogDownload = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
        DownloadFileDataFace2 downloadData = new DownloadFileDataFace2(this, view.findViewById(R.id.progressDownload),
                view.findViewById(R.id.textPercent), AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(link), link);
        view.findViewById(R.id.buttonCancel).setOnClickListener(v -> {
            // Stops the download before the dialog is closed.
            downloadData.cancelDow();
            cancelDownloadVideo();
        });
        downloadData.execute();
    }

    public void finishDownloadVideo() {
        dialogDownload.dismiss();
        // The theme has to be parsed first, because the visibility checks and logo buttons below
        // read their counts from MANAGER_DATA.
        loadTheme(link);
        findViewById(R.id.layoutEdit).setVisibility(View.VISIBLE);
        // Photos and Text appear only when the theme has at least one image or text slot.
        findViewById(R.id.buttonPhoto).setVisibility(MANAGER_DATA.number_image > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonText).setVisibility(MANAGER_DATA.number_text > 0 ? View.VISIBLE : View.GONE);
        LinearLayout layoutEdit = findViewById(R.id.layoutEdit);
        // The logo buttons an earlier Use added stand between Photos and Text.
        layoutEdit.removeViews(1, layoutEdit.indexOfChild(findViewById(R.id.buttonText)) - 1);
        for (int k = 0; k < MANAGER_DATA.LIST_LOGO_DATA.size(); k++) {
            // One logo opens the one-logo editor with extra number_text and a plain label; several
            // open the multi-logo editor with index_logo and numbered labels such as Logo 1 and
            // Logo 2.
            boolean one = MANAGER_DATA.LIST_LOGO_DATA.size() == 1;
            TextView button = new TextView(this, null, 0, R.style.Button);
            button.setText(getString(R.string.logo) + (one ? "" : " " + (k + 1)));
            Intent edit = one ? new Intent(this, LogoEditActivity.class).putExtra("number_text", k)
                    : new Intent(this, LogoEditActivity_Two_Logo.class).putExtra("index_logo", k);
            button.setOnClickListener(v -> startActivity(edit));
            // Inserted at 1 + k so the logo buttons keep their order directly after child 0, with
            // a copy of the Photos button's layout params.
            layoutEdit.addView(button, 1 + k, new LinearLayout.LayoutParams((LinearLayout.LayoutParams) findViewById(R.id.buttonPhoto).getLayoutParams()));
        }
    }

    /**
     * The theme's photos: a face theme's are cut round per face, a body theme's one photo has its
     * body cut out and placed, any other's come straight from the gallery.
     */
    void pickPhotos() {
        // type comes from infor.txt through loadTheme; the constant is the receiver, so a null
        // type falls through to the plain gallery.
        if ("face".equals(MANAGER_DATA.type)) {
            startActivityForResult(new Intent(this, GalleryActivityFace.class), REQUEST_PHOTO);
        } else if ("body".equals(MANAGER_DATA.type)) {
            // Body themes take exactly one photo, and onActivityResult continues the flow.
            startActivityForResult(new Intent(this, GalleryActivityCutBody.class).putExtra("limit_number", 1), REQUEST_BODY);
        } else {
            // The gallery limit is the theme's image slot count.
            startActivityForResult(new Intent(this, GalleryActivity.class).putExtra("limit_number", MANAGER_DATA.number_image), REQUEST_PHOTO);
        }
    }

    /** Lists the online music; a chosen track downloads, then the trim screen opens on it. */
    void chooseMusic() {
        new Thread(() -> {
            // Runs on a plain thread because it performs network I/O.
            JSONObject json = new JSONParser().makeHttpRequest(AppUtil.getURL_SEVER_DATA_MUSIC_ONLINE_PHP(), "GET", new ArrayList<>());
            JSONArray rows = json == null ? null : json.optJSONArray("table_music");
            ArrayList<InforMusic> musics = new ArrayList<>();
            // A null response or a missing table_music array leaves the list empty, which ends in
            // a toast.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                musics.add(new InforMusic(row.optString("name"), row.optString("full_name"), row.optString("duration"),
                        row.optString("author"), row.optString("icon")));
            }
            runOnUiThread(() -> {
                if (musics.isEmpty()) {
                    Toast.makeText(this, "Can't load music", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] names = new String[musics.size()];
                // Labels read "name - author", and the dialog's index maps straight back into
                // musics.
                for (int i = 0; i < names.length; i++) names[i] = musics.get(i).name + " - " + musics.get(i).author;
                new AlertDialog.Builder(this).setItems(names, (d, which) -> downloadMusic(musics.get(which))).show();
            });
        }).start();
    }

    void downloadMusic(InforMusic music) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        DownloadFileMusic download = new DownloadFileMusic(this, dialog, AppUtil.getSEVER_DATA_MUSIC_ONLINE(music.full_name), music.full_name);
        // The trim screen opens after any dismissal of the progress dialog, but only when the
        // download reports isFinish.
        dialog.setOnDismissListener(d -> {
            if (download.isFinish()) startActivityForResult(new Intent(this, TrimMusicActicity.class)
                    .putExtra("link_music", AppUtil.get_Path_DATA_Music_ONline(music.full_name)).putExtra("name_music", music.name), REQUEST_MUSIC);
        });
        download.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Body flow: an OK from the gallery opens cutting, and an OK from cutting opens placement;
        // any other result code ends the chain.
        if (requestCode == REQUEST_BODY && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(this, ProcessingCutActivity.class), REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(this, ZoomBodyCutOutActivity.class), REQUEST_PLACE);
        } else if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            // On RESULT_OK the trim screen must return an Intent carrying link_music; start_trim
            // defaults to 0 when absent.
            MANAGER_DATA.LINK_MUSIC = data.getStringExtra("link_music");
            MANAGER_DATA.START_TRIM_MUSIC = data.getIntExtra("start_trim", 0);
        }
    }

    public void cancelDownloadVideo() {
        dialogDownload.dismiss();
    }

    /** Reads the downloaded theme (infor.txt and the keyframe files) into MANAGER_DATA. */
    static void loadTheme(String name) {
        String folder = AppUtil.getPath_source_effect(name);
        // A missing or unreadable infor.txt gives empty Properties, so the theme reads as size
        // 0x0, duration 0 and no image or text slots.
        Properties infor = ReadInfor.load(folder + "/infor.txt");
        MANAGER_DATA.init();
        MANAGER_DATA.name_effect = name;
        MANAGER_DATA.type = infor.getProperty("type");
        // size=640x360 gives video_size_X 640 and video_size_Y 360.
        MANAGER_DATA.video_size_X = ReadInfor.readSize(infor, "size", 0);
        MANAGER_DATA.video_size_Y = ReadInfor.readSize(infor, "size", 1);
        MANAGER_DATA.duration_video = ReadInfor.readInt(infor, "duration");
        // Counts image1, image2 and so on up to the first missing key, adding item k's keyframes
        // for each; with image1 and image2 present, number_image ends at 2, and a gap such as
        // image1 then image3 stops at 1.
        for (int k = 1; infor.containsKey("image" + k); k++) {
            MANAGER_DATA.number_image = k;
            MANAGER_DATA.arrayObject.add(ReadInfor.readKeyFrames(folder + "/data/item" + k + ".txt"));
        }
        // Each textK value is read as that text's size, and its keyframes come from
        // data/textK.txt; counting stops at the first missing key, as for images.
        for (int k = 1; infor.containsKey("text" + k); k++) {
            MANAGER_DATA.number_text = k;
            MANAGER_DATA.list_SIZE_TEXT.add(ReadInfor.readInt(infor, "text" + k));
            MANAGER_DATA.arrayObject_TextView.add(ReadInfor.readKeyFrames(folder + "/data/text" + k + ".txt"));
        }
        // logo=2 adds two default LOGO_DATA entries; a missing or malformed value reads as 0 and
        // adds none.
        for (int k = 0; k < ReadInfor.readInt(infor, "logo"); k++) {
            MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(false, false, 1f, null));
        }
    }
}
