/*
 * Builds the menu on the "mine" page. Each row shows a name and an icon loaded by url, and a tap
 * opens the row's url through AppInstallChecker.openUrl with no listener in between. setData
 * replaces all rows at once, and onBindViewHolder reads the MenuB at the row's position and
 * rebinds its text, icon and click handler.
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
import com.app.baseproduct.model.bean.MenuB;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页菜单，点击打开菜单地址
 */
public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.ViewHolder> {
    public Context context;
    public List<MenuB> list = new ArrayList<>();

    public MineMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * The old rows are dropped first, so calling setData twice with the same list shows it once,
     * not twice.
     */
    public void setData(List<MenuB> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MenuB bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // Icon urls go through ImageLoader, which skips loading only when the context or the view
        // is null.
        ImageLoader.loadImage(context, bean.getIcon_url(), holder.ivIcon);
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
        public ImageView ivIcon;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_mine_menu_icon);
            tvName = itemView.findViewById(R.id.tv_mine_menu_name);
        }
    }
}
