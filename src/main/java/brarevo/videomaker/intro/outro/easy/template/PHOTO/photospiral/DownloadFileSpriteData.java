/*
 * Downloads one effect archive on a background thread, saves it as source_effect/<name>.ip,
 * unpacks it into source_effect, deletes the archive, then reports to DownloadTransperentActivity.
 * Progress flows from doInBackground through publishProgress to onProgressUpdate on the circular
 * bar, and the marker "unzip..99" signals the unpack phase. cancelDow sets flag_cancel, which the
 * read loop checks, and finishdownload becomes true only after a complete uncancelled read.
 * onPostExecute then chooses between the success callback and cleanup with a cancelled result.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.UpdateDownloadCount;

/**
 * Takes no parameters, publishes progress as strings and returns no result; outcome is carried by
 * finishdownload.
 */
public class DownloadFileSpriteData extends AsyncTask<Void, String, Void> {
    CircleProgressBar dialog;
    boolean finishdownload;
    String urlString;
    DownloadTransperentActivity mContext;
    boolean flag_cancel = false;
    String name;

    /**
     * Touches the progress view and creates the whole folder tree, so it runs on the UI thread,
     * where AsyncTask objects are created anyway.
     */
    public DownloadFileSpriteData(DownloadTransperentActivity mContext, CircleProgressBar dialog, String urlString, String name) {
        this.dialog = dialog;
        this.urlString = urlString;
        this.mContext = mContext;
        this.name = name;
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
        dialog.setText("0");
    }


    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the activity gets
     * no callback from this task; the loop sees flag_cancel only after its current blocking read
     * returns.
     */
    public void cancelDow() {
        finishdownload = false;
        flag_cancel = true;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        finishdownload = false;
    }

    /**
     * Canonical paths resolve ".." and links, and the appended separator requires the target to be
     * strictly below base: with base /r/source_effect, name "../x" resolves to /r/x.ip and is
     * rejected, as is base itself; an IOException also counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    protected Void doInBackground(Void... fl) {
        try {
            String base_path = AppUtil.getPath_source_effect();
            // Rejects a null name or one whose archive, effect folder or video-example folder
            // would resolve outside source_effect, before any network or disk work.
            if (name == null
                    || !isInsideFolder(base_path, base_path + "/" + name + ".ip")
                    || !isInsideFolder(base_path, AppUtil.getPath_source_effect(name))
                    || !isInsideFolder(base_path, AppUtil.getPath_source_effect_video_example(name))) {
                finishdownload = false;
                return null;
            }
            // Only spaces are encoded; other characters pass through unchanged.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();

            // Content length is -1 when the server does not send it, which turns off percentage
            // updates below.
            int lenghtOfFile = conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(),
                    1024 * 32);

            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            String file_path = AppUtil.getPath_source_effect();
            String path_save = file_path + "/" + name + ".ip";

            OutputStream output = new FileOutputStream(path_save);

            byte data[] = new byte[1024 * 1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked after a read but before the write, so the chunk just read is dropped on
                // cancel.
                if (finishdownload || flag_cancel)
                    break;
                total += count;

                // Multiplication is done in long: 512000 of 2048000 bytes gives 51200000 / 2048000
                // = 25 percent.
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);

            }

            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
            if (!flag_cancel)
                finishdownload = true;

            if (finishdownload) {
                // Sends the marker that onProgressUpdate skips so the bar stays put during unzip.
                publishProgress("unzip..99");
                Util.unzip(path_save, file_path);
                Util.deleteDir(new File(path_save));
            } else {
                String linkFull = AppUtil.getPath_source_effect_video_example(name);
                String linkZip = AppUtil.getPath_source_effect() + "/" + name + ".ip";
                Util.deleteDir(new File(linkFull));
                Util.deleteDir(new File(linkZip));
                Util.deleteDir(new File(path_save));
            }
        } catch (Exception e) {
            finishdownload = false;
            return null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

        try {
            // Progress strings are whole percentages, so the five-character trim does not change
            // them in practice.
            if (!progress[0].equals("unzip..99")) {
                String text = "" + progress[0];
                if (text.length() > 5) {
                    text = text.substring(0, 4);
                }


                dialog.setText(text);
                dialog.setProgress(Integer.parseInt(progress[0]));

            }

        } catch (NumberFormatException ex) {
            dialog.setProgress(100);

        } catch (Exception ex) {
            dialog.setProgress(100);
        }


    }


    @Override
    protected void onPostExecute(Void result) {
        try {

            // Success: starts UpdateDownloadCount with the name, hides the bar and hands the name
            // to the activity, which finishes with RESULT_OK.
            if (finishdownload) {
                new UpdateDownloadCount(name).execute();
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
                mContext.downloadFinish(name);
            } else {
                Toast.makeText(
                        mContext,
                        "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                final String linkFull = AppUtil.getPath_source_effect(name);
                // Repeats the containment check so a null or escaping name never reaches
                // deleteDir.
                if (name != null && isInsideFolder(AppUtil.getPath_source_effect(), linkFull)) {
                    Util.deleteDir(new File(linkFull));
                    new Thread() {
                        public void run() {
                            Util.deleteDir(new File(linkFull));
                        }
                    }.start();
                }
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
                mContext.setResult(Activity.RESULT_CANCELED, new Intent());
                mContext.finish();
            }

        } catch (Exception ex) {
            Log.e("xx", ex.getMessage());
        }

    }


}
