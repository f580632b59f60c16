/*
 * Fills the horizontal image strip for members on the map page. Each item shows a title over an
 * image and, when tapped, opens its url through AppInstallChecker.openUrl. setData replaces the
 * backing list with a copy and redraws everything. Binding reads the ImageListB at the position
 * and resets the title, image and click handler.
 */
package com.dorvivik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivik.main.R;
import com.app.baseproduct.model.bean.ImageListB;

import java.util.ArrayList;
import java.util.List;

import lib.base.product.util.ImageLoader;
import lib.core.base.util.AppInstallChecker;

/**
 * 地图页会员横向图片条：点一张打开它的地址
 */
public class SlidingAdapter extends RecyclerView.Adapter<SlidingAdapter.ViewHolder> {
    public Context context;
    public List<ImageListB> list = new ArrayList<>();

    public SlidingAdapter(Context context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged redraws everything, so a change to one item still rebinds all visible
     * items.
     */
    public void setData(List<ImageListB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sliding, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageListB bean = list.get(position);
        // Uses the bean's title, not a name field as the other street lists do.
        holder.tvTitle.setText(bean.getTitle());
        ImageLoader.loadImage(context, bean.getImage_url(), holder.ivImage);
        // A fresh handler per bind keeps the opened url tied to the item now shown in a recycled
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInstallChecker.openUrl(bean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_sliding_image);
            tvTitle = itemView.findViewById(R.id.tv_sliding_title);
        }
    }
}
