/*
 * Loads items for the current art style from a server and merges them into the list shown by
 * ListDesignSlideshowActivity. doInBackground POSTs AppConst.CURRENT_STYLE as "type_art" to the
 * URL taken from AppUtil.get_filter_art_type(), then turns each element of the "table_spiral"
 * array into a string map. onPostExecute, on the UI thread, dismisses DialogLoading. If nothing
 * was parsed, it shows layoutLost. Otherwise, when show is true, it writes each item into the
 * first "color" placeholder of listData or appends it, inserts "ad" entries at fixed positions,
 * and calls context.refreshList().
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO;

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
import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforFilterType extends AsyncTask<String, String, String> {
	public static final String TAG_DOWNLOAD = "download_count";

	public ArrayList<HashMap<String, String>> adsList;
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_ICON = "icon";
	public static final String TAG_PID = "id";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock1";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_TYPE = "style";
	public static final String TAG_TABLE_ADS = "table_spiral";
	/**
	 * Static and overwritten by every constructor, so all instances use the URL set by the most
	 * recent construction.
	 */
	private static String url_all_products;
	JSONParser jParser = new JSONParser();

	// products JSONArray
	JSONArray table_ads = null;
	FrameLayout layoutLost;
	boolean show;

	ListDesignSlideshowActivity context;
	ArrayList<InforBorder> listData;

	public LoadInforFilterType(ListDesignSlideshowActivity context, ArrayList<InforBorder> listData,
			FrameLayout layoutLost, boolean show) {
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
		// The list is recreated on each run and is never null once this method starts;
		// onPostExecute depends on that.
		adsList = new ArrayList<HashMap<String, String>>();

		try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type_art", AppConst.CURRENT_STYLE + ""));

			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);

			// A null response returns early with adsList still empty, so onPostExecute shows
			// layoutLost.
			if (json == null)
				return "";
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Any value other than 1 leaves the list empty. If an element lacks a key, a
			// JSONException is thrown and caught below, and the maps added before that element are
			// kept.
			if (success == 1) {
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String lock1 = c.getString(TAG_LOCK);
					String type = c.getString(TAG_TYPE);

					String name = c.getString(TAG_NAME);
					String download = c.getString(TAG_DOWNLOAD);

					// This is called once for every parsed item, not once per run.
					AppUtil.createAllFolderIfNotExit();
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock1);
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

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		// dismiss the dialog after getting all products
		try {
			DialogLoading.dimissedDialog();
			// An empty result shows layoutLost. A non-empty result with show false changes nothing
			// on screen.
			if (adsList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
			} else {

				if (show) {
					layoutLost.setVisibility(View.INVISIBLE);

					for (int k = 0; k < adsList.size(); k++) {
						String link = adsList.get(k).get(TAG_LINK);
						String icon = adsList.get(k).get(TAG_ICON);
						String lock = adsList.get(k).get(TAG_LOCK);
						String name = adsList.get(k).get(TAG_NAME);

						String download = adsList.get(k).get(TAG_DOWNLOAD);
						String type = adsList.get(k).get(TAG_TYPE);

						boolean add = false;

						// fill the first "color" placeholder slot, otherwise append at the end
						for (int i = 0; i < listData.size(); i++) {
							// An entry whose source_link is "color" is a placeholder. Only the
							// first one found is replaced for each downloaded item.
							if (listData.get(i).source_link.equals("color")) {

								InforBorder inforBorder = new InforBorder(link, icon, lock, "", type, name, download,
										"", "", "", "");
								listData.set(i, inforBorder);
								// When the filled slot is index 5, or a multiple of 5 above 5 (10,
								// 15, …), an "ad" entry is inserted at that index, pushing the new
								// item to the next slot. For example, filling index 5 leaves the
								// ad at 5 and the item at 6.
								if (i == 5 || (i % 5 == 0 && i > 5)) {
									listData.add(i, new InforBorder("ad", "ad"));
								}
								add = true;

								context.refreshList();

								break;
							}
						}

						if (!add) {
							InforBorder inforBorder = new InforBorder(link, icon, lock, "", type, name, download, "",
									"", "", "");
							listData.add(inforBorder);
							// The same spacing applies when appending. Once the size reaches 6, or
							// a multiple of 5 above 6 (10, 15, …), an ad is appended at the end;
							// for example, after the sixth item the ad lands at index 6.
							if (listData.size() == 6 || (listData.size() % 5 == 0 && listData.size() > 6)) {
								listData.add(new InforBorder("ad", "ad"));
							}
						}

						// Refreshes after every item, and a filled placeholder also refreshes where
						// it is filled.
						context.refreshList();
					}
					// One more refresh after the loop, so the final list state is always redrawn
					// even though each item already refreshed it.
					context.refreshList();
				}
			}
		} catch (Exception e) {
		}
	}
}
