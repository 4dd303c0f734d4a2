/*
 * Fetches a JSON list of ads from a fixed server path and keeps up to 10 entries whose link
 * differs from this app's package name in the static AllProductsActivity.adsList. When asked, it
 * then fills a GridView with a LazyAdapter built from them. doInBackground does the request and
 * parsing off the UI thread. onPostExecute then reads the shared list, builds image URLs and
 * titles, and sizes cells from AllProductsActivity.witdhScreen. The one-argument constructor
 * leaves show false, so that form only fills the list. Entries are only appended and the list is
 * static, so later runs add to earlier ones until the cap.
 */
package brarevo.videomaker.intro.outro.easy.template.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarevo.videomaker.intro.outro.easy.template.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.JSONParser;

public class LoadInforAds extends AsyncTask<String, String, String> {

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String TAG_PID = "pid";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "image";
	public static final String tag_link = "link";
	// products JSONArray
	JSONArray table_ads = null;
	
	boolean show;
	
	LazyAdapter adapter;
	GridView lv;
	Activity context;
	public LoadInforAds(Activity activity) {
		super();
		this.context = activity;
		// The field is static, so each construction rewrites it for every instance; both
		// constructors set the same path.
		url_all_products = AppConst.URL_OUTWORD_SERVER+"/v1/AUTH_PROJECT_ID/intro-maker/exit_app_ads.json";
	}
	public LoadInforAds(Activity activity,GridView lv,boolean sh,LazyAdapter adapter) {
		this.context = activity;
		this.lv = lv;
		show=sh;
		this.adapter=adapter;
		url_all_products = AppConst.URL_OUTWORD_SERVER+"/v1/AUTH_PROJECT_ID/intro-maker/exit_app_ads.json";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		try {
			// Building Parameters
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products,
					"GET", params);
			// Check your log cat for JSON reponse
			if (json==null) {
				// A null response adds nothing, and onPostExecute ignores this return value.
				return "";
			}
			Log.d("All Products HERE: ", json.toString());
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String packagenameCurrent=context.getPackageName();

				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws JSONException when a key is missing, which ends the loop
					// there; entries added before that point stay in the list.
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String link = c.getString(tag_link);
					
					// skip the ad that points to this app
					if (link.equals(packagenameCurrent)) {
						continue;
					}
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, image);
					map.put(tag_link, link);
					// The cap counts entries from all runs because the list is static; with 8
					// already stored, only 2 more are added.
					if (AllProductsActivity.adsList.size() < 10) {
						AllProductsActivity.adsList.add(map);
					}

				}
			} else {
				// doInBackground runs on a worker thread, so the toast is posted to the UI thread.
				context.runOnUiThread(() -> Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show());
			}
		} catch (JSONException e) {
			// Any other exception is swallowed and leaves the list as filled so far.
			e.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Shows the loaded ads in the grid
	 * **/
	protected void onPostExecute(String file_url) {
		try {
			if (show) {
				
				// With no ads, the grid keeps whatever visibility it already had.
				if (AllProductsActivity.adsList.size()==0) {
					return;
				}else {
					lv.setVisibility(View.VISIBLE);
				}
				String[] ImageUrls=new String[AllProductsActivity.adsList.size()];
				String[] Titles=new String[AllProductsActivity.adsList.size()];
			for (int i = 0; i < AllProductsActivity.adsList.size(); i++) {
				// Each image URL is the server base plus the folder path plus the entry's image
				// value.
				ImageUrls[i]=AppConst.URL_OUTWORD_SERVER+"v1/AUTH_PROJECT_ID/intro-maker/"+AllProductsActivity.adsList.get(i).get("image");
				Titles[i]=AllProductsActivity.adsList.get(i).get("name");
				
			}
			// Cells are 32% of the screen width wide and 1.31 times that tall; a 1080 px width
			// gives 345 by 452 after the int casts.
			adapter = new LazyAdapter(context,ImageUrls,Titles,(int)(AllProductsActivity.witdhScreen*0.32), (int)(AllProductsActivity.witdhScreen*0.32*1.31));
			lv.setAdapter(adapter);
			}

			

		} catch (Exception e) {
		}

	}
	
}
