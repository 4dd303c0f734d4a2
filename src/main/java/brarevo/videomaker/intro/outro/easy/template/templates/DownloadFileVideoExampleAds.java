/*
 * Streams a URL body to disk with percent progress for PreviewVideoActivityAds, with no extraction
 * step. Success depends only on the copy finishing without cancellation. finishdownload and
 * flag_cancel work as a shared outcome flag and cancel flag between the caller thread, the worker
 * loop and onPostExecute.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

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

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class DownloadFileVideoExampleAds extends AsyncTask<Void, String, Void> {
    PreviewVideoActivityAds mContext;
    CircleProgressBar dialog;
    String name;
    boolean finishdownload;
    String urlString;
    /**
     * Set by cancelDow and checked on every chunk of the read loop.
     */
    boolean flag_cancel = false;

    public DownloadFileVideoExampleAds(PreviewVideoActivityAds mContext, CircleProgressBar dialog2, String st, String name) {
        super();
        this.dialog = dialog2;
        this.urlString = st;
        this.mContext = mContext;
        this.name = name;

        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
        dialog2.setText(0 + "");
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute.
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

    @Override
    protected Void doInBackground(Void... f_url) {
        int count;
        try {
            // Only spaces are encoded before the URL is parsed.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conexion = url.openConnection();
            conexion.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conexion.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 32768);
            String linkFull = AppUtil.getPath_source_video_ads2() + name;
            OutputStream output = new FileOutputStream(linkFull);

            byte data[] = new byte[1024 * 1024];

            long total = 0;

            while ((count = input.read(data)) != -1 && !finishdownload && !flag_cancel) {
                total += count;
                // Percent of the header length, e.g. 262144 of 1048576 bytes gives 25.
                // Not shown when the server sent no length.
                if (lenghtOfFile > 0) {
                    int progress = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + progress);
                }
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            // A copy that ended through cancel leaves finishdownload false.
            if (!flag_cancel)
                finishdownload = true;
            if (finishdownload == false) {
                // The partially written file is left in place on this path.
                return null;
            }
            // Published even though nothing is unpacked; onProgressUpdate ignores this marker.
            publishProgress("unzip..99");
        } catch (Exception e) {
            // error happens
            finishdownload = false;
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

        // setting progress percentage
        try {

            if (progress[0].equals("unzip..99")) {

            } else {
                String st = "" + progress[0];
                String st1 = st;
                if (st.length() > 5) {
                    // Numeric percent text has at most three characters, so this cut applies only
                    // to other strings.
                    st1 = st.substring(0, 4);
                }
                dialog.setText(st1);
                dialog.setProgress(Integer.parseInt(progress[0]));
            }

        } catch (NumberFormatException e) {
            // Text that is not a number sets the bar to full.
            dialog.setProgress(100.0F);
        } catch (Exception e) {
            dialog.setProgress(100.0F);
        }

    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            if (finishdownload) {

                if (dialog != null) {
                    dialog.setVisibility(View.INVISIBLE);
                }
                mContext.do_load_video_ex_sucess(name);

            } else {
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                // The failure branch deletes the part-file on the UI thread and again on a
                // background thread.
                final String linkFull = AppUtil.getPath_source_video_ads2() + name;
                Util.deleteDir(new File(linkFull));
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        Util.deleteDir(new File(linkFull));
                    }
                };
                thread.start();

                if (dialog != null) {
                    dialog.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("xx", "" + e.getMessage());
        }

    }
}
