/*
 * Paged list of featured street views, each row showing a title, a description and a cover image.
 * A tap starts StreetScapeActivity with a CoordinateForm under the "param" extra that carries the
 * item's id and title. setData resets the list, while addData appends later pages and announces
 * only the new rows.
 */
package com.dorvivik.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.product.util.ImageLoader;

import com.dorvivik.main.R;
import com.dorvivik.main.activity.StreetScapeActivity;
import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.bean.StreetsCapeB;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选列表（分页），点击进入精选详情
 */
public class GoodVRAdapter extends RecyclerView.Adapter<GoodVRAdapter.ViewHolder> {
    public Context context;
    public List<StreetsCapeB> list = new ArrayList<>();

    public GoodVRAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StreetsCapeB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<StreetsCapeB> data) {
        // start must be read before addAll. Example: with 20 rows shown and 10 more arriving,
        // start is 20 and rows 20 to 29 are announced, so the existing rows are not redrawn.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_good_vr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StreetsCapeB bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDescribe());
        ImageLoader.loadImage(context, bean.getImage_url(), holder.ivCover);
        // A new listener is set on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id and title are filled in; the form's other fields keep their defaults.
                CoordinateForm form = new CoordinateForm();
                form.id = bean.getId();
                form.title = bean.getTitle();
                context.startActivity(new Intent(context, StreetScapeActivity.class).putExtra("param", form));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_good_vr_cover);
            tvTitle = itemView.findViewById(R.id.tv_good_vr_title);
            tvDesc = itemView.findViewById(R.id.tv_good_vr_desc);
        }
    }
}
