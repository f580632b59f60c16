/*
 * Shows hot scenic spots as rows of a name and an image, and reports taps to a listener the caller
 * supplies instead of acting on them itself. setData replaces the whole backing list and redraws
 * it. onBindViewHolder reads the row's bean, loads its image through ImageLoader and installs a
 * click handler that forwards the bound position and bean.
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
import com.app.baseproduct.model.bean.AreaStreetsCapesB;

import java.util.ArrayList;
import java.util.List;

import common.framework.base.listener.OnItemClickListener;
import lib.base.product.util.ImageLoader;

/**
 * 热门景区列表：点一项把位置和景区交给监听者
 */
public class HotScenicSpotAdapter extends RecyclerView.Adapter<HotScenicSpotAdapter.ViewHolder> {
    public Context context;
    /**
     * The adapter owns this list. setData copies entries into it, so later changes to the caller's
     * list are not seen until setData runs again.
     */
    public List<AreaStreetsCapesB> list = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public HotScenicSpotAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list throws from addAll after the old rows are already cleared. An empty list leaves
     * zero rows.
     */
    public void setData(List<AreaStreetsCapesB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_scenic_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AreaStreetsCapesB bean = list.get(position);
        holder.tvName.setText(bean.getName());
        ImageLoader.loadImage(context, bean.getImage_url(), holder.ivImage);
        // The handler is replaced on every bind, so a recycled row never keeps the bean of the
        // item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_hot_scenic_image);
            tvName = itemView.findViewById(R.id.tv_hot_scenic_name);
        }
    }
}
