/*
 * Binds the rows of a shared list for the saved-photos screen. A row whose source_link is "ad"
 * becomes a NativeAdView cell; any other row is a file path, shown with its name and a thumbnail
 * loaded through Glide. Each ad cell takes the loaded native ad whose index equals the number of
 * ad rows before it. A tap on a photo cell hands its current adapter position to the activity's
 * onClickItem.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.adapter;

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

import brarevo.videomaker.intro.outro.easy.template.PHOTO.MyVideoActivity2;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.templates.adapter.InforBorder;

/** My photos' cells: a saved photo (a tap shows it) or a native ad. */
public class RecyleViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MyVideoActivity2 activity;
    private final ArrayList<InforBorder> data;

    public RecyleViewAdapter2(MyVideoActivity2 activity, ArrayList<InforBorder> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is an ad cell and 0 is a photo cell; onCreateViewHolder and onBindViewHolder
        // both branch on it.
        return "ad".equals(data.get(position).source_link) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(viewType == 1 ? new NativeAdView(activity)
                : LayoutInflater.from(activity).inflate(R.layout.item_my_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Example: in the rows [photo, ad, photo, ad], the ad at position 3 has one ad row
            // before it, so it shows mNativeAds.get(1).
            int ad = (int) data.subList(0, position).stream().filter(row -> "ad".equals(row.source_link)).count();
            // When fewer ads have loaded than there are ad rows, the cell is left without an ad.
            if (ad < MyVideoActivity2.mNativeAds.size()) ((NativeAdView) holder.itemView).setNativeAd(MyVideoActivity2.mNativeAds.get(ad));
            return;
        }
        File file = new File(data.get(position).source_link);
        ((TextView) holder.itemView.findViewById(R.id.textName)).setText(file.getName());
        ImageView photo = (ImageView) holder.itemView.findViewById(R.id.imageThumb);
        // A cell is half the screen wide; the thumbnail takes a third of it.
        photo.getLayoutParams().width = photo.getLayoutParams().height = MyVideoActivity2.width / 6;
        Glide.with(activity).load(Uri.fromFile(file)).into(photo);
        // The position is read at tap time rather than bind time, so it stays correct after rows
        // shift.
        holder.itemView.setOnClickListener(v -> activity.onClickItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
