/*
 * Gives a grid one square cell per Image and loads each image's path through Glide, with a
 * placeholder shown until the image arrives. Cells are reused through a ViewHolder stored in the
 * view's tag. The cell size comes from the static witdhScreen of ListDesignSlideshowActivity,
 * split three ways. releaseResources drops the list and the context, after which the adapter can
 * no longer answer getCount or getView.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter;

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

import brarevo.videomaker.intro.outro.easy.template.adapter.model.Image;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.R;

public class CustomImageSelectAdapter extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	ArrayList<Image> images;
	int sizeItem;
	Context context;
	public CustomImageSelectAdapter(Context context, ArrayList<Image> images, int sizeItemGrid) {
		this.sizeItem = sizeItemGrid;
		this.images = images;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Image getItem(final int position) {
		return this.images.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	private static class ViewHolder {
		public ImageView imageView;
		public FrameLayout layoutItem;

	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		try {

			ViewHolder viewHolder;
			if (convertView == null) {
				View inflate = this.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = inflate.findViewById(R.id.image_view_image_select);
				viewHolder.layoutItem = inflate.findViewById(R.id.layoutItem);
				inflate.setTag(viewHolder);
				convertView = inflate;
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			// Three cells fit across the screen width. With witdhScreen 1080 each cell is 360 px
			// square; integer division makes 1000 give 333.
			viewHolder.layoutItem.getLayoutParams().width = ListDesignSlideshowActivity.witdhScreen / 3;
			viewHolder.layoutItem.getLayoutParams().height = ListDesignSlideshowActivity.witdhScreen / 3;
			RequestOptions options=new RequestOptions();
			options.diskCacheStrategy(DiskCacheStrategy.ALL);
			options.priority(Priority.HIGH);
			// Skipping the animation avoids a fade each time a recycled cell rebinds. The memory
			// cache stays enabled, and the placeholder fills the cell while loading.
			options.dontAnimate();
			options.skipMemoryCache(false);
			options.placeholder(R.drawable.image_placeholder);
			options.centerCrop();
			// get throws for an out-of-range position; the catch below swallows the exception and
			// returns the cell unbound.
			Glide.with(context).load(this.images.get(position).path).apply(options).into(viewHolder.imageView);
		} catch (Exception e) {
		}
		return convertView;
	}

	public void setLayoutParams(int sizeItemGrid) {
		this.sizeItem = sizeItemGrid;
	}

	/**
	 * Once both fields are null, any later getCount or getView would dereference null.
	 */
	public void releaseResources() {
		images = null;
		context = null;
	}

}
