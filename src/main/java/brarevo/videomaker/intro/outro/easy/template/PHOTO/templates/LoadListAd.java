/*
 * Requests the ad list from the server with a GET. Each entry is appended to the shared
 * AppConst.LIST_AD_DATA list of the other lib package as a DATA_AD_SERVER holding the icon and
 * package. All of this happens in doInBackground, so entries are added from the worker thread
 * while the task runs. onPostExecute does nothing. Nothing here clears LIST_AD_DATA, so each run
 * adds its rows to whatever is already there.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;
import brarevo.videomaker.intro.outro.easy.template.templates.DATA_AD_SERVER;

public class LoadListAd extends AsyncTask<String, String, String> {
    LazyAdapter adapter;
    Activity context;
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_link = "package";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_ad_new";
    public static ArrayList<HashMap<String, String>> adsList;
    private static String url_all_products;
    FrameLayout layoutLoad;
    GridView lv;
    boolean show;

    public LoadListAd(Activity context) {
        this.context = context;
        // URL_SEVER comes from the PHOTO lib AppConst, while results go to the AppConst of the
        // other lib package.
        url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_ad_new.php";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
                    params);
            if (json == null) {
                return "";
            }
            Log.d("All Products: ", json.toString());
            // Any success value other than 1 shows a "Load Error" toast. The toast is posted to
            // the UI thread because this code runs on the worker.
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(tag_link);
                    // skip ads that point to this app itself
                    if (!link.equals(context.getPackageName())) {
                        DATA_AD_SERVER item = new DATA_AD_SERVER(icon, link);
                        brarevo.videomaker.intro.outro.easy.template.lib.AppConst.LIST_AD_DATA
                                .add(item);
                    }
                }
            } else {
                context.runOnUiThread(() -> Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Empty because the results are already written to LIST_AD_DATA from the worker.
     */
    @Override
    protected void onPostExecute(String file_url) {
    }
}
