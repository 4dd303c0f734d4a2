/*
 * Downloads a zip package on a background thread, showing percent progress in a ProgressBar and a
 * TextView. It then unpacks the package into the effect source folder and closes the calling
 * DownloadActivity with a result. The archive is first written as name + ".ip" in that folder,
 * unzipped there, and then deleted. finishdownload and flag_cancel are shared by cancelDow, the
 * copy loop and onPostExecute. onPostExecute reads finishdownload to choose between RESULT_OK,
 * with the name in "parent_link", and RESULT_CANCELED. Any exception during the download or the
 * unpacking leaves finishdownload false.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.UpdateDownloadCount;

public class DownloadFileDataFace2 extends AsyncTask<Void, String, Void> {

    ProgressBar dialog;
    String urlString;
    /**
     * Ends up true only when the copy finished without a cancel and no exception was thrown,
     * including during unzip. It is read by isFinish and onPostExecute.
     */
    boolean finishdownload;
    TextView percentTextView;
    String name;
    DownloadActivity mContext;
    /**
     * Set by cancelDow and checked after each read, so the copy loop stops at the next chunk.
     */
    boolean flag_cancel = false;

    public DownloadFileDataFace2(DownloadActivity mContext, ProgressBar dialog,
            TextView pe, String urlStringName, String name) {
        this.dialog = dialog;
        urlString = urlStringName;
        this.mContext = mContext;
        this.name = name;
        this.percentTextView = pe;
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Besides setting the flags, cancel(true) interrupts the worker, and AsyncTask then calls
     * onCancelled instead of onPostExecute.
     */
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
            // Only spaces are escaped; every other character in the URL is passed on unchanged.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            // The URL is opened a second time for the data. The first connection only supplies the
            // length, which is -1 when the server sends none, and then no progress is published.
            InputStream input = new BufferedInputStream(url.openStream(), 8192 * 4);
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            String path_target = AppUtil.getPath_source_effect() + "/" + name + ".ip";
            OutputStream output = new FileOutputStream(path_target);
            byte data[] = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                if (finishdownload || flag_cancel)
                    break;
                total += count;
                if (lenghtOfFile > 0) {
                    // Example: 300000 of 1200000 bytes gives 25. total is a long, so total * 100
                    // does not overflow for large files.
                    int per = (int) ((total * 100) / lenghtOfFile);
                    publishProgress("" + per);
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // A cancelled run keeps finishdownload false, which leads to deleting the partial
            // archive and any folder named after the package.
            if (!flag_cancel)
                finishdownload = true;
            if (!finishdownload) {
                String linkFull = AppUtil.getPath_source_effect(name);
                Util.deleteDir(new File(linkFull));
                Util.deleteDir(new File(path_target));
            } else {
                // Marker string that onProgressUpdate skips for the bar but still writes into the
                // text view.
                publishProgress("unzip..99");
                String linkFile = AppUtil.getPath_source_effect() + "/" + name + ".ip";
                Util.unzip(linkFile, AppUtil.getPath_source_effect());
                Util.deleteDir(new File(linkFile));
            }
        } catch (Exception e) {
            finishdownload = false;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        try {
            // A non-numeric value other than the marker fails parseInt and fills the bar to 100.
            if (!progress[0].equals("unzip..99")) {
                dialog.setProgress(Integer.parseInt(progress[0]));
            }

        } catch (NumberFormatException e) {
            dialog.setProgress(100);
        } catch (Exception e) {
            dialog.setProgress(100);
        }

        percentTextView.setText(progress[0] + "%");
    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            if (finishdownload) {
                new UpdateDownloadCount(name).execute();
                Intent it = new Intent();
                // The extra is added after setResult, but it goes into the same Intent object, so
                // the caller still receives "parent_link" when finish delivers the result.
                mContext.setResult(Activity.RESULT_OK, it);
                it.putExtra("parent_link", name);
                mContext.finish();
            } else {
                // On failure the unpacked folder is deleted here and again on a background thread,
                // then the activity closes with RESULT_CANCELED.
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                final String linkFull = AppUtil.getPath_source_effect(name);
                Util.deleteDir(new File(linkFull));
                new Thread() {
                    public void run() {
                        Util.deleteDir(new File(linkFull));
                    }
                }.start();
                Intent it = new Intent();
                mContext.setResult(Activity.RESULT_CANCELED, it);
                mContext.finish();
            }
        } catch (Exception e) {
            Log.e("xx", "" + e.getMessage());
        }
    }
}
