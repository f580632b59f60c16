/*
 * Grid adapter for free street views. Each cell shows a title and a cover image loaded by
 * ImageLoader, and a tap opens the item's URL through AppInstallChecker with no membership check.
 * setData replaces the whole list and redraws every cell.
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

import lib.base.product.util.ImageLoader;
import lib.core.base.util.AppInstallChecker;

import com.dorvivik.main.R;
import com.app.baseproduct.model.bean.StreetsCapeB;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内VR（免费街景）宫格
 */
public class FreeVRAdapter extends RecyclerView.Adapter<FreeVRAdapter.ViewHolder> {
    public Context context;
    /**
     * Owned by the adapter: setData copies into it, so the caller's list can change later without
     * affecting the grid.
     */
    public List<StreetsCapeB> list = new ArrayList<>();

    public FreeVRAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StreetsCapeB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own params are applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_street_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StreetsCapeB bean = list.get(position);
        holder.tvName.setText(bean.getTitle());
        ImageLoader.loadImage(context, bean.getImage_url(), holder.ivCover);
        // A new listener is set on every bind, so a recycled view opens the URL of the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 免费街景，直接打开
                AppInstallChecker.openUrl(bean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_street_cover);
            tvName = itemView.findViewById(R.id.tv_street_name);
        }
    }
}
