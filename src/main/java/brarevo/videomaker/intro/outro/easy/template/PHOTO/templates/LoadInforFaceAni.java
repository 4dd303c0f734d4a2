/*
 * Fetches the templates for the current style from the server and merges them into the listData
 * passed in by a ListDesignSlideshowActivity. doInBackground posts the style and parses the
 * "table_spiral" array into adsList, one map per row, keyed by the TAG constants. onPostExecute
 * closes the plain DialogLoading dialog. It shows layoutLost when no rows arrived; otherwise, if
 * show is set, it fills placeholder entries or appends new ones and inserts "ad" entries at fixed
 * spacing. listData is changed in place, and the activity's refreshList is called after each
 * change.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates;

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

import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.staticclass.DialogLoading;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforFaceAni extends AsyncTask<String, String, String> {
    ListDesignSlideshowActivity context;
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_PID = "id";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_TYPE = "style";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_spiral";
    public ArrayList<HashMap<String, String>> adsList;
    /**
     * Static, so each constructor call overwrites it with the URL from AppUtil.
     */
    private static String url_all_products;
    boolean show;
    ArrayList<InforBorder> listData;
    FrameLayout layoutLost;

    public LoadInforFaceAni(ListDesignSlideshowActivity context, ArrayList<InforBorder> listData, FrameLayout layoutLost, boolean show) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        this.listData = listData;
        url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        // Recreated on each run. It stays empty when the request returns null or success is not 1,
        // and a parse error ends the loop early. onPostExecute treats an empty list as nothing
        // found.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // CURRENT_STYLE is sent as the "style" POST field.
            params.add(new BasicNameValuePair(TAG_TYPE, AppConst.CURRENT_STYLE + ""));
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST",
                    params);
            if (json == null) {
                return "";
            }
            Log.d("All Products: ", json.toString());
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                // A row that lacks any of the seven keys throws JSONException and ends the loop;
                // rows added before it are kept.
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String style = c.getString(TAG_TYPE);
                    String text_name = c.getString(TAG_NAME);
                    String download_count = c.getString(TAG_DOWNLOAD);
                    AppUtil.createAllFolderIfNotExit();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_NAME, text_name);
                    map.put(TAG_DOWNLOAD, download_count);
                    map.put(TAG_TYPE, style);
                    adsList.add(map);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        try {
            DialogLoading.dimissedDialog();

            // Runs on the UI thread after doInBackground has set adsList. Any exception in the
            // merge below is swallowed.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
            } else {
                // When show is false, the fetched rows stay in adsList and listData is left
                // unchanged.
                if (show) {
                    layoutLost.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < adsList.size(); i++) {
                        boolean ok = false;
                        String link = adsList.get(i).get(TAG_LINK);
                        String ico = adsList.get(i).get(TAG_ICON);
                        String lock = adsList.get(i).get(TAG_LOCK);
                        String tag_name = adsList.get(i).get(TAG_NAME);
                        String tag_down = adsList.get(i).get(TAG_DOWNLOAD);
                        String tag_styl = adsList.get(i).get(TAG_TYPE);

                        // fill the first "color" placeholder slot, otherwise append
                        for (int a = 0; a < listData.size(); a++) {
                            // Entries whose source_link is "color" act as empty slots. Each
                            // fetched row takes the first slot still left, so rows fill the slots
                            // in order.
                            if (listData.get(a).source_link.equals("color")) {
                                InforBorder in = new InforBorder(link, ico, lock, "", tag_styl, tag_name, tag_down, "", "", "", "");
                                listData.set(a, in);
                                ok = true;
                                // An ad entry is inserted at the slot index when the filled slot
                                // is index 7 or a later multiple of 7, which shifts the template
                                // one place right. Example: filling index 14 puts the ad at 14 and
                                // the template at 15.
                                if ((a == 7) || (a % 7 == 0 && a > 7)) {
                                    listData.add(a, new InforBorder("ad", "ad"));
                                }
                                context.refreshList();
                                break;
                            }
                        }
                        if (!ok) {
                            InforBorder in = new InforBorder(link, ico, lock, "", tag_styl, tag_name, tag_down, "", "", "", "");
                            listData.add(in);
                            // The size is checked after appending: a size of 6, or a multiple of 7
                            // above 6, appends an ad. Example: with 5 entries, the next row makes
                            // 6 and an ad follows as the seventh.
                            if ((listData.size() == 6) || (listData.size() % 7 == 0 && listData.size() > 6)) {
                                listData.add(new InforBorder("ad", "ad"));
                            }
                        }
                        context.refreshList();
                    }
                    context.refreshList();
                }
            }

        } catch (Exception e) {
        }
    }
}
