/*
 * Downloads the app's ad list from the server and appends one icon-and-package entry per ad to
 * AppConst.LIST_AD_DATA, skipping any ad whose package is this app's own. All the work happens in
 * doInBackground, including the error toast; onPostExecute does nothing, so the task itself
 * signals nothing when it finishes.
 */
package brarevo.videomaker.intro.outro.easy.template.mbit;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarevo.videomaker.intro.outro.easy.template.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.DATA_AD_SERVER;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadListAd extends AsyncTask<String, String, String> {

    LazyAdapter adapter;
    JSONParser jParser = new JSONParser();
    public static ArrayList<HashMap<String, String>> adsList;
    private static String url_all_products;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_ad_new";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_link = "package";
    JSONArray table_ads = null;
    Activity context;
    GridView lv;
    FrameLayout layoutLoad;
    boolean show;

    public LoadListAd(Activity context) {
        this.context = context;
        // The address is static and rebuilt by every constructor from AppConst.URL_SEVER.
        url_all_products = AppConst.URL_SEVER
                + "/public_html/android_ads/get_ad_new.php";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        adsList = new ArrayList<HashMap<String, String>>();
        try {

            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            // A GET with no parameters; a null reply ends the task with nothing added.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", param);
            if (json == null)
                return "";
            Log.d("All Products: ", json.toString());
            // getInt throws JSONException if the key is missing; the first catch logs it.
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);

                // looping through All Products
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    String id_procuct = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    // A row without id, icon or package throws, which ends the loop with the
                    // earlier rows kept.
                    String link = c.getString(tag_link);

                    // skip ads that point to this app itself
                    if (!link.equals(context.getPackageName())) {
                        // Entries go into the shared static list, and this task does not clear it
                        // first, so each run adds its ads to whatever is already there.
                        AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(icon, link));
                    }
                }

            } else {
                // doInBackground runs off the UI thread, so the toast is posted to the activity's
                // UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
        return null;

    }

    protected void onPostExecute(String file_url) {
    }
}
