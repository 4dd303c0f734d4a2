/*
 * Serves the logo grid. Positions 0 to size-1 are templates (view type 0). One extra last position
 * is the native ad (type 1), present only when ListLogoActivity.mNativeAd is set and the list is
 * not empty. The adapter reads the activity's shared list directly, so that list's size sets the
 * count on every call.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.logopackage;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;

/** The logo templates in two columns (a tap calls clickItemData), then the native ad across both. */
public class LogoRecyleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ListLogoActivity activity;
    private final ArrayList<InforLogo> data;

    public LogoRecyleViewAdapter(ListLogoActivity activity, ArrayList<InforLogo> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the ad; getItemCount allows at most one such position.
        return position < data.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tile is a square half the screen width, so two fill a row. For example, a 1080 px
        // screen gives 540 px tiles.
        int side = ListLogoActivity.witdhScreen / 2;
        if (viewType == 1) {
            NativeAdView adView = new NativeAdView(activity);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span makes the ad row stretch across both columns of the staggered grid.
            params.setFullSpan(true);
            adView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(side, side));
        // The 8 px padding lets the dark background show around each logo as a frame.
        image.setPadding(8, 8, 8, 8);
        image.setBackgroundColor(Color.parseColor("#242424"));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((NativeAdView) holder.itemView).setNativeAd(ListLogoActivity.mNativeAd);
            return;
        }
        Glide.with(activity).load(AppUtil.getURL_LOGO_DATA(data.get(position).link)).into((ImageView) holder.itemView);
        // The position is read at click time instead of the bound one, so it stays right if items
        // moved after binding. It can be NO_POSITION while the item is being removed.
        holder.itemView.setOnClickListener(v -> activity.clickItemData(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Example: 6 templates with a loaded ad gives 7. With no ad, or an empty list, only the
        // templates count.
        return data.size() + (ListLogoActivity.mNativeAd != null && !data.isEmpty() ? 1 : 0);
    }
}
