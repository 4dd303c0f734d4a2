/*
 * Runs a VideoSlimEncoder_KEEP_BG conversion on a background thread and passes its start, progress
 * and finish to a VideoSlimmer_KEEP_BG.ProgressListener on the UI thread. The encoder's progress
 * callback goes through publishProgress, so the listener is only called from onProgressUpdate and
 * never from the worker thread. Start is reported in onPreExecute before any work begins, and
 * finish in onPostExecute.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.cut_body_keep_bg.render;

import android.app.Activity;
import android.os.AsyncTask;

public class VideoSlimTask_KEEP_BG extends AsyncTask<Object, Float,Boolean> {

    private VideoSlimmer_KEEP_BG.ProgressListener mListener;
    final VideoSlimEncoder_KEEP_BG slimEncoder = new VideoSlimEncoder_KEEP_BG();
    Activity activity;
    public VideoSlimTask_KEEP_BG(Activity context, VideoSlimmer_KEEP_BG.ProgressListener listener) {
        mListener = listener;
        activity = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mListener != null){
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... paras) {
        // The execute arguments must arrive in this order: source path, destination path, output
        // width, output height and bitrate. The casts throw if the types differ.
        return slimEncoder.convertVideo(activity,(String)paras[0],(String)paras[1],(Integer)paras[2],(Integer)paras[3],(Integer)paras[4],new SlimProgressListener_KEEP_BG() {
            @Override
            public void onProgress(float progress) {
                publishProgress(progress);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if(mListener != null){
            mListener.onProgress(values[0]);
        }
    }

    public void killTask(){

    }


    public void killAll(){
        slimEncoder.killAll();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mListener != null) {
            if(result){
                mListener.onFinish(true);
            }else {
                mListener.onFinish(false);
            }
        }
    }
}
