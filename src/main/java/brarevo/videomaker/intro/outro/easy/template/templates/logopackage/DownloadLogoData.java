/*
 * Downloads one file from a URL into the logo data folder on an AsyncTask worker, and shows
 * whole-number percentages in a ProgressBar and TextView on the UI thread. cancelDow raises a flag
 * that the copy loop checks before each write. finishdownload is written by the worker and read on
 * the UI thread, and it decides the result: onPostExecute either starts UpdateLOGODownloadCount
 * and passes the saved path to finishDownloadVideo, or shows a toast, deletes the file and calls
 * cancelDownloadVideo.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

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

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class DownloadLogoData extends AsyncTask<Void, String, Void> {
    String urlString;
    /**
     * True only once the copy loop ends without cancellation; isFinish and onPostExecute read it.
     */
    volatile boolean finishdownload;
    ListLogoActivity mContext;
    ProgressBar dialog;
    String name;
    TextView percentTextView;
    /**
     * cancelDow sets this from another thread and the worker polls it on each loop pass; volatile
     * makes the write visible to the worker.
     */
    volatile boolean flag_cancel = false;

    public DownloadLogoData(ListLogoActivity mContext, ProgressBar dialog, TextView pe, String urlStringName, String name) {
        super();
        this.dialog = dialog;
        urlString = urlStringName;
        this.mContext = mContext;
        this.name = name;
        this.percentTextView = pe;
        AppUtil.createAllFolderIfNotExit();
        this.finishdownload = false;
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Raises flag_cancel so the loop stops at its next read, clears the success flag, and asks
     * AsyncTask to cancel with interruption.
     */
    public void cancelDow() {
        finishdownload = false;
        flag_cancel = true;
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        finishdownload = false;
    }

    @Override
    protected Void doInBackground(Void... f_url) {
        try {
            // Only spaces are escaped, so "my logo.zip" becomes "my%20logo.zip"; other characters
            // pass through unchanged.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conexion = url.openConnection();
            conexion.connect();
            // getContentLength returns -1 when the size is unknown, and the percent step below
            // guards against that.
            int lenghtOfFile = conexion.getContentLength();
            // 8192 * 4 gives a 32768-byte read buffer, separate from the 1024-byte chunk array.
            InputStream input = new BufferedInputStream(url.openStream(), 8192 * 4);
            Util.createDirIfNotExistsFullPaht(AppUtil
                    .getPath_source_effect());
            String linkFull = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name;
            OutputStream output = new FileOutputStream(linkFull);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked before writing, so the chunk read when cancellation arrives is never
                // written.
                if (finishdownload || flag_cancel) {
                    break;
                }
                total += count;
                // Whole-number percent of bytes so far, e.g. 512 of 2048 gives "25"; total is a
                // long, so total * 100 cannot overflow int. None without a length from the server.
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            if (!flag_cancel) {
                finishdownload = true;
            }
            // After a cancelled copy, the partial file is deleted here.
            if (finishdownload == false) {
                String linkFull2 = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name;
                Util.deleteDir(new File(linkFull2));
                Util.deleteDir(new File(linkFull));
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, leaves the flag false so the
            // UI side reports failure.
            finishdownload = false;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

        try {
            // Values are integer strings from doInBackground. One that fails to parse fills the
            // bar to 100, while the text still shows the raw value with a percent sign, e.g.
            // "25%".
            if (!progress[0].equals("unzip..99"))
                dialog.setProgress(Integer.parseInt(progress[0]));
        } catch (NumberFormatException nume) {
            dialog.setProgress(100);
        } catch (Exception e) {
            dialog.setProgress(100);
        }
        percentTextView.setText(progress[0] + "%");
    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            if (finishdownload == true) {
                //count app logo download
                new UpdateLOGODownloadCount(name).execute();
                // The path is rebuilt the same way doInBackground wrote it, so the activity
                // receives that file.
                String linkFull = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name;
                mContext.finishDownloadVideo(linkFull);
            } else {
                //show message and cancel download
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                String linkFull = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name;
                Util.deleteDir(new File(linkFull));
                new Thread() {

                    @Override
                    public void run() {
                        Util.deleteDir(new File(linkFull));
                    }

                }.start();
                mContext.cancelDownloadVideo();
            }
        } catch (Exception e) {
            //debug record exception
            String exception = e.getMessage();
            Log.e("xx", exception);
        }
    }

}
