/*
 * Downloads one file from urlString into the app's online-music path on a background thread,
 * showing the supplied ProgressDialog while it runs. doInBackground streams the response to disk
 * in 1 KB chunks and publishes percentages, which onProgressUpdate passes to the dialog.
 * onPostExecute dismisses the dialog and shows a toast on failure. Callers can stop the download
 * with cancelDow and poll isFinish; both work through flags that the background loop reads or
 * sets.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
    /**
     * Shown in onPreExecute, fed percentages, then dismissed and set to null in onPostExecute, so
     * it must be non-null when the task is executed.
     */
    ProgressDialog dialog;
    String urlString;
    Context mContext;
    String name;
    /**
     * Set by cancelDow, usually from another thread; the copy loop checks it before each chunk is
     * counted or written.
     */
    boolean cancelDownload;
    /**
     * Cleared only when doInBackground catches an exception; onPostExecute reads it to decide
     * whether to show the failure toast.
     */
    boolean flag = true;
    /**
     * Becomes true when the task ends without cancellation, whether it succeeded or threw, so it
     * means finished, not succeeded.
     */
    boolean finishdownload = false;

    public DownloadFileMusic(Context mContext, ProgressDialog dialog, String urlString, String name) {
        this.dialog = dialog;
        this.urlString = urlString;
        this.mContext = mContext;
        this.name = name;
        AppUtil.createAllFolderIfNotExit();
    }

    public boolean isFinish() {
        return finishdownload;
    }
    /**
     * Only raises the flag: the loop stops at its next read, and the partial file's path is then
     * handed to Util.deleteDir.
     */
    public void cancelDow(){
        this.cancelDownload=true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog.show();
        flag = true;
    }

    /**
     * Downloading file in background thread
     */
    protected Void doInBackground(Void... f_url) {
        int count;
        try {
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            AppUtil.createAllFolderIfNotExit();
            // Target path built from name; the same path is used for cleanup after a cancel.
            String path = AppUtil.get_Path_DATA_Music_ONline(name);
            // Output stream to write file
            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[1024];

            long total = 0;

            // read returns -1 at end of stream; a cancel breaks out before the chunk just read is
            // counted or written.
            while ((count = input.read(data)) != -1) {
                if(cancelDownload) break;
                // total is a long, so total * 100 cannot overflow for large files. Example: 512000
                // of 2048000 bytes gives 25. When the server sends no length, getContentLength
                // returns -1 and no progress is published.
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called (not without a length from the server)
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            // A download that throws skips this block; the catch sets finishdownload itself.
            if (!cancelDownload)
                finishdownload = true;
            if(cancelDownload){
                Util.deleteDir(new File(path));
            }

        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            flag = false;

            // Failures also count as finished unless cancelled, so isFinish alone cannot tell
            // success from failure.
            if (!cancelDownload)
                finishdownload = true;

        }

        return null;
    }

    /**
     * Updating progress bar
     */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     **/
    protected void onPostExecute(Void file_url) {
        // flag is false only after an exception; a cancelled download shows no error.
        if (!flag) {
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
        }
        // Dismiss errors are swallowed, and the reference is cleared either way, so this task
        // never uses the dialog again.
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {

        } finally {
            dialog = null;
        }

    }
}
