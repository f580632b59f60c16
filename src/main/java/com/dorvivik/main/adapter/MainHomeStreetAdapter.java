/*
 * Lists regional street views on the street-view home page, each row a name and an image. Tapping
 * a row opens that entry's url through AppInstallChecker.openUrl. setData swaps in a copy of the
 * given entries and redraws the whole list, and each bind fills the recycled row from the bean at
 * that position.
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

import lib.base.product.util.ImageLoader;
import lib.core.base.util.AppInstallChecker;

/**
 * 街景首页的地区街景：点一个打开它的街景地址
 */
public class MainHomeStreetAdapter extends RecyclerView.Adapter<MainHomeStreetAdapter.ViewHolder> {
    public Context context;
    public List<AreaStreetsCapesB> list = new ArrayList<>();

    public MainHomeStreetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared before copying, so the rows mirror only the latest call. A null list
     * throws from addAll.
     */
    public void setData(List<AreaStreetsCapesB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_home_street, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AreaStreetsCapesB bean = list.get(position);
        holder.tvName.setText(bean.getName());
        ImageLoader.loadImage(context, bean.getImage_url(), holder.ivImage);
        // The bean is captured per bind, so after recycling the handler opens the url of the item
        // now shown, not the previous one.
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
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_home_street_image);
            tvName = itemView.findViewById(R.id.tv_home_street_name);
        }
    }
}
