/*
 * Builds a full-screen white page entirely in code, with a title, a two-column grid of app entries
 * and two bottom buttons, Exit and Rate. All sizes are fractions of the static scaled screen size
 * computed at the start of onCreate. Tapping a grid entry opens the store details page for that
 * entry's "link" value and closes the page. Exit calls finishAffinity, and Rate opens the store
 * page for this app's own package. Grid content comes from the static adsList: an empty list
 * starts a LoadInforAds task, and a filled one is turned into a LazyAdapter here.
 */
package brarevo.videomaker.intro.outro.easy.template;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import brarevo.videomaker.intro.outro.easy.template.adapter.LazyAdapter;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.thread.LoadInforAds;

public class AllProductsActivity extends Activity{
    /**
     * Scaled screen size shared as public static fields: 90% of the display width and 73% of its
     * height, swapped so witdhScreen is the shorter side. Every size and margin below is a
     * fraction of these two values.
     */
    public static int witdhScreen = 0, heightScreen = 0;
    /**
     * Static, so it outlives this activity within the process. This class only reads it, to fill
     * the grid and to map a tapped position to an entry's "link" value.
     */
    public static ArrayList<HashMap<String, String>> adsList = new ArrayList<HashMap<String, String>>();
    GridView lv;
    /**
     * Stays null unless the non-empty branch at the end of onCreate builds it. The empty branch
     * passes the null value to LoadInforAds.
     */
    LazyAdapter adapter;
    FrameLayout layoutRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_products);

        // On API 26 exactly, the orientation request is skipped; every other level locks the page
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        Display display = getWindowManager().getDefaultDisplay();
        // Example: a 1080x2340 display gives 972 and 1708. A 2340x1080 display gives 2106 and 788,
        // which the swap below turns into 788 and 2106.
        witdhScreen = (int) (display.getWidth() * 0.9);
        heightScreen = (int) (display.getHeight() * 0.73);
        if (witdhScreen > heightScreen) {
            int tg = heightScreen;
            heightScreen = witdhScreen;
            witdhScreen = tg;
        }
        //get XML Element
        layoutRoot = findViewById(R.id.frameRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        // The grid panel starts 10% down and is 80% tall; with heightScreen 1708 that is a top of
        // 170 and a height of 1366.
        FrameLayout layoutCenter = Util.createLayerTopCenter(this, 0, (int) (heightScreen * 0.10), witdhScreen, (int) (heightScreen - heightScreen * 0.20));
        layoutCenter.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutCenter);

        lv = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        lv.setNumColumns(2);
        lv.setLayoutParams(params);
        layoutCenter.addView(lv);

        FrameLayout layoutTitle = new FrameLayout(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.10));
        params1.gravity = Gravity.TOP;
        layoutTitle.setLayoutParams(params1);
        layoutRoot.addView(layoutTitle);
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.CENTER;
        TextView textName = new TextView(this);
        textName.setTextAppearance(this, android.R.style.TextAppearance_Large);
        textName.setLayoutParams(paramsText);
        textName.setText("The apps you might like");
        textName.setTextColor(Color.parseColor("#7a7979"));
        layoutTitle.addView(textName);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // An empty list makes taps do nothing. Otherwise position indexes adsList
                // directly, so the grid must keep the list's order. Any exception, such as no app
                // able to handle the view intent, shows a toast instead.
                if (adsList == null || adsList.size() == 0) {
                } else {
                    try {
                        String url = "https://play.google.com/store/apps/details?id=" + adsList.get(position).get("link");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        // Runs only after startActivity returns; if it throws, the page stays
                        // open.
                        finish();
                    } catch (Exception exception) {
                        Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        lv.setVerticalScrollBarEnabled(false);

        layoutCenter.setBackgroundColor(Color.parseColor("#f9f9f9"));

        FrameLayout layoutTop = new FrameLayout(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.16));
        params2.topMargin = (int) (heightScreen * 0.88);
        params2.leftMargin = 0;
        params2.gravity = Gravity.TOP;
        layoutTop.setLayoutParams(params2);
        layoutRoot.addView(layoutTop);


        // The Exit and Rate frames get the same size, 33% of the width by 7% of heightScreen, and
        // mirrored horizontal offsets of minus and plus 20% of the width. With 972 and 1708 that
        // gives offsets of -194 and 194 and a 320 by 119 frame.
        FrameLayout layoutDimiss = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.20), (int) (witdhScreen * 0.03), (int) (witdhScreen * 0.33), (int) (heightScreen * 0.07));

        layoutRoot.addView(layoutDimiss);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#f1f1f1")); // Changes this drawbale to use a single color instead of a gradient
        gd.setCornerRadius((int) (witdhScreen * 0.01));
        layoutDimiss.setBackground(gd);


        FrameLayout layoutCurrent = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.20), (int) (witdhScreen * 0.03), (int) (witdhScreen * 0.33), (int) (heightScreen * 0.07));

        layoutRoot.addView(layoutCurrent);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(Color.parseColor("#8338ec"));// Changes this drawbale to use a single color instead of a gradient
        gd2.setCornerRadius((int) (witdhScreen * 0.01));
        layoutCurrent.setBackground(gd2);
        TextView textDismiss = new TextView(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER;
        textDismiss.setText("Exit");
        textDismiss.setLayoutParams(params3);
        textDismiss.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        textDismiss.setTextColor(Color.parseColor("#494949"));
        layoutDimiss.addView(textDismiss);

        TextView textCurrent = new TextView(this);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.CENTER;
        textCurrent.setText("Rate");
        textCurrent.setLayoutParams(params4);
        textCurrent.setTextAppearance(this, android.R.style.TextAppearance_Medium);

        textCurrent.setTextColor(Color.parseColor("#ffffff"));
        layoutCurrent.addView(textCurrent);

        layoutDimiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();

            }
        });

        layoutCurrent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (Exception exception) {
                    Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // With no cached entries, the grid and the still-null adapter field go to a LoadInforAds
        // task. Otherwise the adapter is built right here from adsList.
        if (adsList.size() == 0) {
            new LoadInforAds(this, lv, true, adapter).execute();
        } else {
            String[] urls = new String[adsList.size()];
            String[] names = new String[adsList.size()];
            for (int i = 0; i < adsList.size(); i++) {
                // Each image URL joins the AppConst server base, a fixed path and the entry's
                // "image" value. urls and names share their entry's index, which keeps tap
                // positions aligned with adsList.
                urls[i] = AppConst.URL_OUTWORD_SERVER + "v1/AUTH_PROJECT_ID/intro-maker/" + adsList.get(i).get("image");
                names[i] = adsList.get(i).get("name");
            }
            // Cells are 32% of the width wide and 1.31 times that tall; with witdhScreen 972 that
            // is 311 by 407 pixels.
            adapter = new LazyAdapter(this, urls, names, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.32 * 1.31));
            lv.setAdapter(adapter);

        }

    }

}
