/*
 * Fetches the ad list from the server's get_all_ads endpoint on a background thread and, when
 * asked, fills a grid with each ad's icon and name. doInBackground rebuilds the static adsList
 * from the JSON table_ads array and skips any entry whose link equals this app's package name.
 * onPostExecute acts only when show is true: it swaps the loading layout for the grid and installs
 * a new LazyAdapter. The one-argument constructor only fills adsList, which stays reachable
 * through the static field.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforAds extends AsyncTask<String, String, String> {

	/**
	 * Shared by all instances and replaced at the start of each doInBackground, so a new run
	 * discards the previous run's entries; each map uses the TAG_ keys below.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	JSONParser jParser = new JSONParser();
	JSONArray table_ads = null;

	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_TABLE_ADS = "table_ads";
	/**
	 * These keys name both the JSON fields read from each ad and the map keys stored in adsList.
	 */
	public static final String TAG_PID = "pid";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "image";
	public static final String tag_link = "link";
	public static final String  TAG_SUCCESS= "success";

	Activity context;
	GridView lv;
	FrameLayout layoutLoad;
	boolean show;
	LazyAdapter adapter;

	/**
	 * Used when only adsList is needed; show stays false, so onPostExecute does nothing.
	 */
	public LoadInforAds(Activity c) {
		context = c;
		// The URL is static, so the most recently constructed instance sets it for all of them.
		url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
	}

	public LoadInforAds(Activity c, GridView lv, FrameLayout layout,
			boolean show, LazyAdapter adapter) {
		context = c;
		this.lv = lv;
		layoutLoad = layout;
		this.show = show;
		this.adapter = adapter;
		url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();

		try {
			// Building Parameters
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends a GET with no parameters; a null result returns early and leaves adsList
			// empty.
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);
			if(json==null)
				return "";
			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);
			// Any value other than 1 shows a toast. It is posted through runOnUiThread because
			// this method runs off the UI thread.
			if (success == 1) {
				// Products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				// The running app's own package name, compared below with each ad's link.
				String curent = context.getPackageName();
				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws JSONException if any of the four keys is missing, which
					// ends the loop and keeps only the ads added so far.
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String pid = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String link = c.getString(tag_link);

					// skip the ad for this app itself
					if(link.equals(curent))
						continue;

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, pid);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, image);
					map.put(tag_link, link);
					// adding HashList to ArrayList
					adsList.add(map);
				}
			} else {
				// no products found
				context.runOnUiThread(() -> Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show());
			}
		} catch (JSONException e) {
			// JSON errors are printed and all other exceptions are dropped, so a failure leaves a
			// partial or empty adsList and shows no message.
			e.printStackTrace();
		}catch (Exception e)
		{

		}

		return null;
	}

	/**
	 * After completing background task fill the grid with the loaded ads
	 * **/
	protected void onPostExecute(String file_url) {
		try {
			if (show) {
				// With no ads the grid's visibility is left unchanged and the loading layout stays
				// shown.
				if (adsList.size() == 0)
					return;
				lv.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.INVISIBLE);
				String[] url = new String[adsList.size()];
				String[] name = new String[adsList.size()];
				// Cell size comes from AllProductsActivity.witdhScreen. A width of 1080 gives w =
				// (int) 345.6 = 345 and h = (int) (345.6 * 1.31) = 452; h is computed from the
				// unrounded width.
				int w = (int) ((AllProductsActivity.witdhScreen) * 0.32);
				int h = (int) ((AllProductsActivity.witdhScreen * 0.32) * 1.31);
				for (int i = 0; i < adsList.size(); i++) {
					// Only the image file name comes from the feed; it is appended to the server's
					// icon folder.
					url[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/icon/" + adsList.get(i).get(TAG_IMAGE);
					name[i] = adsList.get(i).get(TAG_NAME);

				}
				// Replaces whatever adapter the constructor received.
				adapter = new LazyAdapter(context, url, name, w, h);
				lv.setAdapter(adapter);
			}
		}catch (Exception e)
		{

		}
	}
}
