/*
 * Builds a fullscreen portrait screen entirely in code: a title bar, a two-column grid, a spinning
 * loading image and a bottom bar with Exit, RATE and Back. The static screen sizes are worked out
 * first, and every layer is sized as a fraction of them. The grid starts hidden. onCreate then
 * clears the shared LoadInforAds.adsList and starts a LoadInforAds task, passing it the grid, the
 * loading layer and the adapter field. Tapping a grid cell reads that same shared list by position
 * to open a Play Store page.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.thread.LoadInforAds;
import brarevo.videomaker.intro.outro.easy.template.R;

public class AllProductsActivity extends AppCompatActivity {

	GridView lv;
	/**
	 * Static, so other code can read them. onCreate sets them to 90% of the display size, with
	 * heightScreen always the larger of the two; for example, a 1080x1920 display gives
	 * witdhScreen 972 and heightScreen 1728.
	 */
	public static int heightScreen, witdhScreen;
	LazyAdapter adapter;
	FrameLayout layoutRoot, layoutLoad;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		// The portrait lock is requested on every API level except 26 (Android 8.0).
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = (int) (display.getWidth() * 0.9);
		heightScreen = (int) (display.getHeight() * 0.9);
		// If the display reports landscape, the two values are swapped so later fractions use
		// portrait proportions: 1920x1080 gives 1728x972 before the swap and 972x1728 after it.
		if (witdhScreen > heightScreen) {
			int tem = heightScreen;
			heightScreen = witdhScreen;
			witdhScreen = tem;
		}

		layoutRoot = findViewById(R.id.frameRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);

		// Util.createLayerTop is passed 0, 10% of the height, the full width and 80% of the
		// height; with heightScreen 1728 these are 172 and 1382 (1728 - 345.6, truncated).
		FrameLayout layers = Util.createLayerTop(AllProductsActivity.this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen - heightScreen * 0.2));
		layers.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layers);

		lv = new GridView(AllProductsActivity.this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// Two columns, so each cell gets about half of witdhScreen.
		lv.setNumColumns(2);
		lv.setLayoutParams(params);
		layers.addView(lv);

		FrameLayout layertop = new FrameLayout(AllProductsActivity.this);
		// The title bar takes the top 10% of heightScreen and is added after the content layer, so
		// it is drawn above it.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1));
		params1.gravity = Gravity.TOP;
		layertop.setLayoutParams(params1);
		layertop.setBackgroundResource(R.drawable.item_title_ad);

		layoutRoot.addView(layertop);

		FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramss.gravity = Gravity.CENTER;
		TextView txShare = new TextView(AllProductsActivity.this);
		txShare.setTextAppearance(AllProductsActivity.this, android.R.style.TextAppearance_Large);
		txShare.setLayoutParams(paramss);
		txShare.setText("PHOTO APP STUDIO");
		txShare.setTextColor(Color.parseColor("#7a7979"));
		layertop.addView(txShare);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View argView, int position, long id) {
				// While the list is null or empty, taps do nothing. Otherwise the grid position
				// indexes adsList directly, so the grid must show items in the same order as the
				// list.
				if (LoadInforAds.adsList == null || LoadInforAds.adsList.size() == 0) {

				} else {
					try {
						// The entry's "link" value is appended as the Play Store id parameter. A
						// position past the list's end throws, and that exception is caught and
						// shown as the toast.
						String url = "https://play.google.com/store/apps/details?id=";
						url += LoadInforAds.adsList.get(position).get("link");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

		// The grid stays invisible while loading. The loading layer spans the whole 90% area and
		// is added above the grid's layer.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = new FrameLayout(AllProductsActivity.this);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
		layoutLoad.setLayoutParams(params2);
		layoutRoot.addView(layoutLoad);
		ImageView imLoad = new ImageView(AllProductsActivity.this);
		layoutLoad.addView(imLoad);
		// The spinner is a square whose side is 30% of the width, e.g. 291 px when witdhScreen is
		// 972.
		imLoad.getLayoutParams().width = (int) (witdhScreen * 0.3);
		imLoad.getLayoutParams().height = (int) (witdhScreen * 0.3);
		// Two full turns every 4000 ms about the image centre, repeated forever.
		Animation rotateAnimation = new RotateAnimation(0, 360 * 2, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(4000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		imLoad.setAnimation(rotateAnimation);

		FrameLayout layoutBottom = new FrameLayout(AllProductsActivity.this);
		FrameLayout.LayoutParams params1s = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1));
		// The bar is 10% tall, with gravity bottom and a top margin of 88% of heightScreen.
		params1s.topMargin = (int) (heightScreen * 0.88);
		params1s.leftMargin = 0;
		params1s.gravity = Gravity.BOTTOM;
		layoutBottom.setLayoutParams(params1s);

		layoutBottom.setBackgroundColor(Color.parseColor("#ebebeb"));

		layoutRoot.addView(layoutBottom);

		TextView txEsit = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams paramstxEsit = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramstxEsit.gravity = Gravity.CENTER_VERTICAL;
		paramstxEsit.leftMargin = (int) (witdhScreen * 0.1);
		txEsit.setText("Exit");
		txEsit.setLayoutParams(paramstxEsit);
		txEsit.setTextAppearance(AllProductsActivity.this, android.R.style.TextAppearance_Large);
		txEsit.setTextColor(Color.parseColor("#494949"));
		layoutBottom.addView(txEsit);

		TextView txRate = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams paramstxRate = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramstxRate.gravity = Gravity.CENTER;
		txRate.setText("RATE");
		txRate.setLayoutParams(paramstxRate);
		txRate.setTextAppearance(AllProductsActivity.this, android.R.style.TextAppearance_Large);
		txRate.setTextColor(Color.parseColor("#494949"));
		layoutBottom.addView(txRate);

		TextView txBack = new TextView(AllProductsActivity.this);
		FrameLayout.LayoutParams paramstxback = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramstxback.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		paramstxback.rightMargin = (int) (witdhScreen * 0.1);
		txBack.setText("Back");
		txBack.setLayoutParams(paramstxback);
		txBack.setTextAppearance(AllProductsActivity.this, android.R.style.TextAppearance_Large);
		txBack.setTextColor(Color.parseColor("#494949"));
		layoutBottom.addView(txBack);

		txBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes only this activity.
				finish();
			}
		});

		txEsit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Exit calls finishAffinity, which finishes this activity and the activities below
				// it in the task that share its affinity.
				finishAffinity();
			}
		});

		txRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// RATE opens this app's own Play Store page, built from its package name.
				String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The shared static list is replaced with an empty one before the task starts, so taps
		// made during loading hit the empty-list branch and not entries from an earlier run.
		LoadInforAds.adsList = new ArrayList<>();
		new LoadInforAds(AllProductsActivity.this, lv, layoutLoad, true, adapter).execute();
	}

}
