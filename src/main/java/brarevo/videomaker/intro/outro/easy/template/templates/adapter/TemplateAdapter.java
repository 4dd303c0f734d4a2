package brarevo.videomaker.intro.outro.easy.template.templates.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.DATA_AD_SERVER;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivityAds;

/**
 * Template rows (icon and name; a tap opens the template's preview), the loaders' "ad" rows (a
 * native ad) and "my_ad" rows (a house ad from AppConst.LIST_AD_DATA; a tap plays its promo
 * video). Other placeholder rows, and house ads while none are loaded, take no space.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<InforBorder> rows;
    private final int rowWidth;

    /** rowWidth: MATCH_PARENT for a list, WRAP_CONTENT for a horizontal strip. */
    public TemplateAdapter(Activity activity, ArrayList<InforBorder> rows, int rowWidth) {
        this.activity = activity;
        this.rows = rows;
        this.rowWidth = rowWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return "ad".equals(rows.get(position).source_link) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            NativeAdView adView = new NativeAdView(activity);
            adView.setLayoutParams(new RecyclerView.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!AppConst.STATUS_PURCHASE) {
                new AdLoader.Builder(activity, AppConst.id_NATIVE_list_man_admob1).forNativeAd(adView::setNativeAd).build()
                        .loadAd(new AdRequest.Builder().build());
            }
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) return;
        InforBorder row = rows.get(position);
        DATA_AD_SERVER ad = null;
        if ("my_ad".equals(row.source_link) && !AppConst.LIST_AD_DATA.isEmpty()) {
            int index = 0;
            for (int i = 0; i < position; i++) if ("my_ad".equals(rows.get(i).source_link)) index++;
            ad = AppConst.LIST_AD_DATA.get(index % AppConst.LIST_AD_DATA.size());
        }
        boolean template = row.name != null || ad != null;
        holder.itemView.setVisibility(template ? View.VISIBLE : View.GONE);
        holder.itemView.getLayoutParams().width = template ? rowWidth : 0;
        holder.itemView.getLayoutParams().height = template ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (!template) return;
        if (ad != null) {
            String pack = ad.package_ad;
            ((TextView) holder.itemView.findViewById(R.id.textName)).setText("");
            Glide.with(activity).load(AppUtil.getURL_LIST_MY_ADS(ad.icon_ad)).into((ImageView) holder.itemView.findViewById(R.id.imageIcon));
            holder.itemView.setOnClickListener(v -> openAd(new Intent(activity, PreviewVideoActivityAds.class).putExtra("package", pack)));
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.textName)).setText(row.name);
        Glide.with(activity).load(iconUrl(row)).into((ImageView) holder.itemView.findViewById(R.id.imageIcon));
        holder.itemView.setOnClickListener(v -> open(row));
    }

    /** The template's icon on the server (the photo part's list has its own folder). */
    protected String iconUrl(InforBorder row) {
        return AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(row.source_link, row.icon_link);
    }

    /** A tap on a house ad: its promo video (the photo part's comes from its own server). */
    protected void openAd(Intent promo) {
        activity.startActivity(promo);
    }

    /** A tap on a template: its preview (the photo part downloads it instead). */
    protected void open(InforBorder row) {
        activity.startActivity(new Intent(activity, PreviewVideoActivity.class).putExtra("link", row.source_link));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
