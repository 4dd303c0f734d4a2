/*
 * Shows a grid of pattern tiles, each an image loaded with Glide from a list entry, with a bold
 * letter on top. Tapping a tile hands that entry to TextEditActivity.changePATTERN. The tiles are
 * built in code inside the inflated item layout and sized from TextEditActivity.witdhScreen. Every
 * position reports the same view type, so all holders share one shape.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.R;

public class RecyleViewPatternAdapter extends RecyclerView.Adapter<RecyleViewPatternAdapter.MyViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int _NATIVE_AD_VIEW_TYPE = 1;
    private static final int COLOR = 2;
    private static final int MY_AD = 4;

    int colorIndex = 0;

    private List<String> listData;

    Typeface type;
    private TextEditActivity activity;
    Shader shaderObj;
    AdView adBannerView;
    Bitmap bitmap;

    /**
     * Picks the largest unit the number reaches and prints one decimal: 1500 gives 1.5K, 250000
     * gives 2.5L and 2500000 gives 2.5M. Below 1000, negatives included, the digits are returned
     * as they are. String.format uses the default locale, so the decimal separator can differ.
     */
    public static String convertNumberToCharactor(long number) {
        if (number >= 1000000000L) {
            return String.format("%.1fB", number / 1000000000.0);
        } else if (number >= 1000000L) {
            return String.format("%.1fM", number / 1000000.0);
        } else if (number >= 100000L) {
            return String.format("%.1fL", number / 100000.0);
        } else if (number >= 1000L) {
            return String.format("%.1fK", number / 1000.0);
        } else {
            return String.valueOf(number);
        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear after a
     * notify call.
     */
    public RecyleViewPatternAdapter(TextEditActivity activity, List<String> moviesList) {
        this.listData = moviesList;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame1, parent, false);
        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every tile shows the same bold 50 sp letter; only the image differs per position.
        holder.name.setText("A");
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
        holder.name.setTypeface(holder.name.getTypeface(),Typeface.BOLD);

        Glide.with(activity).load(listData.get(position)).into(holder.bg);

        // The click reads the entry at the position captured at bind time and passes the same raw
        // string that Glide loaded.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changePATTERN(listData.get(position));
            }
        });
        holder.bg.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        listData.get(position);
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Builds the card, container, image and label in code for each new holder; the inflated layout
     * supplies only layout_item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ImageView bg;
        CardView cardView;
        FrameLayout layoutCotain;
        public FrameLayout layoutRot;

        public MyViewHolder(View view, int viewType) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);

            cardView = new CardView(activity);
            layoutRot.addView(cardView);
            // The corner radius is 1% of witdhScreen; with 1080 that is 10 px after the int cast.
            cardView.setRadius((int) (TextEditActivity.witdhScreen * 0.01));
            cardView.setCardBackgroundColor(Color.TRANSPARENT);

            cardView.setElevation(0);
            layoutRot.setPadding(5, 5, 5, 5);
            // Each tile is a square of witdhScreen/4 pixels, for example 270 px for a width of
            // 1080. Padding and margins of 5 are raw pixels, not dp.
            layoutRot.getLayoutParams().width = TextEditActivity.witdhScreen / 4;
            layoutRot.getLayoutParams().height = TextEditActivity.witdhScreen / 4;
            FrameLayout.LayoutParams ln = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4, TextEditActivity.witdhScreen / 4);
            ln.setMargins(5, 5, 5, 5);
            ln.gravity = Gravity.CENTER;
            cardView.setLayoutParams(ln);
            cardView.removeAllViews();

            FrameLayout.LayoutParams lnCotain = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4, TextEditActivity.witdhScreen / 4);
            lnCotain.gravity = Gravity.CENTER;
            layoutCotain = new FrameLayout(activity);
            layoutCotain.setLayoutParams(lnCotain);
            cardView.addView(layoutCotain);


            FrameLayout.LayoutParams ln1 = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4, TextEditActivity.witdhScreen / 4);
            ln1.gravity = Gravity.CENTER;
            bg = new ImageView(activity);
            colorIndex++;
            bg.setLayoutParams(ln1);
            layoutCotain.addView(bg);

            // WRAP_CONTENT with CENTER gravity keeps the letter centered over the image whatever
            // its size.
            FrameLayout.LayoutParams ln2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ln2.gravity = Gravity.CENTER;
            name = new TextView(activity);
            name.setLayoutParams(ln2);
            layoutCotain.addView(name);
        }
    }
}
