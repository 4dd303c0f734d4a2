/*
 * A grid adapter that builds each cell in code from two parallel arrays: an image URL loaded with
 * Glide and a caption drawn beneath it. Cell sizes come from the static screen widths in
 * AllProductsActivity and ListDesignSlideshowActivity, not from the constructor's sizes, and every
 * getView call inflates a new view. The cell starts at ListDesignSlideshowActivity's width and,
 * once Glide delivers the image, narrows to half of AllProductsActivity's width.
 */
package brarevo.videomaker.intro.outro.easy.template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import brarevo.videomaker.intro.outro.easy.template.AllProductsActivity;
import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.templates.ListDesignSlideshowActivity;

public class LazyAdapter extends BaseAdapter {

	private Context activity;
	/**
	 * link and name are parallel arrays; getCount uses link's length, so name must be at least as
	 * long.
	 */
	private String[] link;
	private String[] name;

	int sizex, sizey;

	/**
	 * Static, so every instance shares the inflater from the most recently constructed adapter's
	 * context.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapter(Context c, String[] link, String[] name, int sizex,
			int sizey) {
		activity = c;
		this.link = link;
		this.sizex = sizex;
		this.sizey = sizey;
		this.name = name;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return link.length;
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the URL or the name.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {

		// convertView is ignored; each call inflates a fresh cell and adds new child views to it.
		View view = inflater.inflate(R.layout.item_frame, null);

		// kich thuoc view
		final int sizex = AllProductsActivity.witdhScreen / 2;
		// These locals shadow the sizex and sizey fields, so every cell follows the screen width.
		// A width of 1080 gives sizex 540 and sizey (int) (540 * 1.21) = 653; the halving is
		// integer division, so 1081 gives the same sizes.
		final int sizey = (int) ((AllProductsActivity.witdhScreen / 2) * 1.21);

		final FrameLayout layoutRot = (FrameLayout) view
				.findViewById(R.id.layout_item);

		// Until the image arrives, the cell spans ListDesignSlideshowActivity.witdhScreen in width
		// and already has its final height.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				ListDesignSlideshowActivity.witdhScreen, sizey);
		para.gravity = Gravity.CENTER;
		layoutRot.setLayoutParams(para);

		// image
		final ImageView image;
		image = new ImageView(activity);
		// The image is a square 80% of sizex wide, placed 12% of sizex from the top. With sizex
		// 540 it is 432 pixels with a 64-pixel top margin, so it ends at 496.
		FrameLayout.LayoutParams para2 = new FrameLayout.LayoutParams(
				(int) (sizex * 0.8), (int) (sizex * 0.8));
		para2.topMargin = (int) (sizex * 0.12);
		para2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(para2);
		layoutRot.addView(image);

		Glide.with(activity).load(link[pos])
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e,
							Object model, Target<Drawable> target,
							boolean isFirstResource) {
						// Returning false lets Glide handle the failure as usual; the cell keeps
						// its wide layout.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource,
							Object model, Target<Drawable> target,
							DataSource dataSource, boolean isFirstResource) {
						// Narrows the cell to sizex by sizey and applies the image params again.
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
								sizex, sizey);
						layoutRot.setLayoutParams(para);

						FrameLayout.LayoutParams para2 = new FrameLayout.LayoutParams(
								(int) (sizex * 0.8), (int) (sizex * 0.8));
						para2.topMargin = (int) (sizex * 0.12);
						para2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						image.setLayoutParams(para2);
						return false; // let Glide set the resource on the target
					}
				}).into(image);

		// text
		TextView text = new TextView(activity);
		text.setText(name[pos]);
		text.setTextColor(Color.BLACK);
		FrameLayout.LayoutParams para3 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		text.setGravity(Gravity.CENTER);
		// A top margin of 94% of sizex puts the caption just below the image: 507 pixels for sizex
		// 540, past the image's bottom edge at 496.
		para3.topMargin = (int) (sizex * 0.94);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		text.setLayoutParams(para3);
		layoutRot.addView(text);

		return view;
	}

}
