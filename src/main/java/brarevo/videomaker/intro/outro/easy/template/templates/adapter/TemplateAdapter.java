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

import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.R;
import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.PreviewVideoActivity;

/**
 * Template rows (icon and name; a tap opens the template's preview). The loaders' "ad" and
 * "my_ad" placeholder rows take no space.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InforBorder row = rows.get(position);
        boolean template = row.name != null;
        holder.itemView.setVisibility(template ? View.VISIBLE : View.GONE);
        holder.itemView.getLayoutParams().width = template ? rowWidth : 0;
        holder.itemView.getLayoutParams().height = template ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (!template) return;
        ((TextView) holder.itemView.findViewById(R.id.textName)).setText(row.name);
        Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(row.source_link, row.icon_link))
                .into((ImageView) holder.itemView.findViewById(R.id.imageIcon));
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, PreviewVideoActivity.class).putExtra("link", row.source_link)));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
