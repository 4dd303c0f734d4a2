/*
 * Downloads one zipped effect into the effect folder, unpacks it there and reports the result to
 * the preview activity. doInBackground streams the file to <name>.ip and publishes percentages,
 * which onProgressUpdate shows on the bar and label; it then unzips the file and deletes the
 * archive. A cancel or an exception removes the partial files instead. finishdownload carries the
 * outcome to onPostExecute, which either counts the download and calls finishDownloadVideo, or
 * shows a toast, deletes the folder and calls cancelDownloadVideo.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class DownloadFileDataFace2 extends AsyncTask<Void, String, Void> {

    ProgressBar dialog;
    String urlString;
    String name;
    PreviewVideoActivity mContext;
    TextView percentTextView;
    /**
     * False until the download and unzip succeed; an IOException during unzip sets it back to
     * false.
     */
    boolean finishdownload;
    /**
     * Set by cancelDow and checked on every chunk read, so the copy loop stops within one
     * 1024-byte read.
     */
    boolean flag_cancel = false;

    public DownloadFileDataFace2(PreviewVideoActivity context, ProgressBar dialog, TextView pe,
                             String urlString, String name) {
        this.dialog = dialog;
        this.urlString = urlString;
        this.mContext = context;
        this.name = name;
        percentTextView = pe;
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
     * task calls neither finishDownloadVideo nor cancelDownloadVideo.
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
        try {
            // Only spaces are escaped, for example "a b.zip" becomes "a%20b.zip".
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);

            URLConnection conection = url.openConnection();
            conection.connect();
            // getContentLength returns -1 when the server sends no length, and then no percentage
            // is published. The data itself is read through a second connection opened by
            // openStream.
            int iLenghtOfFile = conection.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream(), 32768);

            String dirPath = AppUtil.getPath_source_effect();
            Util.createDirIfNotExistsFullPaht(dirPath);

            String pathstore = AppUtil.getPath_source_effect() + "/" + name + ".ip";
            OutputStream output = new FileOutputStream(pathstore);
            byte[] data = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                // The check comes before the write, so the chunk read at the moment of cancel is
                // not written.
                if (finishdownload || flag_cancel) {
                    break;
                }
                total += count;
                // Computed in long arithmetic; for example, 512000 of 1024000 bytes gives 50.
                if (iLenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / iLenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            // A loop ended by cancel leaves finishdownload false, which leads to the delete branch
            // below.
            if (!flag_cancel) {
                finishdownload = true;
            }

            if (!finishdownload) {
                String pathDeleteFile = AppUtil
                        .getPath_source_effect(name);
                File deletefile = new File(pathDeleteFile);
                Util.deleteDir(deletefile);

                File file = new File(pathstore);
                Util.deleteDir(file);

            } else {
                // A marker rather than a number: onProgressUpdate leaves the bar as it is and only
                // writes the marker into the label.
                publishProgress("unzip..99");
                String pathstore1 = AppUtil.getPath_source_effect() + "/" + name + ".ip";

                // unzip clears finishdownload on an IOException, but its IllegalStateExceptions
                // for too many files, too much data or a bad entry path escape to the catch below.
                unzip(pathstore1, AppUtil.getPath_source_effect());

                File file = new File(pathstore1);
                Util.deleteDir(file);
            }

        } catch (Exception e) {
            // Any exception marks the task as failed, so onPostExecute takes its failure branch.
            finishdownload = false;
        }
        return null;
    }

    /**
     * Extracts each entry under the effect folder. It throws IllegalStateException after 1024 file
     * entries or about 100 MiB of output in total.
     */
    public void unzip(String filename, String folderUnZip) {
        ZipInputStream zis = null;
        try {

            FileInputStream fileinputstream = new FileInputStream(filename);
            zis = new ZipInputStream(new BufferedInputStream
                    (fileinputstream));
            ZipEntry ze;
            int count;
            long total = 0;
            int totalEntries = 0;
            byte[] buffer = new byte[512];
            while ((ze = zis.getNextEntry()) != null) {
                try {
                    // Resolving the entry against the root separator gives an absolute canonical
                    // path with dot segments removed, for example "fx/../a.png" becomes "/a.png";
                    // that path is then appended to the effect folder.
                    String entryName = validateFilename(ze.getName(), File.separator);
                    if (ze.isDirectory()) {
                        System.out.println("Creating directory " + entryName);
                        File fmd = new File(AppUtil.getPath_source_effect() + entryName);
                        fmd.mkdirs();
                    } else {
                        // An archive need not list the folders of its files.
                        new File(AppUtil.getPath_source_effect() + entryName)
                                .getParentFile().mkdirs();
                        // Data is copied in 512-byte reads. The copy stops as soon as one more
                        // full buffer could go past TOOBIG, so an oversized entry is cut short
                        // before the check below throws.
                        FileOutputStream output = new FileOutputStream(
                                AppUtil.getPath_source_effect() + entryName);
                        BufferedOutputStream bufferedInputStream = new BufferedOutputStream(
                                output, buffer.length);
                        // the size limit applies to all unzipped data together
                        while (total + buffer.length <= TOOBIG
                                && (count = zis.read(buffer, 0, buffer.length)) != -1) {
                            bufferedInputStream.write(buffer, 0, count);
                            total += count;
                        }
                        bufferedInputStream.flush();

                        bufferedInputStream.close();
                        zis.closeEntry();
                        totalEntries++;

                        // Only file entries count, not directories; the 1025th file is written
                        // before this throws.
                        if (totalEntries > TOOMANY) {
                            throw new IllegalStateException(
                                    "Too many files to unzip.");
                        }
                        // It repeats the loop's stop condition, so it fires after a copy cut short
                        // by the limit and also when an entry's data happens to end within 512
                        // bytes of it.
                        if (total + buffer.length > TOOBIG) {
                            throw new IllegalStateException(
                                    "File being unzipped is too big.");
                        }
                    }

                } catch (IOException e) {
                    // An IOException on one entry marks the task as failed, and extraction moves
                    // on to the next entry.
                    e.getMessage();
                    finishdownload = false;
                }
            }
            zis.close();
        } catch (IOException e) {
            e.getMessage();
            finishdownload = false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private String validateFilename(String filepath, String intendedDir)
            throws IOException {
        File f = new File(intendedDir, filepath);
        String canonicalPath = f.getCanonicalPath();

        File iD = new File(intendedDir);
        String canonicalID = iD.getCanonicalPath();

        if (canonicalPath.startsWith(canonicalID)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException(
                    "File is outside extraction target directory.");
        }
    }

    /**
     * 0x6400000 is 104857600 bytes, which is 100 MiB.
     */
    final static long TOOBIG = 0x6400000; // max size of unzipped data

    /**
     * 0x400 is 1024 file entries.
     */
    final static int TOOMANY = 0x400; // max number of files

    final static int BUFFER = 512;

    /**
     * A value that does not parse fills the bar. The label always shows the raw value plus "%",
     * for example "50%" or "unzip..99%".
     */
    protected void onProgressUpdate(String... progress) {
        try {
            if (!progress[0].equals("unzip..99")) {
                dialog.setProgress(Integer.parseInt(progress[0]));
            }
        } catch (NumberFormatException e) {
            dialog.setProgress(100);

        } catch (Exception e) {
            dialog.setProgress(100);
        }
        percentTextView.setText("" + progress[0] + "%");
    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            // UpdateDownloadCount is started only for a finished download, before the activity is
            // told.
            if (finishdownload) {
                new UpdateDownloadCount(name).execute();
                mContext.finishDownloadVideo();

            } else {
                Toast.makeText(mContext,
                        "Can't connect, Check your connect internet",
                        Toast.LENGTH_SHORT).show();
                final String linkFull = AppUtil.getPath_source_effect(name);
                final File deletefile = new File(linkFull);
                Util.deleteDir(deletefile);
                // The folder delete runs once on the UI thread and then again on a new thread.
                Thread t = new Thread() {
                    public void run() {
                        Util.deleteDir(deletefile);
                    }
                };
                t.start();
                mContext.cancelDownloadVideo();
            }
        } catch (Exception ex) {
            Log.e("xx", "" + ex.getMessage());
        }
    }
}
