package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

import android.app.Activity;
import android.os.Bundle;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.R;

/**
 * Downloads a theme (extra "link") with a bar and its percent; DownloadFileDataFace2 finishes it
 * with the theme's name as "parent_link", or cancelled.
 */
public class DownloadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        String link = getIntent().getStringExtra("link");
        DownloadFileDataFace2 download = new DownloadFileDataFace2(this, findViewById(R.id.progressDownload),
                findViewById(R.id.textPercent), AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(link), link);
        findViewById(R.id.buttonCancel).setOnClickListener(v -> {
            download.cancelDow();
            finish();
        });
        download.execute();
    }
}
