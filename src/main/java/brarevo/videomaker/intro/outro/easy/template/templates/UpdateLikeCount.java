/*
 * Sends a POST that adds or removes a like on the server for the item identified by name, sent as
 * the "link" parameter. The constructor picks the endpoint, and doInBackground posts once, reads
 * and discards the "success" field, prints any error and returns null, so callers learn nothing
 * about the outcome.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class UpdateLikeCount extends AsyncTask<String, String, String> {

    // url to update the like count
    private String url_update_product;
    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    JSONParser jsonParser = new JSONParser();
    String name;
    int action;

    public UpdateLikeCount(String name, int action){
        this.name = name;
        // An action of 1 selects the add endpoint; any other value, including 0 or -1, selects the
        // subtract endpoint.
        if(action == 1){
            url_update_product =  AppConst.URL_SEVER + "/public_html/android_ads/update_like_add_glitch.php";
        }else {
            url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_like_sub_glitch.php";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Sends the like count update for the given link
     */
    protected String doInBackground(String... args)
    {
        try {
            // Check for success tag
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("link", name));
            jsonParser.makeHttpRequest(url_update_product, "POST", params).getInt(TAG_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After completing background task
     **/
    protected void onPostExecute(String file_url) {

    }
}
