/*
 * Builds one row per entry of the parallel arrays link and name. Each row is a frame holding an
 * image loaded by Glide from link[position] and a black caption from name[position] placed under
 * it. No view is reused: every getView call inflates item_frame again and adds a new ImageView and
 * a new TextView. Sizes come from the static witdhScreen of ListDesignSlideshowActivity. A row
 * starts at full screen width, and the Glide success listener then narrows it to sizex by sizey.
 * getCount uses link.length, so name must be at least that long.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.ListDesignSlideshowActivity;
import brarevo.videomaker.intro.outro.easy.template.R;

public class LazyAdapter extends BaseAdapter {


    private Context activity;
    private String[] link;
    /**
     * The inflater is static, so every new adapter's constructor replaces it for all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * getView declares locals with these same names, so the constructor's sizex and sizey do not
     * reach its layout.
     */
    int sizex;
    int sizey;
    private String[] name;

    public LazyAdapter(Context context, String[] link, String name[], int sizex, int sizey) {
        activity = context;
        this.link = link;
        this.sizex = sizex;
        this.sizey = sizey;
        this.name = name;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return link.length;
    }

    /**
     * Returns the position itself, not the link or the name at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_frame, null);
        // With witdhScreen 1080 the half width is 540. That gives sizex 540 * 0.9 = 486 and sizey
        // 540 * 1.31 * 0.9 = 636.66, truncated to 636.
        int sizex = (int) ((ListDesignSlideshowActivity.witdhScreen / 2) * 0.9);
        int sizey = (int) ((ListDesignSlideshowActivity.witdhScreen / 2) * 1.31 * 0.9);

        final FrameLayout layoutRot = vi.findViewById(R.id.layout_item);
        layoutRot.setLayoutParams(new LinearLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, sizey));

        final ImageView image = new ImageView(activity);

        // In the example the image is 486 * 0.8 = 388 px square, with a top margin of 486 * 0.09 =
        // 43 px, centred horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (sizex * 0.8), (int) (sizex * 0.8));
        layoutParams.topMargin = (int) (sizex * 0.09);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        image.setLayoutParams(layoutParams);

        layoutRot.addView(image);

        // Both callbacks return false, so Glide still puts the drawable, or its failure handling,
        // into the target itself.
        Glide.with(activity).load(link[position]).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success the row narrows from full screen width to sizex (486 in the example)
                // while keeping height sizey. The image parameters are then set again to the same
                // values as before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizex, sizey);
                layoutRot.setLayoutParams(params);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (sizex * 0.8), (int) (sizex * 0.8));
                layoutParams.topMargin = (int) (sizex * 0.09);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                image.setLayoutParams(layoutParams);
                return false;

            }



        }).into(image);

        TextView textView = new TextView(activity);
        textView.setText(name[position]);
        textView.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        textView.setGravity(Gravity.CENTER);
        // The caption top margin is 0.9 * sizex = 437 in the example. The image ends at 43 + 388 =
        // 431, so the caption starts about 6 px below it.
        layoutParams1.topMargin = (int) (sizex * 0.9);
        textView.setLayoutParams(layoutParams1);
        layoutRot.addView(textView);


        // A newly inflated row is returned every time; convertView is ignored.
        return vi;
    }
}
