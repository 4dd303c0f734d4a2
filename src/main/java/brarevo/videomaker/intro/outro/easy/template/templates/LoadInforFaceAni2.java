/*
 * Fetches template entries from a server in the background and merges them into a list owned by
 * the caller. doInBackground posts the current style as "style" to the URL stored by the
 * constructor, reads the "table_intro_glitch" array and turns each row into a string map in
 * adsList. onPostExecute then reads adsList on the UI thread and dismisses the loading dialog.
 * When show is set, it turns each map into an InforBorder that fills the first "color" placeholder
 * in listData or is appended, inserts "ad" entries at set positions, and asks the
 * PreviewVideoActivity to refresh.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import android.os.AsyncTask;
import android.util.Log;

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

public class LoadInforFaceAni2 extends AsyncTask<String, String, String> {
    /**
     * TAG_TABLE_ADS and TAG_SUCCESS are top-level response keys; the rest name fields of each row
     * and are reused as map keys, and TAG_TYPE is also the POST parameter name.
     */
    public static final String TAG_TABLE_ADS = "table_intro_glitch";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_PID = "id";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_SIZE = "size_mb";
    public static final String TAG_LIKE = "like_photo";
    public static final String TAG_MUSIC = "music";
    public static final String TAG_YOUTUBE = "youtube";
    public static final String TAG_TYPE = "style";
    public static final String TAG_NEW_HOT = "new_or_hot";
    /**
     * Static, so every construction overwrites it and all instances post to the most recently
     * stored URL.
     */
    private static String url_all_products;
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask runs the second only after
     * the first returns.
     */
    public ArrayList<HashMap<String, String>> adsList;
    PreviewVideoActivity context;
    /**
     * When false, rows are still fetched but listData and the activity are left untouched.
     */
    boolean show = false;
    /**
     * Mutated in place by onPostExecute, so the activity sees the merged entries through this same
     * list.
     */
    ArrayList<InforBorder> listData;

    public LoadInforFaceAni2(PreviewVideoActivity context, ArrayList<InforBorder> listData, boolean show) {
        super();
        this.context = context;
        this.show = show;
        this.listData = listData;
        url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... args) {

        // Created before any network work so onPostExecute finds a non-null list, empty when the
        // response is null or the success check fails.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(TAG_TYPE, AppConst.CURRENT_STYLE + ""));
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);

            // A null response ends the task early with adsList empty; onPostExecute then only
            // closes the dialog.
            if (json == null) {
                return "";
            }
            Log.d("All Products: ", json.toString());

            // Only success == 1 yields rows; any other value leaves adsList empty, and a missing
            // key throws JSONException, caught below.
            int success = json.getInt(TAG_SUCCESS);


            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);

                // Every row must carry all twelve keys: getString throws on a missing one, which
                // ends the loop, but rows added before it stay in adsList.
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String youtube = c.getString(TAG_YOUTUBE);
                    String type = c.getString(TAG_TYPE);
                    String name = c.getString(TAG_NAME);
                    String downloadCount = c.getString(TAG_DOWNLOAD);
                    String size_mb = c.getString(TAG_SIZE);
                    String like_photo = c.getString(TAG_LIKE);
                    String music = c.getString(TAG_MUSIC);
                    String newOrHot = c.getString(TAG_NEW_HOT);
                    AppUtil.createAllFolderIfNotExit();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_YOUTUBE, youtube);
                    map.put(TAG_NAME, name);
                    map.put(TAG_DOWNLOAD, downloadCount);
                    map.put(TAG_SIZE, size_mb);
                    map.put(TAG_LIKE, like_photo);
                    map.put(TAG_MUSIC, music);
                    map.put(TAG_TYPE, type);
                    map.put(TAG_NEW_HOT, newOrHot);
                    adsList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onPostExecute ignores this value, so null here and "" above lead to the same handling.
        return null;
    }


    protected void onPostExecute(String file_url) {
        try {
            // Dismissed first so the loading dialog closes even when no rows came back.
            DialogLoading.dimissedDialog();
            if (adsList.size() == 0) {
                return;
            }
            if (show) {
                int index;
                for (int i = 0; i < adsList.size(); i++) {
                    String link = adsList.get(i).get(TAG_LINK);
                    String icon = adsList.get(i).get(TAG_ICON);
                    String lock = adsList.get(i).get(TAG_LOCK);
                    String youtube = adsList.get(i).get(TAG_YOUTUBE);
                    String name = adsList.get(i).get(TAG_NAME);
                    String downloadCount = adsList.get(i).get(TAG_DOWNLOAD);
                    String size_mb = adsList.get(i).get(TAG_SIZE);
                    String like_photo = adsList.get(i).get(TAG_LIKE);
                    String music = adsList.get(i).get(TAG_MUSIC);
                    String type = adsList.get(i).get(TAG_TYPE);
                    String newOrHot = adsList.get(i).get(TAG_NEW_HOT);

                    // replace the first "color" placeholder, otherwise append
                    boolean isFirst = true;
                    // The first InforBorder whose source_link is "color" is replaced in place. If
                    // that index is 2, or a multiple of 5 above 5 (10, 15, ...), an "ad" entry is
                    // inserted there, pushing the new entry one slot later: a placeholder at 10
                    // becomes an ad at 10 and the entry at 11. Index 5 gets no ad because of the
                    // index > 5 test.
                    for (index = 0; index < listData.size(); index++) {
                        if (listData.get(index).source_link.equals("color")) {
                            InforBorder data = new InforBorder(link, icon, lock, youtube, type, name, downloadCount, size_mb, like_photo, music, newOrHot);
                            listData.set(index, data);
                            if (index == 2 || (index % 5 == 0 && index > 5)) {
                                listData.add(index, new InforBorder("ad", "ad"));
                            }
                            isFirst = false;
                            break;
                        }
                    }

                    // No placeholder was left, so the entry is appended; an "ad" follows when the
                    // size becomes 2 or a multiple of 7 above 8, e.g. a 13-item list grows to 14
                    // and then to 15 with the ad.
                    if (isFirst) {
                        InforBorder data = new InforBorder(link, icon, lock, youtube, type, name, downloadCount, size_mb, like_photo, music, newOrHot);
                        listData.add(data);
                        if ((listData.size() == 2) || (listData.size() % 7 == 0 && listData.size() > 8)) {
                            listData.add(new InforBorder("ad", "ad"));
                        }
                    }

                }
                // Called once, after every row is merged.
                context.refreshList();
            }
        } catch (Exception e) {

        }

    }

}
