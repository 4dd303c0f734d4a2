/*
 * Runs a video re-encode on an AsyncTask and retries at smaller sizes when it fails. The five
 * execute arguments are input path, output path, width, height and bitrate, read back by position
 * in doInBackground. Encoder progress is published from the worker thread and delivered to the
 * listener on the UI thread. Delivery happens between onStart and a final onFinish that carries
 * the last attempt's result.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import brarevo.videomaker.intro.outro.easy.template.templates.SlimProgressListener;

public class VideoSlimTaskGlitch extends AsyncTask<Object, Float, Boolean> {


    /**
     * One encoder per task, shared by all attempts and by killAll.
     */
    final VideoSlimEncoderGlitch slimEncoder = new VideoSlimEncoderGlitch();
    private VideoSlimmerGlitch.ProgressListener mListener;
    Activity activity;

    public VideoSlimTaskGlitch(Activity activity,VideoSlimmerGlitch.ProgressListener listener) {
        this.mListener = listener;
        this.activity= activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... objects) {


        boolean success;

        // The first attempt uses the requested size unchanged.
        success = slimEncoder.convertVideo(activity,(String) objects[0], (String) objects[1],
                (int) objects[2], (int) objects[3], (int) objects[4],
                new SlimProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        publishProgress(progress);
                    }
                });
        if (!success) {
            // Retry at a 960x540 based size keeping the aspect ratio
            int originalWidth = (Integer) objects[2];
            int originalHeight = (Integer) objects[3];
            // A ratio above 1 means landscape: width is fixed at 960 and height scaled, so
            // 2000x1000 gives ratio 2 and 960x480. For a ratio of 1 or less, the else values are
            // replaced by the next block, which fixes width at 540, so 1000x2000 gives 540x1080.
            float ratio = (float) originalWidth / (float) originalHeight;
            int width, height;
            if (ratio > 1) {
                width = 960;
                height = (int) ((float) width / ratio);

            }
            else
            {
                height = 960;
                width = 540;
            }

            if (ratio <= 1)
            {

                width = 540;
                height = (int) ((float)width/ratio);
            }

            // The bitrate stays as requested; only the frame size shrinks.
            success = slimEncoder.convertVideo(activity,(String) objects[0], (String) objects[1],width, height,(int) objects[4],
                    new SlimProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            publishProgress(progress);
                        }
                    });
            if(!success)
            {
                // Last retry at a 640x360 based size
                Log.d("fail messgage", "");
                int originalWidth1 = (int) objects[2];
                int originalHeight1 = (int) objects[3];
                float ratio1 = (float) originalWidth1 / (float) originalHeight1;
                int width1, height1;
                // The same scheme uses 640 as landscape width and 360 as portrait width: 2000x1000
                // gives 640x320, and 1000x2000 gives 360x720.
                width1 = 640;
                if (ratio1 > 1) {
                    height1 = (int) ((float) width1 / ratio1);
                } else
                    height1 = 360;

                if (ratio1 <= 1) {
                    width1 = 360;
                    height1 = (int) ((float) width1 / ratio1);
                }
                success = slimEncoder.convertVideo(activity,(String) objects[0], (String) objects[1], width1, height1, (int) objects[4],
                        new SlimProgressListener() {
                            @Override
                            public void onProgress(float progress) {
                                publishProgress(progress);
                            }
                        });
            }
        }

        // Only the result of the last attempt made is reported.
        return success;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            // Each publishProgress call carries one value, so values[0] is that value.
            mListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // onFinish gets the boolean the background returned; with no listener, the result is
        // dropped.
        if (mListener != null) {
            if (result) {
                mListener.onFinish(true);
            } else {
                mListener.onFinish(false);
            }
        }
    }
/**
 * slimEncoder is made with the task, so this also stops a conversion that has not started yet.
 */
public void killAll()
{
    slimEncoder.killAll();
}
    public void killTask() {
    }
}
