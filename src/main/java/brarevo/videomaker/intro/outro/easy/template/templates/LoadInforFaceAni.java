/*
 * Fetches template entries by POSTing the current style id to a server URL. On the worker thread
 * it turns each object of the JSON array under table_intro_glitch into a string map. On the UI
 * thread, onPostExecute merges those maps into the activity's listData: rows whose source_link is
 * "color" are filled in place and other entries are appended. Placeholder "ad" and "my_ad" rows
 * are inserted by position rules, and refreshList is called as rows change. stopLOADATA only sets
 * a flag that onPostExecute reads, so it cannot halt the request already in flight.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforFaceAni extends AsyncTask<String, String, String> {
    /**
     * Static, and overwritten by every constructor, so all instances use the URL set most
     * recently.
     */
    private static String url_all_products;
    JSONParser jParser = new JSONParser();
    /**
     * Keys used both to read the server JSON and to store values in each adsList map.
     */
    public static final String TAG_SUCCESS = "success";

    public static final String TAG_TABLE_ADS = "table_intro_glitch";

    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_TYPE = "style";
    public static final String TAG_SIZE = "size_mb";
    public static final String TAG_NEW_HOT = "new_or_hot";
    public static final String TAG_LIKE = "like_photo";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_YOUTUBE = "youtube";
    public static final String TAG_MUSIC = "music";
    public static final String TAG_NAME = "text_name";

    // products JSONArray

    JSONArray table_ads = null;
    // stopLoad
    boolean stopLoad;
    ListDesignSlideshowActivity context;
    FrameLayout layoutLost;
    /**
     * The merge into listData runs only when this is true.
     */
    boolean show = false;
    /**
     * The activity's list, changed in place on the UI thread; refreshList is what makes the
     * changes visible.
     */
    ArrayList<InforBorder> listData;

    // Constructor
    public LoadInforFaceAni(ListDesignSlideshowActivity context, ArrayList<InforBorder> listData, FrameLayout layoutLost, boolean isShow) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = isShow;
        this.listData = listData;
        url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Rebuilt empty at the start of doInBackground; it stays empty if the request or the success
     * check fails.
     */
    public ArrayList<HashMap<String, String>> adsList;

    /**
     * getting All products from url
     */
    @Override
    protected String doInBackground(String... args) {

        adsList = new ArrayList<>();
        // Building Parameters
        JSONObject json = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            // The style sent to the server comes from AppConst.CURRENT_STYLE at the time the task
            // runs.
            String id = AppConst.CURRENT_STYLE;

            params.add(new BasicNameValuePair("style", "" + id));

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url_all_products, "POST", params);
            // A null response returns with adsList empty, so onPostExecute shows layoutLost.
            if (json == null)
                return "";
            // Check your log cat for JSON reponse
            Log.d("All Products: ", json.toString());

            // Checking for SUCCESS TAG
            int success = json.getInt(TAG_SUCCESS);

            // Any success value other than 1 leaves adsList empty.
            if (success == 1) {
                // products found
                // Getting Array of Products
                table_ads = json.getJSONArray(TAG_TABLE_ADS);


                // looping through All Products
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);

                    // Storing each json item in variable
                    String id1 = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String youtube = c.getString(TAG_YOUTUBE);
                    String type = c.getString(TAG_TYPE);
                    String name = c.getString(TAG_NAME);
                    String download_count = c.getString(TAG_DOWNLOAD);
                    String size_mb = c.getString(TAG_SIZE);
                    String like_photo = c.getString(TAG_LIKE);
                    String music = c.getString(TAG_MUSIC);
                    String new_or_hot = c.getString(TAG_NEW_HOT);

                    // Called once per entry.
                    AppUtil.createAllFolderIfNotExit();

                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<>();

                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id1);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_YOUTUBE, youtube);
                    map.put(TAG_NAME, name);
                    map.put(TAG_DOWNLOAD, download_count);
                    map.put(TAG_SIZE, size_mb);
                    map.put(TAG_LIKE, like_photo);
                    map.put(TAG_MUSIC, music);
                    map.put(TAG_TYPE, type);
                    map.put(TAG_NEW_HOT, new_or_hot);

                    adsList.add(map);

                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the entries parsed so far are kept.
            e.printStackTrace();
        }

        // The return value is not used; onPostExecute reads adsList instead.
        return null;
    }

    public void stopLOADATA() {
        stopLoad = true;
    }

    // After completing background task Dismiss the progress dialog
    @Override
    protected void onPostExecute(String file_url) {

        try {
            // The loading dialog is dismissed whatever the result.
            DialogLoading.dimissedDialog();
            // An empty result shows layoutLost and returns before any list change.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
                return;
            }
            if (show && !stopLoad) {
                layoutLost.setVisibility(View.INVISIBLE);

                for (int i = 0; i < adsList.size(); i++) {
                    String link = adsList.get(i).get(TAG_LINK);
                    String icon = adsList.get(i).get(TAG_ICON);
                    String lock = adsList.get(i).get(TAG_LOCK);
                    String youtube = adsList.get(i).get(TAG_YOUTUBE);
                    String name = adsList.get(i).get(TAG_NAME);
                    String download_count = adsList.get(i).get(TAG_DOWNLOAD);
                    String size_mb = adsList.get(i).get(TAG_SIZE);
                    String like_photo = adsList.get(i).get(TAG_LIKE);
                    String music = adsList.get(i).get(TAG_MUSIC);
                    String type = adsList.get(i).get(TAG_TYPE);
                    String new_or_hot = adsList.get(i).get(TAG_NEW_HOT);

                    boolean check = false;
                    // Finds the first "color" slot and puts this entry there. When j is 14 (a
                    // multiple of 7 above 6), an "ad" row is inserted at 14, shifting the entry to
                    // 15. When j is 0, a "my_ad" row is inserted at the top.
                    for (int j = 0; j < listData.size(); j++) {
                        if (listData.get(j).source_link.equals("color")) {
                            check = true;
                            InforBorder inforBorder = new InforBorder(link, icon, lock, youtube, type, name, download_count, size_mb, like_photo, music, new_or_hot);
                            listData.set(j, inforBorder);
                            if (j % 7 == 0 && j > 6) {
                                listData.add(j, new InforBorder("ad", "ad"));
                            }
                            if (j == 0) {
                                listData.add(0, new InforBorder("my_ad", "my_ad"));
                            }

                            context.refreshList();
                            // Each server entry fills at most one slot.
                            break;
                        }
                    }
                    // With no "color" slot left, the entry is appended. An "ad" row is appended
                    // when the new size is a multiple of 11, e.g. size 22 gives the ad as row 23.
                    if (!check) {
                        InforBorder inforBorder = new InforBorder(link, icon, lock, youtube, type, name, download_count, size_mb, like_photo, music, new_or_hot);
                        listData.add(inforBorder);
                        if (listData.size() % 11 == 0 && listData.size() >= 6)
                            listData.add(new InforBorder("ad", "ad"));

                        // i counts server entries, not list rows, so entries 0, 12, 24 put a
                        // "my_ad" row at list index 0, 12, 24.
                        if (i % 12 == 0)
                            listData.add(i, new InforBorder("my_ad", "my_ad"));

                    }
                    // The list is refreshed after each entry and once more after the loop.
                    context.refreshList();
                }
                context.refreshList();
            }
        } catch (Exception e) {

        }

    }

}
