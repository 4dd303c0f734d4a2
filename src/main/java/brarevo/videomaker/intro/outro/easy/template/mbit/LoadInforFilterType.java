/*
 * Fetches, in the background, the designs for the current style from a server and merges them into
 * the activity's list once the reply arrives. doInBackground posts the style to the address set in
 * the constructor and turns each row of the reply's JSON array into a string map in adsList.
 * onPostExecute then runs on the UI thread: it closes the loading dialog and puts each map into a
 * placeholder slot of listData or appends it, adding ad markers and calling refreshList on the
 * activity as it goes. stopLOADATA must be called before the reply arrives to keep the list
 * untouched.
 */
package brarevo.videomaker.intro.outro.easy.template.mbit;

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
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforFilterType extends AsyncTask<String, String, String> {
    JSONParser jParser = new JSONParser();
    public ArrayList<HashMap<String, String>> adsList;

    /**
     * Static, so every instance shares it; each new task overwrites it with the address from
     * AppUtil.get_filter_art_type().
     */
    private static String url_all_products;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_intro_glitch";
    public static final String TAG_PID = "id";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_ICON = "icon";
    public static final String TAG_TYPE = "style";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_LINK = "link";
    public static final String TAG_DOWNLOAD = "download_count";
    JSONArray table_ads = null;
    ListDesignSlideshowActivity context;
    FrameLayout layoutLost;
    /**
     * When false, onPostExecute still closes the dialog and shows layoutLost for an empty reply,
     * but leaves listData unchanged.
     */
    boolean show;
    /**
     * Set by stopLOADATA and read once, before the merge loop in onPostExecute starts.
     */
    boolean stopLoad;
    /**
     * The activity's own list, changed in place; entries whose source_link is "color" act as empty
     * slots that are filled before anything is appended.
     */
    ArrayList<InforBorder> listData;

    public LoadInforFilterType(ListDesignSlideshowActivity context, ArrayList<InforBorder> listData, FrameLayout layoutLost,
                               boolean show) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        this.listData = listData;
        url_all_products = AppUtil.get_filter_art_type();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        // A fresh list on each run, so a null reply leaves it empty and onPostExecute shows
        // layoutLost.
        adsList = new ArrayList<HashMap<String, String>>();
        try {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("type_art", "" + AppConst.CURRENT_STYLE));
            // The style number is sent as a string form field named type_art; a null reply ends
            // the task with an empty list.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", param);
            if (json == null)
                return "";
            Log.d("All Products: ", json.toString());
            // getInt throws JSONException if the key is missing, and any success value other than
            // 1 leaves the list empty.
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);

                // looping through All Products
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    // getString throws on a missing key, which jumps to the catch below; rows
                    // parsed before that row stay in adsList.
                    String id_procuct = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String type = c.getString(TAG_TYPE);
                    String name = c.getString(TAG_NAME);
                    String download = c.getString(TAG_DOWNLOAD);

                    AppUtil.createAllFolderIfNotExit();
                    // creating new
                    HashMap<String, String> map = new HashMap<String, String>();
                    // adding each child node to HashMap
                    // key => value
                    map.put(TAG_PID, id_procuct);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_NAME, name);
                    map.put(TAG_DOWNLOAD, download);
                    map.put(TAG_TYPE, type);

                    // adding HashList to ArrayList
                    adsList.add(map);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onPostExecute does not read the returned value.
        return null;

    }

    /**
     * Makes a pending onPostExecute skip the merge; the request itself keeps running.
     */
    public void stopLOADATA() {
        this.stopLoad = true;
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    protected void onPostExecute(String file_url) {
        // dismiss the dialog after getting all products
        try {
            // The shared dialog in DialogLoading is closed even when show is false. Any exception
            // during the merge is caught and dropped, leaving listData as far as the merge got.
            DialogLoading.dimissedDialog();
            // An empty list, whether from a null reply, a success value other than 1 or a bad
            // first row, shows layoutLost and stops here.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
                return;
            } else {
                if (show && !stopLoad) {
                    layoutLost.setVisibility(View.INVISIBLE);

                    for (int i = 0; i < adsList.size(); i++) {
                        String link = adsList.get(i).get(TAG_LINK);
                        String icon = adsList.get(i).get(TAG_ICON);
                        String lock = adsList.get(i).get(TAG_LOCK);
                        String name = adsList.get(i).get(TAG_NAME);
                        String down = adsList.get(i).get(TAG_DOWNLOAD);
                        String type = adsList.get(i).get(TAG_TYPE);
                        boolean add = false;

                        // fill the first "color" placeholder slot, if any
                        for (int m = 0; m < listData.size(); m++) {
                            if (listData.get(m).source_link
                                    .equals("color")) {
                                InforBorder inf = new InforBorder(link, icon, lock, ""
                                        + "", type, name, down, "", "", "", "");

                                listData.set(m, inf);
                                // For slots 7, 14, 21 and so on, an ad marker is inserted at the
                                // filled slot, pushing the new design down one place; m > 6
                                // excludes slot 0.
                                if (m % 7 == 0 && m > 6) {
                                    listData.add(m, new InforBorder("ad", "ad"));
                                }
                                context.refreshList();
                                // Filling slot 0 puts a my_ad marker in front of it, so the design
                                // moves to index 1.
                                if (m == 0) {
                                    listData.add(0, new InforBorder("my_ad",
                                            "my_ad"));
                                }
                                add = true;
                                break;
                            }
                        }

                        // With no placeholder left, the design goes at the end. Counting reply
                        // rows with i, an ad marker follows rows 9, 18, 27 and so on, and a my_ad
                        // marker is inserted at index i for rows 0, 12, 24; for example, row 0
                        // puts my_ad at the very front.
                        if (!add) {

                            InforBorder inf = new InforBorder(link, icon, lock, ""
                                    + "", type, name, down, "", "", "", "");
                            listData.add(inf);
                            if (i % 9 == 0 && i >= 6) {
                                listData.add(new InforBorder("ad", "ad"));
                            }
                            if (i % 12 == 0) {
                                listData.add(i, new InforBorder("my_ad",
                                        "my_ad"));
                            }
                        }

                        context.refreshList();
                    }
                    // refreshList runs after each row and once more after the loop.
                    context.refreshList();
                }
            }
        } catch (Exception ex) {
        }
    }
}
