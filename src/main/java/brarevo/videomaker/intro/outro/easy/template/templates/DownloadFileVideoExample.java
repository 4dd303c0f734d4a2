/*
 * Downloads a zip archive from a URL into the effect source folder as "<name>.ip" and shows
 * percent progress on a CircleProgressBar. It then unpacks the archive into the same folder and
 * deletes it. The activity creates and runs the task and may call cancelDow to stop the copy loop.
 * onPostExecute then either passes name to do_load_video_ex_sucess or shows a toast and deletes
 * that name's folder. finishdownload holds the outcome: it becomes true only after a copy that was
 * not cancelled, and it is cleared on cancel or on any exception that reaches doInBackground.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.CircleProgressBar;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class DownloadFileVideoExample extends AsyncTask<Void, String, Void> {
    PreviewVideoActivity mContext;
    CircleProgressBar dialog;
    String name;
    boolean finishdownload;
    String urlString;
    /**
     * Read chunk size in unzip, and also the buffer size of each extracted file's output stream.
     */
    static final int BUFFER = 512;
    /**
     * 0x6400000 is 104857600 bytes, a budget counted across all entries of one archive, not per
     * file.
     */
    static final long TOOBIG = 0x6400000; // Max size of unzipped data, 100MB
    /**
     * unzip throws once a 1025th entry has been written.
     */
    static final int TOOMANY = 1024;         // Max number of files
    /**
     * Set by cancelDow from the caller's thread and polled by the worker loop on every chunk, so a
     * cancelled copy stops and takes the cleanup path.
     */
    boolean flag_cancel = false;

    public DownloadFileVideoExample(PreviewVideoActivity mContext, CircleProgressBar dialog2, String st, String name) {
        super();
        this.dialog = dialog2;
        this.urlString = st;
        this.mContext = mContext;
        this.name = name;

        // Runs on the constructing thread, before execute, so the folders exist before any path
        // under them is opened.
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
        dialog2.setText(0 + "");
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Clearing finishdownload and setting flag_cancel ends the read loop. cancel(true) also
     * interrupts the worker, and AsyncTask then calls onCancelled instead of onPostExecute.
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
            // Only spaces are percent-encoded; every other character reaches URL unchanged.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conexion = url.openConnection();
            conexion.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conexion.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 32768);
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            String linkFull = AppUtil.getPath_source_effect() + "/" + name + ".ip";
            OutputStream output = new FileOutputStream(linkFull);

            // 1 MB buffer; a read may return fewer bytes, and only count bytes are written each
            // time.
            byte data[] = new byte[1024 * 1024];

            long total = 0;

            while ((count = input.read(data)) != -1 && !finishdownload && !flag_cancel) {
                total += count;
                // Percent of the reported length, e.g. 524288 of 1048576 bytes gives 50.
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
            // Only a copy that was not cancelled counts as a success.
            if (!flag_cancel)
                finishdownload = true;
            // After a cancel, the extracted folder and the partial archive are removed;
            // linkFull_Zip and linkFull name the same file.
            if (finishdownload == false) {
                String linkFull_Drawline = AppUtil.getPath_source_effect_video_example(name);
                String linkFull_Zip = AppUtil.getPath_source_effect() + "/" + name + ".ip";
                Util.deleteDir(new File(linkFull_Drawline));
                Util.deleteDir(new File(linkFull_Zip));
                Util.deleteDir(new File(linkFull));
                return null;
            }
            // Marker that onProgressUpdate recognises and skips, so the last percent stays on
            // screen during extraction.
            publishProgress("unzip..99");
            String linkFull_Zip = AppUtil.getPath_source_effect() + "/" + name + ".ip";
            // unzip catches IOExceptions itself and clears finishdownload, and its limit and path
            // checks throw IllegalStateException, which reaches the catch below and turns the
            // result into failure.
            unzip(linkFull_Zip, AppUtil.getPath_source_effect());
            Util.deleteDir(new File(linkFull_Zip));
        } catch (IOException e) {
            // error happens
            finishdownload = false;
        } catch (Exception e) {
            // Any failure, from a bad URL to an unzip limit, leaves finishdownload false, so
            // onPostExecute shows the toast.
            finishdownload = false;
        }

        return null;
    }

    /**
     * Entry names are resolved by validateFilename against AppUtil.getPath_source_effect(),
     * directories are made with mkdirs, and files are copied BUFFER bytes at a time while total
     * counts bytes across the whole archive.
     */
    public void unzip(String zipFile, String location) {
        int size;
        String outFilename;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;
            byte[] buffer = new byte[BUFFER];
            long total = 0;
            int fileCount = 0;
            while ((ze = zis.getNextEntry()) != null) {
                try {

                    outFilename = ze.getName();
                    // Throws IllegalStateException for an entry outside the folder; the inner
                    // catch takes only IOException, so this ends the whole extraction.
                    outFilename = validateFilename(outFilename, AppUtil.getPath_source_effect());

                    if (ze.isDirectory()) {
                        System.out.println("Creating directory " + outFilename);
                        // mkdirs also creates the levels above it.
                        new File(outFilename).mkdirs();
                        continue;
                    }
                    if (!new File(outFilename).isFile()) {
                        if (!new File(outFilename).isDirectory()) {
                            // An archive need not list the folders of its files.
                            new File(outFilename).getParentFile().mkdirs();
                        }
                    }

                    FileOutputStream fout = new FileOutputStream(outFilename);
                    BufferedOutputStream dest = new BufferedOutputStream(fout, BUFFER);

                    // Stops before a read that could pass TOOBIG: with total at 104857344, adding
                    // 512 exceeds 104857600, so the copy ends without reading.
                    while (total + BUFFER <= TOOBIG && (size = zis.read(buffer, 0, BUFFER)) != -1) {
                        dest.write(buffer, 0, size);
                        total += size;
                    }
                    dest.flush();
                    dest.close();
                    zis.closeEntry();
                    ++fileCount;
                    // Checked after writing, so the 1025th file is already on disk when this
                    // throws.
                    if (fileCount > TOOMANY) {
                        throw new IllegalStateException("Too many files to unzip.");
                    }
                    // Once the copy loop stopped at the cap, this aborts the rest of the archive.
                    if (total + BUFFER > TOOBIG) {
                        throw new IllegalStateException("File being unzipped is too big.");
                    }
                } catch (IOException e) {
                    // An IOException on one entry fails the download; the loop moves on to the
                    // next entry.
                    finishdownload = false;
                }

            }
        } catch (IOException e) {
            finishdownload = false;
        } finally {
            // Runs for limit exceptions too, so the archive stream is always closed once opened.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Canonicalises both the folder and folder-plus-entry, which resolves ".." and symbolic links,
     * and accepts only the folder itself or paths under it. Example: folder /a/b with entry "../c"
     * gives /a/c, which fails the "/a/b/" prefix. The added separator keeps /a/bc from matching
     * /a/b.
     */
    private String validateFilename(String filename, String intendedDir) throws IOException {
        File iD = new File(intendedDir);
        String canonicalID = iD.getCanonicalPath();

        File f = new File(iD, filename);
        String canonicalPath = f.getCanonicalPath();

        String prefix = canonicalID.endsWith(File.separator) ? canonicalID : canonicalID + File.separator;
        if (canonicalPath.equals(canonicalID) || canonicalPath.startsWith(prefix)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {

        // setting progress percentage
        try {

            // The extraction marker leaves the bar unchanged.
            if (progress[0].equals("unzip..99")) {

            } else {
                String st = "" + progress[0];
                String st1 = st;
                // Percent strings are at most three characters long, so only longer text is cut to
                // four.
                if (st.length() > 5) {
                    st1 = st.substring(0, 4);
                }
                dialog.setText(st1);
                dialog.setProgress(Integer.parseInt(progress[0]));
            }

        } catch (NumberFormatException e) {
            // Text that is not a number fills the bar to 100.
            dialog.setProgress(100.0F);
        } catch (Exception e) {
            dialog.setProgress(100.0F);
        }

    }

    /**
     * After completing background task Dismiss the progress dialog **
     */
    @Override
    protected void onPostExecute(Void file_url) {
        try {
            // True only after a copy that was not cancelled and no exception.
            if (finishdownload) {

                if (dialog != null) {
                    dialog.setVisibility(View.INVISIBLE);
                }
                mContext.do_load_video_ex_sucess(name);

            } else {
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                // The failure path deletes the name's folder twice: once on the UI thread, then
                // again on a new background thread.
                final String linkFull = AppUtil.getPath_source_effect(name);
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
