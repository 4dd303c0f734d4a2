/*
 * Re-encodes a video off the UI thread through VideoSlimEncoder, trying up to three output sizes
 * until one succeeds. execute takes the source path, destination path, width, height and bitrate,
 * in that order. Encoder progress is published and forwarded to the ProgressListener on the UI
 * thread. The listener also receives onStart before the work begins and onFinish with the final
 * outcome.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public class VideoSlimTask extends AsyncTask<Object, Float, Boolean> {


    private VideoSlimmer.ProgressListener mListener;
    /**
     * Made with the task, so killAll reaches it even before doInBackground starts.
     */
    final VideoSlimEncoder slimEncoder = new VideoSlimEncoder();
    Activity activity ;

    public VideoSlimTask(Activity a,VideoSlimmer.ProgressListener listener) {
        mListener = listener;
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        boolean succeeded = slimEncoder.convertVideo(activity,
                (String) params[0],
                (String) params[1],
                (Integer) params[2],
                (Integer) params[3],
                (Integer) params[4],
                new SlimProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        publishProgress(progress);
                    }
                });

        // The first fallback keeps the aspect ratio k = width / height, making landscape 960 wide
        // and portrait 540 wide. So 1920x1080 gives k of about 1.78 and 960x540, while 1080x1920
        // gives k = 0.5625 and 540x960. Square input (k = 1) follows the portrait branch and
        // becomes 540x540.
        if (!succeeded) {
            float k =  (float) (int) params[2]/(int) params[3];
            int defaultWidth = 960;
            int defaultHeight = 960;
            if(k > 1){
                defaultHeight = (int)(defaultWidth/k);
            } else {
                defaultWidth = 540;
            }
            if(k<= 1){
                defaultHeight = (int)(defaultWidth/k);
            }
            succeeded = slimEncoder.convertVideo(activity,
                    (String) params[0],
                    (String) params[1],
                    defaultWidth,
                    defaultHeight,
                    (Integer) params[4],
                    new SlimProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            publishProgress(progress);
                        }
                    });

            // The second fallback applies a 640 or 360 base the same way, so 1920x1080 becomes
            // 640x360 and 1080x1920 becomes 360x640. This last attempt's result is returned
            // whether or not it succeeded.
            if (!succeeded) {
                Log.d("fail messgage","");
                float k1 =  (float) (int) params[2]/(int) params[3];
                int defaultWidth1 = 640;
                int defaultHeight1 = 360;
                if(k1 > 1){
                    defaultHeight1 = (int)(defaultWidth1/k1);
                }
                if(k1<= 1){
                    defaultWidth1 = 360;
                    defaultHeight1 = (int)(defaultWidth1/k1);
                }
                succeeded = slimEncoder.convertVideo(activity,
                        (String) params[0],
                        (String) params[1],
                        defaultWidth1,
                        defaultHeight1,
                        (Integer) params[4],
                        new SlimProgressListener() {
                            @Override
                            public void onProgress(float progress) {
                                publishProgress(progress);
                            }
                        });
            }
        }
        return succeeded;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread and forwards only the first published value, which is the
        // encoder's latest progress.
        if (mListener != null) {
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
            if (result) {
                mListener.onFinish(true);
            } else {
                mListener.onFinish(false);
            }
        }
    }
}
