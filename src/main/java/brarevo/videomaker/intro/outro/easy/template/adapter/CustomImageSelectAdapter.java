/*
 * A grid adapter that shows each Image's path as a center-cropped thumbnail in a square cell one
 * third of the screen wide. Rows are recycled through a ViewHolder kept in the view tag, and each
 * getView call resizes the cell and starts a Glide load for that position's path.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.adapter.model.Image;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;

public class CustomImageSelectAdapter extends BaseAdapter {

    int sizeItem;

    ArrayList<Image> images;
    protected LayoutInflater layoutInflater;
    Context context;

    public CustomImageSelectAdapter(Context c, ArrayList<Image> images, int itemSize) {
        this.sizeItem = itemSize;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(c);

        this.context = c;
    }

    public Image getItem(int i) {
        return this.images.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Counts the list directly, so images must be non-null whenever the grid asks.
     */
    public int getCount() {
        return this.images.size();
    }

    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            // A new cell is inflated only when none is passed in for reuse; otherwise the stored
            // holder supplies its views.
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = view.findViewById(R.id.image_view_image_select);
                viewHolder.layoutItem = view.findViewById(R.id.layoutItem);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            // Cells are sized from ListDesignSlideshowActivity.witdhScreen, not from sizeItem.
            // Integer division makes widths of 1080 and 1081 both give 360-pixel squares. The
            // existing params are changed in place on each call.
            viewHolder.layoutItem.getLayoutParams().width = ListDesignSlideshowActivity.witdhScreen / 3;
            viewHolder.layoutItem.getLayoutParams().height = ListDesignSlideshowActivity.witdhScreen / 3;
            // Caches all variants on disk, keeps the memory cache, turns off animation, and shows
            // the placeholder drawable until the path loads.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.dontAnimate();
            options.skipMemoryCache(false);
            options.placeholder(R.drawable.image_placeholder);

            options.centerCrop();
            // A load starts on every call, so a recycled cell is pointed at its new path.
            Glide.with(context).load(images.get(i).path).apply(options).into(viewHolder.imageView);

        } catch (Exception e) {

        }

        return view;
    }

    public void setLayoutParams(int w) {
        this.sizeItem = w;
    }

    /**
     * Drops the references to the list and the context.
     */
    public void releaseResources() {
        this.images = null;
        this.context = null;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;

        private ViewHolder() {
        }
    }
}
