/*
 * Downloads a single sample video to the fixed ads-video path on a background thread. Progress
 * shows as text and fill in a CircleProgressBar, and the result is then handed to
 * PreviewVideoActivityAds. Nothing is unzipped: the file is written straight to its final path,
 * and only its parent folder is created first. finishdownload and flag_cancel are shared by
 * cancelDow, the copy loop and onPostExecute. On success do_load_video_ex_sucess receives the
 * name. Otherwise the partial file is deleted, a toast is shown and the progress view is hidden.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivityAds;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;

public class DownloadFileVideoExampleAds extends AsyncTask<Void, String, Void> {

    CircleProgressBar dialog;
    String urlString;
    boolean finishdownload;
    String name;
    PreviewVideoActivityAds mContext;
    boolean flag_cancel = false;

    public DownloadFileVideoExampleAds(PreviewVideoActivityAds mContext, CircleProgressBar dialog,
            String urlStringName, String name) {
        this.dialog = dialog;
        urlString = urlStringName;
        this.mContext = mContext;
        this.name = name;
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
        // Starts the label at zero so it shows a value before the first progress update.
        dialog.setText("0");
    }

    public boolean isFinish() {
        return finishdownload;
    }

    public void cancelDow() {
        finishdownload = false;
        flag_cancel = true;
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        finishdownload = false;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... f_url) {
        try {
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // This is -1 when the server sends no length; no progress is then published and the
            // label stays at "0".
            int lenghtOfFile = conection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(),
                    8192 * 4);
            // Only the parent folder is created; FileOutputStream creates or overwrites the target
            // file itself.
            Util.createDirIfNotExistsFullPaht(new File(AppUtil.getPath_source_video_ads()).getParent());
            String path_target = AppUtil.getPath_source_video_ads();
            OutputStream output = new FileOutputStream(path_target);
            // 1 MB buffer; a read may still return fewer bytes, and progress is published once per
            // read.
            byte data[] = new byte[1024 * 1024];
            long total = 0;
            int check_size = 0;
            while ((check_size = input.read(data)) != -1) {
                if (finishdownload || flag_cancel)
                    break;
                total += check_size;
                if (lenghtOfFile > 0) {
                    // Example: 5000000 of 20000000 bytes gives 25.
                    int per = (int) ((total * 100) / lenghtOfFile);
                    publishProgress("" + per);
                }
                output.write(data, 0, check_size);
            }
            output.flush();
            output.close();
            input.close();
            // A cancel leaves finishdownload false, so the partial video file is deleted below.
            if (!flag_cancel)
                finishdownload = true;
            if (!finishdownload) {
                path_target = AppUtil.getPath_source_video_ads();
                Util.deleteDir(new File(path_target));
            } else {
                // Sent only as a completion marker; onProgressUpdate ignores this value.
                publishProgress("unzip..99");

            }
        } catch (Exception e) {
            finishdownload = false;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        try {
            if (!progress[0].equals("unzip..99")) {
                String value = "" + progress[0];
                // A whole-number percent has at most three digits, so this cut only touches longer
                // strings, keeping their first four characters.
                if (value.length() > 5) {
                    value = value.substring(0, 4);
                }
                dialog.setText(value);
                dialog.setProgress(Integer.parseInt(progress[0]));
            }

        } catch (NumberFormatException e) {
            dialog.setProgress(100.0F);
        } catch (Exception e) {
            dialog.setProgress(100.0F);
        }

    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            // On success the circle is hidden before the name is handed to the activity.
            if (finishdownload) {
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
                mContext.do_load_video_ex_sucess(name);
            } else {
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                final String linkFull = AppUtil.getPath_source_video_ads();
                Util.deleteDir(new File(linkFull));
                new Thread() {
                    public void run() {
                        Util.deleteDir(new File(linkFull));
                    }
                }.start();
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("xx", "" + e.getMessage());
        }
    }
}
