/*
 * A grid adapter that shows each Album as a square cover image with its name beside it, sized from
 * sizeItem. getView reuses rows through a ViewHolder kept in the view tag, sizes the cover at 98%
 * of sizeItem, and loads the cover with Glide. releaseResources drops the list and the context,
 * after which getCount reports 0.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Album;

public class CustomAlbumSelectAdapter extends BaseAdapter {

    protected ArrayList<Album> arrayList;
    Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Cell size in pixels: the cover is 98% of it, and the name's left margin equals it.
     */
    int sizeItem;

    public CustomAlbumSelectAdapter(Context photoAddActivity, ArrayList<Album> arrayList, int itemsize) {
        sizeItem = itemsize;
        this.arrayList = arrayList;
        this.context = photoAddActivity;
        layoutInflater = LayoutInflater.from(photoAddActivity);
    }

    public int getCount() {
        // The list is null after releaseResources, so the grid then shows no rows.
        if (this.arrayList == null) {
            return 0;
        }
        return this.arrayList.size();
    }

    public Album getItem(int i) {
        return this.arrayList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            // A row is inflated only when there is none to recycle; the holder in the tag lets
            // later calls skip findViewById.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.image_view_album_image);
                viewHolder.textView = convertView.findViewById(R.id.text_view_album_name);
                convertView.setTag(viewHolder);
                // The left margin of sizeItem places the name past the cover.
                FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The margin is set only here, so a recycled row keeps the sizeItem that was
                // current when it was inflated, while the cover size below follows the current
                // value.
                params4.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                params4.leftMargin = sizeItem;
                viewHolder.textView.setLayoutParams(params4);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Applied on every call so a new setLayoutParams value reaches recycled rows; a
            // sizeItem of 200 gives a 196-pixel cover.
            viewHolder.imageView.getLayoutParams().width = (int) (sizeItem * 0.98);
            viewHolder.imageView.getLayoutParams().height = (int) (sizeItem * 0.98);

            // Out of range, the row keeps whatever text and image it was recycled with.
            if (i < this.arrayList.size()) {
                viewHolder.textView.setText(this.arrayList.get(i).name);
                RequestOptions options = new RequestOptions();
                // Glide caches both source and transformed images on disk, loads at high priority
                // and center-crops into the square.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                options.centerCrop();
                Glide.with(context).load(this.arrayList.get(i).cover).apply(options).into(viewHolder.imageView);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Only later getView calls use the new size.
     */
    public void setLayoutParams(int w) {
        this.sizeItem = w;
    }

    /**
     * Drops the references to the list and the context; getCount returns 0 from then on.
     */
    public void releaseResources() {
        this.arrayList = null;
        this.context = null;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        private ViewHolder() {
        }
    }
}
