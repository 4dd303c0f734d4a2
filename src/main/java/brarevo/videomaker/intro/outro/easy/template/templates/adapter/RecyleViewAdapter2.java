/*
 * Feeds My Video's list. Each InforBorder whose source_link is "ad" becomes a native ad view sized
 * from MyVideoActivity2's screen size, and every other row is a file whose name and thumbnail are
 * shown. Ads come from MyVideoActivity2.mNativeAds in the order of their rows, and clicks go back
 * to the activity by adapter position.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.MyVideoActivity2;
import brarevo.videomaker.intro.outro.easy.template.R;

/** My Video's rows: a finished video (thumbnail and name; a tap opens it) or a native ad. */
public class RecyleViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0, TYPE_AD = 1;
    private final MyVideoActivity2 activity;
    private final ArrayList<InforBorder> data;

    public RecyleViewAdapter2(MyVideoActivity2 activity, ArrayList<InforBorder> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is decided only by the "ad" marker in source_link.
        return "ad".equals(data.get(position).source_link) ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            NativeAdView adView = new NativeAdView(activity);
            // Full screen width and 10% of screen height, so a height of 1920 gives 192 px.
            adView.setLayoutParams(new RecyclerView.LayoutParams(MyVideoActivity2.width, (int) (MyVideoActivity2.height * 0.1)));
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            int ad = 0;
            // Counts the "ad" rows before this one, so the nth ad row gets the nth loaded ad: ad
            // rows at 3 and 8 take ads 0 and 1.
            for (int i = 0; i < position; i++) if ("ad".equals(data.get(i).source_link)) ad++;
            // When fewer ads are loaded than there are ad rows, the row stays empty.
            if (ad < MyVideoActivity2.mNativeAds.size()) ((NativeAdView) holder.itemView).setNativeAd(MyVideoActivity2.mNativeAds.get(ad));
            return;
        }
        File file = new File(data.get(position).source_link);
        ((TextView) holder.itemView.findViewById(R.id.textName)).setText(file.getName());
        ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.imageThumb);
        // 30% of screen width at 16:9, so a width of 1080 gives 324 × 182.
        thumb.getLayoutParams().width = (int) (MyVideoActivity2.width * 0.3);
        thumb.getLayoutParams().height = (int) (MyVideoActivity2.width * 0.3 * 9 / 16);
        Glide.with(activity).load(Uri.fromFile(file)).into(thumb);
        // The position is read at click time, so it stays right after rows move.
        holder.itemView.setOnClickListener(v -> activity.onClickItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
