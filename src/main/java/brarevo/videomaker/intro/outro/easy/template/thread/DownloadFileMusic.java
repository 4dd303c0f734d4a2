/*
 * Downloads the content at a URL into the music file path that AppUtil builds from the given name,
 * showing progress in the supplied ProgressDialog and allowing cancellation from another thread.
 * onPreExecute shows the dialog. doInBackground then streams the bytes in 1024-byte chunks and
 * publishes percent strings, which onProgressUpdate parses into the dialog. onPostExecute shows a
 * toast on failure and dismisses the dialog. isFinish turns true only after an uncancelled copy
 * reaches the end of the stream, and cancelDow sets a flag checked between chunks, after which the
 * partial file is deleted.
 */
package brarevo.videomaker.intro.outro.easy.template.thread;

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

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	/**
	 * Turns false only when doInBackground throws, and onPostExecute reads it on the UI thread to
	 * decide whether to show the error toast.
	 */
	boolean flag=true;
	Context mContext;
	String name;
	public DownloadFileMusic(Context mContext,
			ProgressDialog dialog, String url, String name) {
		super();
		this.dialog = dialog;
		urlString = url;
	this.mContext = mContext;
	this.name = name;
	AppUtil.createAllFolderIfNotExit();
	}
	boolean finishdownload;
	public boolean isFinish() {
		return finishdownload;
	}
	/**
	 * Volatile so that a cancelDow call from the UI thread is seen by the background read loop.
	 */
	volatile boolean cancelDownload;
	public void cancelDow(){
		cancelDownload=true;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag=true;
	}

	@Override
	protected Void doInBackground(Void... f_url) {

		try {
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lenghtOfFile = conection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			AppUtil.createAllFolderIfNotExit();
			String path=AppUtil.get_Path_DATA_Music_ONline(name);
			OutputStream output = new FileOutputStream(path);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			
			while ((count = input.read(data)) != -1) {
				// Checked after each read and before the write, so the chunk read when cancelling
				// is dropped and the loop stops.
				if (cancelDownload)
				{
					break;
				}
				// The percent is total*100/length; for example, 512000 of 1024000 bytes publishes
				// "50".
				total += count;
				// publishing the progress.... (not when the server sent no length)
				if (lenghtOfFile > 0)
					publishProgress(""+(int)((total*100)/lenghtOfFile));
				output.write(data, 0, count);
			}
			
			output.flush();
			output.close();
			input.close();
			// Set only when the loop ended because the stream ran out, not on cancel or exception.
			if (!cancelDownload) {
				finishdownload=true;	
			}
			// A cancelled download leaves a partial file behind, so it is removed here.
			if(cancelDownload)
			{
				File f=new File(path);
				Util.deleteDir(f);
			}
			
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			// Any URL, network or file error lands here, and the toast follows in onPostExecute.
			flag=false;
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void file_url) {
		if(!flag){
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
		}
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			// nothing
		} finally {
			// Cleared in finally so the task no longer refers to the dialog, even if dismiss
			// threw.
			dialog = null;
		}
	}

}
