/*
 * Fetches the logo template rows in the background into its own loaded list. On the main thread it
 * then either shows the lost-connection frame or appends the rows to the shared list and asks
 * ListLogoActivity to refresh. listData is only touched in onPostExecute, on the main thread.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

/**
 * Loads the logo templates (rows of link and lock_ads) into the list and refreshes the screen;
 * with nothing loaded it shows the lost-connection frame.
 */
public class LoadInforLogoData extends AsyncTask<String, String, String> {
    ListLogoActivity context;
    ArrayList<InforLogo> listData;
    FrameLayout layoutLost;
    boolean show;
    /**
     * Written only by doInBackground and read in onPostExecute. AsyncTask runs these in that
     * order, so the rows are complete when read.
     */
    final ArrayList<InforLogo> loaded = new ArrayList<>();

    public LoadInforLogoData(ListLogoActivity context, ArrayList<InforLogo> listData, FrameLayout layoutLost, boolean show) {
        this.context = context;
        this.listData = listData;
        this.layoutLost = layoutLost;
        this.show = show;
    }

    @Override
    protected String doInBackground(String... args) {
        JSONObject json = new JSONParser().makeHttpRequest(AppUtil.getURL_SEVER_Excue_Data_Logo_Table(), "POST", new ArrayList<>());
        // A null response or a success value other than 1 leaves loaded empty. A network failure
        // and an empty table therefore both end with the lost-connection frame.
        if (json == null || json.optInt("success") != 1) return null;
        JSONArray rows = json.optJSONArray("table_logo");
        // A missing "table_logo" array adds nothing. Each row's link and lock_ads are read with
        // optString, so a missing key becomes an empty string.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            loaded.add(new InforLogo(rows.optJSONObject(i).optString("link"), rows.optJSONObject(i).optString("lock_ads")));
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (loaded.isEmpty()) {
            layoutLost.setVisibility(View.VISIBLE);
            return;
        }
        // When show is false, the rows are dropped: the list, the screen and the lost frame all
        // stay as they are.
        if (show) {
            layoutLost.setVisibility(View.INVISIBLE);
            listData.addAll(loaded);
            context.refreshList();
        }
    }
}
