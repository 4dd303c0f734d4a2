/*
 * Sends a fire-and-forget POST to the server's download-count endpoint, passing the name given to
 * the constructor as the "link" parameter. doInBackground reads the "success" field of the JSON
 * reply but discards it, swallows every error and always returns null. onPostExecute then receives
 * null and does nothing, so callers get no signal of whether the update took effect.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class UpdateDownloadCount extends AsyncTask<String, String, String> {

    // url to update the download count
    private static final String url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_download_intro_glitch.php";
    // JSON Node names

    private static final String TAG_SUCCESS = "success";
    JSONParser jsonParser = new JSONParser();
    String name;

    /**
     * The name is captured here; any arguments passed to execute are ignored by doInBackground.
     */
    public UpdateDownloadCount(String name){
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Sends the download count update for the given link
     */
    protected String doInBackground(String... args) {

        try {
            // Check for success tag
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("link", name));
            jsonParser.makeHttpRequest(url_update_product, "POST", params).getInt(TAG_SUCCESS);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * After completing background task
     **/
    protected void onPostExecute(String file_url) {

    }
}
