/*
 * Gives a list or grid widget one cell per Album, showing the album's cover and name. Each cell is
 * inflated once and then reused through a ViewHolder kept in the view's tag. Every getView call
 * resizes the image from sizeItem and starts a Glide load of the cover. setLayoutParams changes
 * sizeItem for later binds. After releaseResources the list and context are null, so the adapter
 * must already be detached from its widget.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter;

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

import brarevo.videomaker.intro.outro.easy.template.adapter.model.Album;
import brarevo.videomaker.intro.outro.easy.template.R;

public class CustomAlbumSelectAdapter extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	protected ArrayList<Album> arrayList;
	/**
	 * Pixel size that sets both the image's width and height (times 0.98) and the label's left
	 * margin.
	 */
	int sizeItem;
	Context context;

	public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums, int sizeItemGrid) {
		this.sizeItem = sizeItemGrid;
		this.arrayList = albums;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public Album getItem(final int position) {
		return this.arrayList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				View inflate = this.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = inflate.findViewById(R.id.image_view_album_image);
				viewHolder.textView = inflate.findViewById(R.id.text_view_album_name);
				inflate.setTag(viewHolder);
				convertView = inflate;
				// This is set only when a cell is first inflated.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				// The margin equals sizeItem, so with sizeItem 200 the label starts 200 px in,
				// just past the 196 px image width.
				layoutParams.leftMargin = this.sizeItem;
				viewHolder.textView.setLayoutParams(layoutParams);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// This runs on every bind, so a size set through setLayoutParams also reaches reused
			// cells. The cast truncates: 201 * 0.98 = 196.98 gives 196.
			viewHolder.imageView.getLayoutParams().width = (int) (this.sizeItem * 0.98);
			viewHolder.imageView.getLayoutParams().height = (int) (this.sizeItem * 0.98);
			// For a position past the end of the list the cell keeps its old text and image and
			// gets only the new size.
			if (position < this.arrayList.size()) {
				viewHolder.textView.setText(this.arrayList.get(position).name);
				RequestOptions options = new RequestOptions();
				options.diskCacheStrategy(DiskCacheStrategy.ALL);
				options.priority(Priority.HIGH);
				options.centerCrop();
				// Glide replaces any earlier request aimed at the same ImageView, so a recycled
				// cell does not end up showing the previous album's cover.
				Glide.with(context).load(this.arrayList.get(position).cover).apply(options).into(viewHolder.imageView);
			}
		} catch (Exception e) {
		}
		// An exception while binding is swallowed, and the view is returned as far as it was
		// built.
		return convertView;
	}

	/**
	 * Reused cells keep the label margin they got when inflated; only the image size follows the
	 * new value.
	 */
	public void setLayoutParams(int sizeItemGrid) {
		this.sizeItem = sizeItemGrid;
	}

	/**
	 * Both fields are nulled, so any later getCount or getView would dereference null.
	 */
	public void releaseResources() {
		arrayList = null;

		context = null;
	}

	private static class ViewHolder {

		public ImageView imageView;
		public TextView textView;

	}
}
